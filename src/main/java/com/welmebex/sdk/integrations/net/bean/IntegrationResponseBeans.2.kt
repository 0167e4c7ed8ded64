package com.welmebex.sdk.integrations.net.bean

/**
 * CN: 数据承载类，定义了网络响应类
 *
 */
class IntegrationResponseBeans {

    /**
     * 充值下单结果
     *
     * @property serialNumber 下单成功返回的交易号
     * @property requestId 请求id
     * @property token 下单返回的 token
     * @property amount 充值金额
     * @property orderStatus 订单状态
     * @property createDateTime 提交订单的日期时间
     * @property currency 币种
     * @property errorMessage 下单失败返回错误提示
     */
    data class RechargeCreateResult(
        var serialNumber: String,
        var requestId: String,
        var token: String,
        var amount: String,
        var orderStatus: String,
        var createDateTime: String,
        var currency: String,
        var errorMessage: String
    )

    /**
     * 充值查单
     *
     * @property requestId 请求id
     * @property amount 充值金额（多少钱）
     * @property currency 充值币种
     * @property completeDateTime 充值成功到账时间
     * @property serialNumber 交易号
     * @property orderStatus 订单状态
     * @property createDateTime 下单时间
     * @property bankCardNumber 银行卡号
     * @property bankName 银行名称
     * @property bankCode 银行代码
     * @property errorMessage 错误信息
     */
    data class RechargeQueryResult(
        var requestId: String,
        var amount: String,
        var currency: String,
        var completeDateTime: String,
        var serialNumber: String,
        var orderStatus: String,
        var createDateTime: String,
        var bankCardNumber: String,
        var bankName: String,
        var bankCode: String,
        var errorMessage: String
    )

}
