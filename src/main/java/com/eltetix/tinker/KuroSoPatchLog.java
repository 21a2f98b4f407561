/*
 * Thin logging helpers that send messages to android.util.Log under the fixed tag "KuroSoPatch" at
 * debug, error, warning and info levels.
 */
package com.eltetix.tinker;

import android.util.Log;

public class KuroSoPatchLog {
    private static final String TAG = "KuroSoPatch";

    public KuroSoPatchLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
