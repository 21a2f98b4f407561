package com.krgame.tk.lib.reporter;

import android.content.Context;

import com.krgame.tk.loader.shareutil.ShareTinkerLog;

import java.io.File;

/** Stand-in for the patch library's patch reporter: it logs each result. */
public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
        ShareTinkerLog.i("Tinker.DefaultPatchReporter", "patch " + patchFile + " success: " + success + " cost: " + cost);
    }
}
