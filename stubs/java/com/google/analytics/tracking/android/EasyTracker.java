/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker: one tracker
 * per process that keeps the fields it is set and, with no analytics service to reach, logs each
 * hit it is sent (the kept fields merged with the hit's own) instead of dispatching it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Map<String, String> fields = new HashMap<>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(fields);
        hit.putAll(params);
        Log.i(TAG, "hit " + hit);
    }

    /** Sends a screen view named after the activity. */
    public void activityStart(Activity activity) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "appview");
        hit.put("&cd", activity.getClass().getCanonicalName());
        send(hit);
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getCanonicalName());
    }
}
