/*
 * Stand-in for Splunk Mint crash reporting, which no registry here serves. It reports nothing: it
 * records the API key of the session it was asked to start.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static String sessionApiKey;

    public static void initAndStartSession(Context context, String apiKey) {
        sessionApiKey = apiKey;
    }
}
