/*
 * Stand-in for the Google Analytics tracker: it records each hit it is sent, with the screen name
 * set at that time, instead of sending it.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final int configResId;
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&cd", screenName);
        hits.add(hit);
    }
}
