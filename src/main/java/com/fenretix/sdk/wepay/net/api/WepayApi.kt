package com.fenretix.sdk.wepay.net.api

import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/** Wallet API of the SDK; paths are relative to the client's base URL. */
interface WepayApi {

    /** 待支付订单信息 */
    @POST("wepay/pay/info")
    fun payInfo(@Body body: RequestBean.PayInfo): Flowable<Beans.PayInfo>

    /** 钱包支付（转账、提现、充值、App支付） */
    @POST("wepay/pay/app")
    fun appPay(@Body body: RequestBean.Pay): Flowable<Beans.AppPayResult>

    /** 在线支付 */
    @POST("wepay/pay/online")
    fun onlinePay(@Body body: RequestBean.Pay): Flowable<Beans.OlinePayResult>

    /** 红包支付 */
    @POST("wepay/pay/redPacket")
    fun redPacketPay(@Body body: RequestBean.Pay): Flowable<Beans.RedEnvelopeResult>

    /** 验证支付密码 */
    @POST("wepay/pay/validatePassword")
    fun validatePassword(@Body body: RequestBean.Pay): Flowable<Beans.CheckPwdResult>

    /** 证件、银行卡识别 */
    @POST("wepay/ocr/identify")
    fun ocrIdentify(@Body body: RequestBean.OcrIdentify): Flowable<Beans.OcrResult>

    /** 证书短信验证码 */
    @POST("wepay/cert/sms")
    fun authSms(@Body body: RequestBean.IsEncryption): Flowable<Beans.AuthSmsResult>

    /** 身份验证短信验证码 */
    @POST("wepay/auth/sms")
    fun sendCaptcha(@Body body: RequestBean.SendSms): Flowable<Beans.Captcha>

    /** 身份验证 */
    @POST("wepay/auth/user")
    fun authUser(@Body body: RequestBean.AuthenticationModel): Flowable<Beans.AuthUser>

    /** 下载数字证书 */
    @POST("wepay/cert/generate")
    fun generateCert(@Body body: RequestBean.GenerateCert): Flowable<Beans.GenerateCertResult>

    /** 凭令牌下载数字证书 */
    @POST("wepay/cert/token")
    fun tokenCert(@Body body: RequestBean.TokenCert): Flowable<Beans.GenerateCertResult>

    /** 解绑银行卡 */
    @POST("wepay/card/unbind")
    fun unbind(@Body body: RequestBean.DeleteCardRequest): Flowable<Beans.BindCard>

    /** 绑定银行卡 */
    @POST("wepay/card/bind")
    fun bindCard(@Body body: RequestBean.BindCardRequest): Flowable<Beans.BindCard>

    /** 校验支付密码 */
    @POST("wepay/password/check")
    fun checkTradePassword(@Body body: RequestBean.CheckTradePasswordRequest): Flowable<Beans.CheckPassword>

    /** 实名信息 */
    @POST("wepay/user/realName")
    fun realNameInfo(@Body body: RequestBean.UserInfoRequest): Flowable<Beans.UserInfoResult>

    /** 校验身份证号 */
    @POST("wepay/auth/idCardNo")
    fun authSingleIdCardNo(@Body body: RequestBean.AuthenticationIdNum): Flowable<Beans.AuthUser>

    /** 修改支付密码 */
    @POST("wepay/password/update")
    fun setPayPassWordValidOriginal(@Body body: RequestBean.PayPassWordValidOriginal): Flowable<Beans.PasswordResult>

    /** 找回支付密码 */
    @POST("wepay/password/forget")
    fun setPayPassWordForForgetPassword(@Body body: RequestBean.PayPassWordForForgetPassword): Flowable<Beans.PasswordResult>

    /** 设置支付密码 */
    @POST("wepay/password/set")
    fun setTradePassword(@Body body: RequestBean.SetTradePasswordRequest): Flowable<Beans.PasswordResult>

    /** 上传身份证照片 */
    @POST("wepay/idCard/submit")
    fun idCardPicSubmit(@Body body: RequestBean.IdCardPicSubmit): Flowable<Beans.IdCardPicSubmitResult>
}
