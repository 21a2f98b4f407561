package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface IOpenPostWebViewListener {
    void onPostWebViewData(int code, String data);
}
