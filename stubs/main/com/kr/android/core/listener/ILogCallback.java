package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface ILogCallback {
    void onLog(int level, String message);
}
