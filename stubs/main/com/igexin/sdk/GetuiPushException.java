package com.igexin.sdk;

/** A wrong push set-up in the manifest (stand-in in stubs/). */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
