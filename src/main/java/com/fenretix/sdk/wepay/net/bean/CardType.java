package com.fenretix.sdk.wepay.net.bean;

/** What pays: the wallet balance or a debit card. */
public enum CardType {
    /**
     * Names match Card.bankCardType, e.g. BALANCE for the balance.
     */
    BALANCE, DEBIT_CARD
}
