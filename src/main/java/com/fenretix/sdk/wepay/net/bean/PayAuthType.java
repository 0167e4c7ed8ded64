package com.fenretix.sdk.wepay.net.bean;

/** How a payment is authorised besides the pay password. */
public enum PayAuthType {
    /**
     * FACE_SCAN is the only extra authorisation this enum allows.
     */
    FACE_SCAN
}
