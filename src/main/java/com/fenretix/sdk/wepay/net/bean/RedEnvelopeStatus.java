package com.fenretix.sdk.wepay.net.bean;

/** Status of a red packet order; SEND is a sent packet. */
public enum RedEnvelopeStatus {
    /**
     * SEND stands where the other order statuses have SUCCESS.
     */
    SEND, PROCESS, FAIL
}
