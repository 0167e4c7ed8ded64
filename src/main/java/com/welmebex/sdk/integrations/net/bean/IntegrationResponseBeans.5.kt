package com.welmebex.sdk.integrations.net.bean

import java.util.ArrayList

/**
 * Response beans of the integration API.
 */
object IntegrationResponseBeans {

    /**
     * One trade record entry, every field kept as a String exactly as sent, so amounts and
     * timestamps need parsing before arithmetic or comparison.
     */
    data class TradeRecordBill(
        var tradeRecordId: String, //交易记录id
        var requestId: String,//请求id
        var amount: String,//交费流水的金额
        var currency: String,//交易币种
        var orderStatus: String,//交易状态
        var createDateTime: String,//创建时间
        var completeDateTime: String,//完成时间
        var serialNumber: String,//序列号
        var tradeType: String,//交易类型
        var direction: String,//交易方向
        var summary: String,//摘要
    )

    /**
     * One page of trade records; records is nullable and may be absent, so callers must treat null
     * as an empty page.
     */
    data class TradeRecordBillResult(
        var requestId: String,
        var walletId: String,
        var pageIndex: String,
        var pageSize: String,
        var total: String,
        var queryMonth: String,
        var tradeType: String,
        var direction: String,
        var status: String,
        var records: ArrayList<TradeRecordBill>? = null,
    )

}
