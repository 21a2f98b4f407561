package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface IGetSharePlatformListener {
    void onError(String error);
    void onSuccess(String platforms);
}
