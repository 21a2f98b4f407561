/*
 * Patch-result listener that passes each outcome flag and message unchanged to a native method
 * implemented outside Java.
 */
package com.eltetix.tinker;

public class KuroOnPatchImpl implements KuroOnPatchResult {
    public KuroOnPatchImpl() {
    }

    @Override
    public void onPatchResult(boolean result, String message) {
        KuroNativeOnPatchLmpl(result, message);
    }

    public static native void KuroNativeOnPatchLmpl(boolean result, String message);
}
