/*
 * Receives the patch-result broadcast from KuroTinkerApplyPatchCallback and hands the flag and
 * message to KuroTinkerCallback. Intents with any other action are ignored.
 */
package com.eltetix.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KuroTinkerPatchProcReceiver extends BroadcastReceiver {
    public static final String ACTION_PATCH_RESULT = "com.eltetix.tinker.PATCH_RESULT";
    public static final String SUCCESS_KEY = "isSuccess";
    public static final String MSG_KEY = "msg";
    public KuroTinkerPatchProcReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PATCH_RESULT.equals(intent.getAction())) {
            // A missing success extra counts as failure, and a missing message becomes an empty
            // string.
            boolean success = intent.getBooleanExtra(SUCCESS_KEY, false);
            String tempMsg = intent.getStringExtra(MSG_KEY);
            String msg = tempMsg == null ? "" : tempMsg;//null check
            KuroTinkerCallback.OnResult(success, msg);
        }
    }
}
