/*
 * Extends WorkHorse and creates one analytics tracker per TrackerName on first request, built from
 * the app_tracker configuration and cached, so every screen gets the same instance.
 */
package com.ixrerix;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: WorkHorse's start-up, plus the analytics trackers every screen reports to.
 */
public class MyApplication extends WorkHorse {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * synchronized so that two first calls cannot each build a tracker for the same name.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker));
        }
        return mTrackers.get(trackerId);
    }
}
