package com.welmebex.sdk.integrations.net.bean

// Trade style and trade record result beans; plain data holders.
class IntegrationResponseBeans {

    /**
     * isSelected is a var and part of equals and hashCode, so toggling it changes the hash of an
     * instance already stored in a set or map.
     */
    data class TradeStyle(
        var title: String,
        var styleId: String,
        var isSelected: Boolean
    )

    /**
     * Successful and failed record ids are each held as one String and are not split here, so a
     * partial outcome keeps both values.
     */
    data class TradeRecordDeleteResult(
    var requestId: String,
    var walletId: String,
    var orderStatus: String,
    var successRecordIds: String,
    var failRecordIds: String,
    var orderErrorMessage: String,
    var status: String,
    var createDateTime: String,
    var completeDateTime: String
)

    /**
     * Every field is a non-null String, amounts and red packet counts included, so callers must
     * parse them before doing arithmetic or comparisons. Equality covers all thirty-one fields.
     */
    data class TradeRecordDetailResult(
    var requestId: String,
    var walletId: String,
    var amount: String,
    var arrivalAmount: String,
    var currency: String,
    var feeAmount: String,
    var feeCurrency: String,
    var orderStatus: String,
    var status: String,
    var createDateTime: String,
    var completeDateTime: String,
    var finalDateTime: String,
    var serialNumber: String,
    var tradeType: String,
    var direction: String,
    var targetWalletId: String,
    var paymentType: String,
    var bankCardNumber: String,
    var bankName: String,
    var bankCode: String,
    var refundAmount: String,
    var refundCurrency: String,
    var redPacketCount: String,
    var redPacketReceiveCount: String,
    var redPacketReceiveAmount: String,
    var refundType: String,
    var oriRequestId: String,
    var oriSerialNumber: String,
    var originWalletId: String,
    var summary: String,
    var remark: String
)
}
