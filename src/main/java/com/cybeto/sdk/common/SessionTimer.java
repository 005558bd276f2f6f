package com.cybeto.sdk.common;

/**
 * Remembers when the tracking session (re)started.
 */
public class SessionTimer {
    private final long sessionRestartTime = System.currentTimeMillis();

    public long getSessionRestartTime() {
        return sessionRestartTime;
    }
}
