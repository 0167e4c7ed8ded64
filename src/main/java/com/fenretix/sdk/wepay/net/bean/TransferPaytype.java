package com.fenretix.sdk.wepay.net.bean;

/** The payment model sent with a payment. */
public enum TransferPaytype {
    BALANCE, BANK_CARD
}
