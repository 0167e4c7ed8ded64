package com.welmebex.sdk.integrations.net.bean

/**
 * Holds response data classes only; it has no members of its own. TradeRecordDetailResult keeps
 * every field, counts and amounts included, as a non-null String in the raw response form, so
 * callers must parse redPacketCount or amount themselves and handle blank or malformed text. data
 * class gives value equality and copy over all thirty-one fields.
 */
class IntegrationResponseBeans {
    /**
     * 交易记录明细请求响应数据
     */
    data class TradeRecordDetailResult(
        var requestId: String,//请求ID
        var walletId: String,//提交方的钱包ID
        var amount: String,//交易金额
        var arrivalAmount: String,//实际到账金额
        var currency: String,//货币类型
        var feeAmount: String,//手续费金额
        var feeCurrency: String,//手续费的币种
        var orderStatus: String,//订单状态 SUCCESS 成功  FAILED 失败 HANDLING 处理中
        var status: String,//订单状态原因码 如果是处理中，表示: PUSH_ONLINE_ORDER 信息同步中
        var createDateTime: String,//支付申请时间
        var completeDateTime: String,//支付完成时间
        var finalDateTime: String,//最终回调时间
        var serialNumber: String,//交易流水号
        var tradeType: String,//交易类型 PAY - 消费
        var direction: String,//交易方向 CREDIT - 收入 DEBIT - 支出
        var targetWalletId: String,//对方钱包的ID
        var paymentType: String,//支付方式 APP 钱包余额 TRANSFER 银行卡转账 ONLINE 网关支付
        var bankCardNumber: String,//银行卡号
        var bankName: String,//银行名称
        var bankCode: String,//银行编码
        var refundAmount: String,//退款金额
        var refundCurrency: String,//退款币种
        var redPacketCount: String,//红包数量（整数）
        var redPacketReceiveCount: String,//红包已领取数量（整数）
        var redPacketReceiveAmount: String,//红包已领取金额
        var refundType: String,//退款类型
        var oriRequestId: String,//原交易请求ID
        var oriSerialNumber: String,//原交易流水号
        var originWalletId: String,//原始交易钱包ID
        var summary: String,//交易摘要
        var remark: String//备注
    )
}
