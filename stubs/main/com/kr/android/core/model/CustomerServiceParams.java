package com.kr.android.core.model;

import com.kr.android.core.model.user.RoleInfo;

/** Customer-service view parameters of the sign-in SDK (stand-in in stubs/). */
public class CustomerServiceParams {
    private int isLogin;
    private int from;
    private RoleInfo roleInfo;
    private boolean isLandscape;
    private String extendsInfo;

    public void setIsLogin(int isLogin) { this.isLogin = isLogin; }
    public void setFrom(int from) { this.from = from; }
    public int getFrom() { return from; }
    public void setRoleInfo(RoleInfo roleInfo) { this.roleInfo = roleInfo; }
    public void setIsLandscape(boolean isLandscape) { this.isLandscape = isLandscape; }
    public void setExtendsInfo(String extendsInfo) { this.extendsInfo = extendsInfo; }
}
