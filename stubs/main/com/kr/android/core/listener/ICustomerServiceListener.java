package com.kr.android.core.listener;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface ICustomerServiceListener {
    void onUnreadMessageUpdate(String redPointType, int unreadMessageCount);
}
