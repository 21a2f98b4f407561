package com.krgame.tk.lib.listener;

import android.content.Context;

import java.io.File;

/** Stand-in for the patch library's patch check. */
public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    /** 0 when the patch can be applied; a missing or empty file is rejected. */
    public int onPatchReceived(String path) {
        // Only checks the file, unlike the library, which also checks its own state and starts the
        // patch service.
        File patch = new File(path);
        return patch.isFile() && patch.length() > 0 ? 0 : -1;
    }
}
