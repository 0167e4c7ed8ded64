/*
 * Retrofit declaration of the wallet endpoints: client token, recharge create and query, wallet
 * query and agreement, withdrawal query, creation and fee trial calculation, red packet statistics
 * and bills, and trade record list, detail and delete. Each method sends one request bean as a
 * JSON body with POST to a path relative to the client's base URL. Each method returns a Flowable
 * of its own result bean, so nothing is sent until a caller subscribes.
 */
package com.welmebex.sdk.integrations.net.api

import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime from these annotations. agreement reuses the
 * WalletQuery bean, so changing that bean changes both request bodies.
 */
interface IntegrationRequestApi {

    /**
     * 创建支付订单token
     */
    @POST("clientToken/create")
    fun createToken(@Body map: IntegrationRequestBean.CreateToken): Flowable<IntegrationResponseBeans.CreateTokenResult>

    /**
     * 查询充值
     */
    @POST("wallet/recharge/query")
    fun rechargeQuery(@Body map: IntegrationRequestBean.RechargeQuery): Flowable<IntegrationResponseBeans.RechargeQueryResult>

    /**
     * 创建充值
     */
    @POST("wallet/recharge/create")
    fun rechargeCreate(@Body map: IntegrationRequestBean.RechargeCreate): Flowable<IntegrationResponseBeans.RechargeCreateResult>

    /**
     * 查询钱包信息
     */
    @POST("wallet/query")
    fun walletQuery(@Body map: IntegrationRequestBean.WalletQuery): Flowable<IntegrationResponseBeans.WalletQueryResult>

    /**
     * 签署协议
     */
    @POST("wallet/agreement")
    fun agreement(@Body map: IntegrationRequestBean.WalletQuery): Flowable<IntegrationResponseBeans.AgreementResult>

    /**
     * 查询提现
     */
    @POST("wallet/withholding/query")
    fun withDrawQuery(@Body map: IntegrationRequestBean.WithDrawQuery): Flowable<IntegrationResponseBeans.WithDrawQueryResult>

    /**
     * 创建提现订单
     */
    @POST("wallet/withholding/create")
    fun createWithDrawOrder(@Body map: IntegrationRequestBean.CreateWithDrawOrder): Flowable<IntegrationResponseBeans.CreateWithDrawOrderResult>

    /**
     * 试算到账金额/收费
     */
    @POST("wallet/withholding/caclArrivalAmount")
    fun caclArrivalAmount(@Body map: IntegrationRequestBean.CaclArrivalAmount): Flowable<IntegrationResponseBeans.CaclArrivalAmountResult>

    /**
     * 红包收发统计数据
     */
    @POST("wallet/trade/redpacket/stat")
    fun tradeRedPacket(@Body map: IntegrationRequestBean.TradeRedPacket): Flowable<IntegrationResponseBeans.TradeRedPacketResult>

    /**
     * 查询红包账单
     */
    @POST("wallet/tradeRecord/redpacketBill")
    fun tradeRedBill(@Body map: IntegrationRequestBean.TradeRedBill): Flowable<IntegrationResponseBeans.TradeRedBillResult>

    /**
     * 查询交易记录
     */
    @POST("wallet/tradeRecord/bill")
    fun tradeRecordBill(@Body map: IntegrationRequestBean.TradeRecordBill): Flowable<IntegrationResponseBeans.TradeRecordBillResult>

    /**
     * 查询交易详情
     */
    @POST("wallet/tradeRecord/billDetail")
    fun tradeRecordDetail(@Body map: IntegrationRequestBean.TradeRecordDetail): Flowable<IntegrationResponseBeans.TradeRecordDetailResult>

    /**
     * 删除交易记录
     */
    @POST("wallet/tradeRecord/delete")
    fun tradeRecordDelete(@Body map: IntegrationRequestBean.TradeRecordDelete): Flowable<IntegrationResponseBeans.TradeRecordDeleteResult>
}
