package com.kr.android.core.listener;

import com.kr.android.core.model.user.UserInfo;

/** Listener of the sign-in SDK (stand-in in stubs/). */
public interface ILoginListener {
    void onCancel();
    void onFailed(String errorCode);
    void onSuccess(UserInfo userInfo);
}
