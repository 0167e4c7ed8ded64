package com.xiaomi.push.thrift;

/** Stand-in for the Xiaomi push SDK's stats event types; {@link #a()} is the type's code. */
public enum a {
    PING_RTT(1), CHANNEL_STATS_COUNTER(2), GSLB_REQUEST_SUCCESS(3), GSLB_ERR(4), CONN_ERR(5), CONN_EXCEPTION(6);

    private final int code;

    a(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
