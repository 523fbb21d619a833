package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Crashlytics crash-reporting service, which can't be had here. It keeps the keys
 * it is given and writes every log line and report to the Android log under the tag "Crashlytics",
 * so a run can read what would have been sent.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new TreeMap<>();

    public static synchronized void setUserIdentifier(String identifier) {
        keys.put("user", identifier);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Unlike Crashlytics, this stub uploads nothing; it only logs.
     */
    public static synchronized void logException(Throwable throwable) {
        Log.e(TAG, "report: " + throwable + " keys: " + keys, throwable);
    }
}
