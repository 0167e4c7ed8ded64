package com.fenretix.sdk.wepay.net.bean;

/** The businesses a host evokes, by name. */
public enum AuthType {
    /**
     * Compared by name elsewhere, so renaming a constant breaks that match.
     */
    TRANSFER, ONLINEPAY, APP_PAY, WITHHOLDING, RECHARGE, REDPACKET, VALIDATE_PASSWORD,
    ACCESS_CARDlIST, ACCESS_SAFETY, AUTO_CHECK_CER, MANUAL_CHECK_CER
}
