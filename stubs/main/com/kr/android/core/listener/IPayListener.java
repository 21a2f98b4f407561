package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface IPayListener {
    void onCancel(String cpOrderId);
    void onFailed(String cpOrderId, String reason);
    void onSuccess(String channel, String cpOrderId, String extraParams);
}
