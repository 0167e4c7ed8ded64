package com.fenretix.sdk.wepay.net.bean

/**
 * Results of the wallet API. status is "SUCCESS" when the request was carried out; otherwise code and cause tell
 * why not. cause and errorMessage are always sent, "" when there is nothing to say.
 */
class Beans {

    /** What the pay dialog shows for a token: the order and how the wallet can pay it. */
    data class PayInfo(
        var status: String,
        var cause: String,
        var amount: String,
        var balance: String,
        var nameDesc: String,
        var mobileDesc: String,
        var cards: ArrayList<Card>
    )

    data class AppPayResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var appPayStatus: OlinePayStatus?
    )

    data class OlinePayResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var onlinePayStatus: OlinePayStatus?
    )

    data class RedEnvelopeResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var orderStatus: RedEnvelopeStatus?
    )

    data class CheckPwdResult(var orderStatus: String, var code: ErrorCode?, var cause: String)
}
