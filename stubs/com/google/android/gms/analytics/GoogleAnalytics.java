/*
 * Stand-in for Google Analytics, which no registry here serves. It sends nothing: it hands out
 * trackers and records the activities reported to it.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** The activities reported started and stopped, by simple class name, in order. */
    public final List<String> started = new ArrayList<>();
    public final List<String> stopped = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void reportActivityStart(Activity activity) {
        started.add(activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        stopped.add(activity.getClass().getSimpleName());
    }
}
