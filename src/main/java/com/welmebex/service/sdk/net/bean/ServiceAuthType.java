package com.welmebex.service.sdk.net.bean;

/** The businesses of the value-added services SDK. */
public enum ServiceAuthType {
    /**
     * The only business listed.
     */
    VALUE_ADDED
}
