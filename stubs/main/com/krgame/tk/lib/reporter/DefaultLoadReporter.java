package com.krgame.tk.lib.reporter;

import android.content.Context;

/** Stand-in for the patch library's load reporter; loading patched code is not rebuilt. */
public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
