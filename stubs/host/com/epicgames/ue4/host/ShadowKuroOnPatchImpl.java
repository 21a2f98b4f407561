package com.epicgames.ue4.host;

import com.eltetix.tinker.KuroOnPatchImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the engine's native library: the patch result is logged under UE4. */
@Implements(KuroOnPatchImpl.class)
public class ShadowKuroOnPatchImpl {
    @Implementation
    public static void KuroNativeOnPatchLmpl(boolean result, String message) {
        ShadowKrSdkActivity.ue4("KuroNativeOnPatchLmpl", result, message);
    }
}
