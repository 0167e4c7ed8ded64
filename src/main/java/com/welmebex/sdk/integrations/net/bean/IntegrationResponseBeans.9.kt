package com.welmebex.sdk.integrations.net.bean

import java.io.Serializable
import java.util.ArrayList

//Module - 渠道/集成

class IntegrationResponseBeans {

    /**
     * Open with an open property so data class AppidResult can override appid; the no-arg
     * constructor and "" default let it be built before a value is set.
     */
    open class AppidResultRB() {
        open var appid: String? = ""
    }

    /**
     * Overriding appid makes equals, hashCode and toString of this data class include it.
     */
    data class AppidResult(
        override var appid: String?,
    ) : AppidResultRB()


    data class TradeRedPacketResult(
        var walletId: String,
        var tradeType: String,
        var monthItem: ArrayList<monthItem?>?,
        var totalStatistics: ArrayList<totalStatistics?>?,
    )

    data class monthItem(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
        var tradeMonth: String,
    )

    data class totalStatistics(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
    )

    /**
     * records defaults to null, not empty, when absent.
     */
    data class TradeRedBillResult(
        var requestId: String,
        var walletId: String,
        var pageIndex: String,
        var pageSize: String,
        var total: String,
        var tradeType: String,
        var direction: String,
        var records: ArrayList<TradeRedBill?>? = null,
    )

    /**
     * Serializable lets single records be passed whole, e.g. in an Intent or Bundle; every field
     * is nullable.
     */
    data class TradeRedBill(
        var tradeNo: String?,
        var paystate: String?,
        var walletId: String?,
        var time: String?,
        var tradeType: String?,
        var payType: String?,
        var outTradeNo: String?,
        var direction: String?,
    ) : Serializable
}
