package com.krgame.tk.loader.shareutil;

import android.util.Log;

/** Stand-in for the patch library's logger: android.util.Log. */
public class ShareTinkerLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
