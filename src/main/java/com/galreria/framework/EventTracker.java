/*
 * Writes event ids to the Android log through one instance that init builds from the application
 * context, so getInstance returns null until init has run. logEventOnce keeps a flag per id in a
 * private preferences file, so an id logs only once on this device.
 */
package com.galreria.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Logs the app's events.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static EventTracker instance;
    private final SharedPreferences loggedOnce;

    private EventTracker(Context context) {
        loggedOnce = context.getSharedPreferences("event_tracker", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        instance = new EventTracker(context.getApplicationContext());
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void logEvent(String id) {
        Log.i(TAG, id);
    }

    /**
     * Logs the event only the first time it happens on this device.
     */
    public void logEventOnce(String id) {
        if (!loggedOnce.getBoolean(id, false)) {
            loggedOnce.edit().putBoolean(id, true).apply();
            logEvent(id);
        }
    }
}
