package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface ILogoutListener {
    void onFailed(String errorCode);
    void onSuccess();
}
