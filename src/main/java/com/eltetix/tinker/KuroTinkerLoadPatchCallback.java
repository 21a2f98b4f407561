/*
 * A load reporter that adds nothing of its own: its constructor only passes the context to
 * DefaultLoadReporter.
 */
package com.eltetix.tinker;

import android.content.Context;

import com.krgame.tk.lib.reporter.DefaultLoadReporter;

public class KuroTinkerLoadPatchCallback extends DefaultLoadReporter {
    public KuroTinkerLoadPatchCallback(Context context) {
        super(context);
    }
}
