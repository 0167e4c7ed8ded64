package com.fenretix.sdk.wepay.net.api

import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import io.reactivex.i
import retrofit2.http.Body
import retrofit2.http.POST

/** Wallet API of the SDK; paths are relative to the client's base URL. */
interface WepayApi {

    /** 待支付订单信息 */
    @POST("wepay/pay/info")
    fun payInfo(@Body body: RequestBean.PayInfo): i<Beans.PayInfo>

    /** 钱包支付（转账、提现、充值、App支付） */
    @POST("wepay/pay/app")
    fun appPay(@Body body: RequestBean.Pay): i<Beans.AppPayResult>

    /** 在线支付 */
    @POST("wepay/pay/online")
    fun onlinePay(@Body body: RequestBean.Pay): i<Beans.OlinePayResult>

    /** 红包支付 */
    @POST("wepay/pay/redPacket")
    fun redPacketPay(@Body body: RequestBean.Pay): i<Beans.RedEnvelopeResult>

    /** 验证支付密码 */
    @POST("wepay/pay/validatePassword")
    fun validatePassword(@Body body: RequestBean.Pay): i<Beans.CheckPwdResult>
}
