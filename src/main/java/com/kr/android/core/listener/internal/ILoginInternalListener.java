/*
 * Callback contract for one login attempt: success with user info, failure with a message, or
 * cancellation.
 */
package com.kr.android.core.listener.internal;

import com.kr.android.core.model.user.UserInfo;

public interface ILoginInternalListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message);

    void onCancel();
}
