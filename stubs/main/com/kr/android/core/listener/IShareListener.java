package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface IShareListener {
    void onSuccess(int code);
    void onError(int code, String message);
}
