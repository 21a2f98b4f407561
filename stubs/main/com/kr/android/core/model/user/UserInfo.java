package com.kr.android.core.model.user;

/** A signed-in account of the sign-in SDK (stand-in in stubs/). */
public class UserInfo {
    private final String uid;
    private final String userName;
    private final String token;

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() { return uid; }
    public String getUserName() { return userName; }
    public String getToken() { return token; }
}
