package com.fenretix.sdk.wepay.net.bean;

/** Outcome of a business, as reported to the host's WalletPayCallback by name. */
public enum Status {
    SUCCESS, PROCESS, FAIL, CANCEL
}
