package com.fenretix.sdk.wepay.net.bean

/** Request bodies of the wallet API; the wallet is told by the client's walletId header. */
object RequestBean {

    data class PayInfo(var token: String, var isEncryption: Boolean = true)

    /** paymentModel is a TransferPaytype name; bindCardId is the card's when it is BANK_CARD. */
    data class Pay(
        var token: String,
        var payPassword: String,
        var paymentModel: String,
        var bindCardId: String?,
        var isEncryption: Boolean = true
    )
}
