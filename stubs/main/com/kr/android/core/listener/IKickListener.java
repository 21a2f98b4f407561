package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface IKickListener {
    void onKick(int code, String message);
}
