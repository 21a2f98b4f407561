package com.epicgames.ue4.host;

import android.util.Log;

import com.eltetix.mingchao.KrSdkActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native library (not rebuilt): each native callback of KrSdkActivity
 * is logged with its arguments under the tag UE4.
 */
@Implements(KrSdkActivity.class)
public class ShadowKrSdkActivity extends ShadowNativeActivity {

    /** Logs "name arg1 arg2 ..." under UE4, as the engine receives the call. */
    static void ue4(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.i("UE4", line.toString());
    }

    @Implementation public void KuroInitStateCallBack(boolean initState) { ue4("KuroInitStateCallBack", initState); }
    @Implementation public void KuroLoginCallBack(int success, String userId, String userName, String token) { ue4("KuroLoginCallBack", success, userId, userName, token); }
    @Implementation public void KuroLogoutCallBack() { ue4("KuroLogoutCallBack"); }
    @Implementation public void KuroKickCallBack() { ue4("KuroKickCallBack"); }
    @Implementation public void KuroPayCallBack(String cpOrderId, int result, String extParam, String channel) { ue4("KuroPayCallBack", cpOrderId, result, extParam, channel); }
    @Implementation public void KuroCustomerServiceCallBack(String type, int count) { ue4("KuroCustomerServiceCallBack", type, count); }
    @Implementation public void KuroExitCallBack() { ue4("KuroExitCallBack"); }
    @Implementation public void KuroGetSharePlatform(int success, String errorCode, String errorMessage) { ue4("KuroGetSharePlatform", success, errorCode, errorMessage); }
    @Implementation public void KuroShareResult(int code, String codeText, String errorMessage) { ue4("KuroShareResult", code, codeText, errorMessage); }
    @Implementation public void KuroLogCallBack(int level, String content) { ue4("KuroLogCallBack", level, content); }
    @Implementation public void KuroProductCallBack(String productId) { ue4("KuroProductCallBack", productId); }
    @Implementation public void KuroOpenPostWebViewCallBack(int code, String postData) { ue4("KuroOpenPostWebViewCallBack", code, postData); }
    @Implementation public void KuroRedPointCallBack(String redPointData) { ue4("KuroRedPointCallBack", redPointData); }
    @Implementation public void KuroDeepLinkCallBack(String identifier, String deepLinkData) { ue4("KuroDeepLinkCallBack", identifier, deepLinkData); }
    @Implementation public void KuroWebViewCloseCallBack() { ue4("KuroWebViewCloseCallBack"); }
    @Implementation public void ElteTixWinStateChangeCallBack(String status) { ue4("ElteTixWinStateChangeCallBack", status); }
}
