package com.krgame.tk.lib.util;

import android.content.Context;

import com.krgame.tk.loader.shareutil.ShareTinkerLog;

/** Stand-in for the patch library's retry switch, kept on the device. */
public class UpgradePatchRetry {
    private final Context context;

    private UpgradePatchRetry(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new object here, while the library keeps a single shared instance.
     */
    public static UpgradePatchRetry getInstance(Context context) {
        return new UpgradePatchRetry(context.getApplicationContext());
    }

    public void setRetryEnable(boolean enable) {
        ShareTinkerLog.i("Tinker.UpgradePatchRetry", "retry enable: " + enable);
        context.getSharedPreferences("tinker", Context.MODE_PRIVATE).edit().putBoolean("retry", enable).apply();
    }
}
