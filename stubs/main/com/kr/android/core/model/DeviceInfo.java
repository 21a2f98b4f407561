package com.kr.android.core.model;

/** Device ids of the sign-in SDK (stand-in in stubs/). */
public class DeviceInfo {
    private final String did;

    public DeviceInfo(String did) {
        this.did = did;
    }

    public String getDid() { return did; }
    /** No advertising-id provider here. */
    public String getOaId() { return ""; }
    public String getJyDid() { return ""; }
}
