package com.fenretix.sdk.wepay.net.bean;

/** Status of a paid order. */
public enum OlinePayStatus {
    /**
     * Gson maps a status name missing here to null.
     */
    SUCCESS, PROCESS, FAIL
}
