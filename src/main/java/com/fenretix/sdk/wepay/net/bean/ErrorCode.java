package com.fenretix.sdk.wepay.net.bean;

/** Error codes of the wallet API that the SDK answers with a dialog. */
public enum ErrorCode {
    /** Wrong pay password. */
    EJ0000302,
    /** Face not recognised. */
    EJ0000312,
    /** Bank card notice. */
    EJ0000120,
    /** A bank card must be bound first. */
    EJ0000121
}
