package com.xiaomi.push.service;

/** Stand-in for the Xiaomi push SDK's connection registry; {@link b} is one client's connection. */
public class ap {
    public static class b {
    }
}
