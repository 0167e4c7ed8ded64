package com.fenretix.sdk.wepay.net.bean

/** A way to pay: a bound bank card, or the balance (bankCardType BALANCE). */
data class Card(
    var bindCardId: String?,
    var bankName: String,
    var bankCardType: String,
    var bankCardNumberDesc: String,
    var bankLogoUrl: String?
)
