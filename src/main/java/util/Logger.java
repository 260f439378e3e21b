/*
 * Writes debug, info and warning messages to Android's log under the tag QuickLogin, and only
 * while logging is enabled.
 */
package util;

import android.util.Log;

/**
 * The SDK's log (tag "QuickLogin"), off until enabled.
 */
public class Logger {
    private static final String TAG = "QuickLogin";
    /**
     * volatile, so a change made on one thread takes effect for logging on request threads.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, message);
        }
    }
}
