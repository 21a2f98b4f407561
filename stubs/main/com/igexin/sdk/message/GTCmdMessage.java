package com.igexin.sdk.message;

/** The result of a push command (stand-in in stubs/). */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() { return action; }
}
