/*
 * Holds a single static patch-result listener. OnResult forwards to it when set and drops the
 * result silently otherwise.
 */
package com.eltetix.tinker;

public class KuroTinkerCallback {
    private static KuroOnPatchResult callback;
    public KuroTinkerCallback() {
    }

    static void SetKuroTinkerCallback(KuroOnPatchResult listener) {
        callback = listener;
    }

    static void OnResult(boolean result, String message) {
        if (callback != null) {
            callback.onPatchResult(result, message);
        }

    }
}
