/*
 * Four static helpers pass a message straight to android.util.Log at debug, verbose, info or error
 * priority, with no buffering or formatting.
 */
package log;

import android.util.Log;

/**
 * The performance agent's logger: every level logs under the tag APM.
 */
public class Logger {
    private static final String TAG = "APM";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
