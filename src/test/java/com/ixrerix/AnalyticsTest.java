/*
 * Starts and stops one screen and checks that it sent a screen view with its name to the shared
 * tracker, that its start and stop reached analytics, and that crash reporting was set up with the
 * configured key.
 */
package com.ixrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends ScreenTestBase {

    @Test
    public void screensAreReportedAndCrashReportingStarts() {
        assertEquals("YOUR_MINT_API_KEY", Mint.sessionApiKey);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Tracker tracker = app.getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Counting hits first lets the check look only at the hit this screen adds, whatever
        // earlier setup sent.
        int before = tracker.hits.size();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);

        Robolectric.buildActivity(RateCardActivity.class).setup().stop();
        // &cd carries the screen name and &t the hit type.
        assertEquals("Rate Card Activity", tracker.hits.get(before).get("&cd"));
        assertEquals("screenview", tracker.hits.get(before).get("&t"));
        assertTrue(analytics.started.contains("RateCardActivity"));
        assertTrue(analytics.stopped.contains("RateCardActivity"));
    }
}
