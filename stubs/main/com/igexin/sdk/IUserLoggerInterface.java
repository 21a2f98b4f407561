package com.igexin.sdk;

/** Receives the push SDK's debug log lines (stand-in in stubs/). */
public interface IUserLoggerInterface {
    void log(String message);
}
