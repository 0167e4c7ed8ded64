/*
 * Holds the request payload shapes for the wallet, recharge, withdrawal, token, trade record and
 * red packet calls as plain data classes, with no logic or shared state. Every class ends with
 * isEncryption, which defaults to true, so callers turn it off only by passing false; amounts,
 * page numbers and months are all carried as Strings.
 */
package com.welmebex.sdk.integrations.net.bean

/**
 * A singleton object used only as a namespace, so the payloads are named as
 * IntegrationRequestBean.WalletQuery and so on.
 */
object IntegrationRequestBean {

    //查询余额
    data class WalletQuery(var isEncryption: Boolean = true)


    //创建充值订单
    data class RechargeCreate(var requestId: String, var amount: String, var currency: String, var isEncryption: Boolean = true)


    /**
     * Looks up a recharge by requestId alone, with no amount or currency.
     */
    data class RechargeQuery(var requestId: String, var isEncryption: Boolean = true)

    //计算到账金额
    data class CaclArrivalAmount(var requestId: String, var amount: String, var isEncryption: Boolean = true)

    //创建提现订单
    data class CreateWithDrawOrder(var requestId: String, var amount: String, var currency: String, var notifyUrl: String, var isEncryption: Boolean = true)

    //查询提现订单
    data class WithDrawQuery(var requestId: String, var isEncryption: Boolean = true)


    //创建Token
    data class CreateToken(var requestId: String, var businessType: String, var isEncryption: Boolean = true)


    //查询交易账单
    data class TradeRecordBill(var requestId: String, var pageIndex: String, var pageSize: String, var queryMonth: String, var tradeType: String, var direction: String, var isEncryption: Boolean = true)

    //删除交易记录
    data class TradeRecordDelete(var requestId: String, var tradeRecordIds: String, var isEncryption: Boolean = true)

    //查询交易记录
    data class TradeRecordDetail(var tradeRecordId: String, var isEncryption: Boolean = true)


    /**
     * Same paging and month fields as TradeRecordBill, but with no tradeType filter.
     */
    data class TradeRedBill(var requestId: String, var pageIndex: String, var pageSize: String, var queryMonth: String, var direction: String, var isEncryption: Boolean = true)

    /**
     * Takes a start and end month and has no requestId or paging fields.
     */
    data class TradeRedPacket(var startQueryMonth: String, var endQueryMonth: String, var isEncryption: Boolean = true)

}
