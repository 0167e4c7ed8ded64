/*
 * Holds the data that the wallet's query, recharge, withdrawal, token, trade-record, red-packet,
 * app id and agreement results carry, as nested classes inside one object. The types have no logic
 * of their own beyond what Kotlin generates for data classes (equals, hashCode, toString, copy,
 * componentN), so they only carry values between whatever code builds them and whatever reads
 * them. Amounts, counts, page numbers and timestamps are all kept as strings, so any arithmetic or
 * comparison must parse them first. Only AgreementResult gives every field a default, so it is the
 * only class here that can be built with no arguments.
 */
package com.welmebex.sdk.integrations.net.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * The object has no state and serves only as a namespace, so each type is referred to as
 * IntegrationResponseBeans.WalletQueryResult and so on.
 */
object IntegrationResponseBeans {

    /**
     * Every property is a non-null String with no default, so all fifteen values must be supplied
     * when it is built; a null passed from Java fails the Kotlin null check at construction time.
     */
    data class WalletQueryResult(

        var walletId: String,
        var name: String,
        var nameDesc: String,
        var idCardType: String,
        var idCardNo: String,
        var idCardNoDesc: String,
        var mobile: String,
        var mobileDesc: String,
        var AccountStatus: String, // 账户业务状态
        var idCardRzStatus: String, // 身份验证状态
        var operatorRzStatus: String, // 运营商验证
        var accountType: String, // 账户种类
        var authTimes: String, // 开通失败次数
        var balance: String, //账户可用余额
        var setUpPasswrod: String // 钱包支付密码状态
    )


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

    /**
     * This is the only class here that implements Serializable, and all its properties are String
     * or Boolean, so a whole instance can be serialized. No serialVersionUID is declared, so the
     * JVM derives one from the class shape, and adding or changing a property breaks the reading
     * of previously serialized instances.
     */
    data class ResultPage(var state: String, var isCharge: Boolean, var amount: String, var bankName: String, var bankCardNumber: String) : Serializable

    /**
     * The requested amount and the arrival amount are both held as strings, and any difference
     * between them is not computed here.
     */
    data class CaclArrivalAmountResult(var requestId: String,
                                       var tips: String,
                                      var amount: String /*提现金额*/,
                                      var arrivalAmount: String/*默认到账信息*/,
                                     var status: String,
                                      var code: String,
                                      var errorMessage: String)

    /**
     * Every field is required and non-null, including errorMessage, so a caller can't tell a
     * missing message from an empty one by checking for null.
     */
    data class CreateWithDrawOrderResult(
        var requestId: String,
        var token: String,
        var withholdingStatus: String,
        var status: String,
        var createDateTime: String,
        var errorMessage: String
    )


    /**
     * The empty body adds nothing beyond the generated data-class members.
     */
    data class WithDrawQueryResult(var requestId: String,var amount: String,var orderStatus: String,var status:String,var createDateTime:String,var completeDateTime:String,
                                   var bankCardNumber : String,var bankName : String,var bankCode : String,var errorMessage: String) {

    }

    /**
     * The empty body adds nothing beyond the generated data-class members.
     */
    data class CreateTokenResult(var requestId: String,var token : String,var createStatus : String,var status : String
,var createDateTime : String,var errorMessage: String) {

    }


    /**
     * One entry in TradeRecordBillResult.records. The trailing comma after summary is legal Kotlin
     * and changes nothing.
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
     * records defaults to null, so a result with no list differs from one with an empty list, and
     * readers must handle both. Elements of the list are non-null.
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


    /**
     * isSelected is a var, and it also takes part in the generated equals and hashCode. Flipping
     * it on an instance stored in a hash-based set or map leaves that instance in the wrong
     * bucket.
     */
    data class TradeStyle(
        var title: String,
        var styleId: String,
        var isSelected: Boolean
    )

    /**
     * successRecordIds and failRecordIds are each one string rather than a list, so a caller
     * wanting individual ids must split them.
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
	/**
	 * 查询交易的红包领取情况
	 */
	data class TradeRedBill(
			// 交易记录号
			var tradeRecordId: String,
			// 请求号
			var requestId: String,
			// 发生金额
			var amount: String,
			// 币种
			var currency: String,
			// 订单状态
			var orderStatus: String,
			// 创建日期
			var createDateTime: String,
			// 完成日期
			var completeDateTime: String,
			// 交易流水号
			var serialNumber: String,
			// 交易类型编码
			var tradeType: String,
			// 资金流向
			var direction: String,
			// 简述
			var summary: String,
			// 红包个数
			var redPacketCount: String,
			// 红包领取个数
			var redPacketReceiveCount: String,
			// 红包领取金额
			var redPacketReceiveAmount: String
	)


    /**
     * Open base type so that code can hold any app id result through this one type.
     */
    open class AppidResultRB() {
        // The base initializer stores "" in its own backing field. For an AppidResult, reads go to
        // the overriding property, so that default is not what callers see.
        open var appid: String? = ""
    }

    /**
     * Because appid is in the primary constructor, it is the only value the generated equals,
     * hashCode and copy use, and it may be null.
     */
    data class AppidResult(
        override var appid: String?,
    ) : AppidResultRB()


    /**
     * Both lists and each of their elements are nullable, so readers need a null check at both
     * levels. The property monthItem has the same name as the monthItem class.
     */
    data class TradeRedPacketResult(
        var walletId: String,
        var tradeType: String,
        var monthItem: ArrayList<monthItem?>?,
        var totalStatistics: ArrayList<totalStatistics?>?,
    )

    /**
     * The count and the amount for one month and direction, all as strings.
     */
    data class monthItem(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
        var tradeMonth: String,
    )

    /**
     * The same figures as monthItem without the month, for the whole period.
     */
    data class totalStatistics(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
    )

    /**
     * Unlike TradeRecordBillResult, both the records list and its elements are nullable, and the
     * list defaults to null.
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



    //协议查询结果
    data class AgreementResult(
        var deviceNo: String = "",
        var merchantId: String = "",
        var privacyPolicy: String = "",
        var privacyPolicyURL: String = "",
        var statementInformation: String = "",
        var status: String = "",
        var userServiceAgreement: String = "",
        var userServiceAgreementURL: String = "",
        var version: String = "",
        var walletId: String = "",
        var website: String = "",
        var websiteURL: String = ""
    )
}
