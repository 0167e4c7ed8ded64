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

    /** 证件、银行卡识别 */
    @POST("wepay/ocr/identify")
    fun ocrIdentify(@Body body: RequestBean.OcrIdentify): i<Beans.OcrResult>

    /** 证书短信验证码 */
    @POST("wepay/cert/sms")
    fun authSms(@Body body: RequestBean.IsEncryption): i<Beans.AuthSmsResult>

    /** 身份验证短信验证码 */
    @POST("wepay/auth/sms")
    fun sendCaptcha(@Body body: RequestBean.SendSms): i<Beans.Captcha>

    /** 身份验证 */
    @POST("wepay/auth/user")
    fun authUser(@Body body: RequestBean.AuthenticationModel): i<Beans.AuthUser>

    /** 下载数字证书 */
    @POST("wepay/cert/generate")
    fun generateCert(@Body body: RequestBean.GenerateCert): i<Beans.GenerateCertResult>

    /** 凭令牌下载数字证书 */
    @POST("wepay/cert/token")
    fun tokenCert(@Body body: RequestBean.TokenCert): i<Beans.GenerateCertResult>

    /** 解绑银行卡 */
    @POST("wepay/card/unbind")
    fun unbind(@Body body: RequestBean.DeleteCardRequest): i<Beans.BindCard>

    /** 绑定银行卡 */
    @POST("wepay/card/bind")
    fun bindCard(@Body body: RequestBean.BindCardRequest): i<Beans.BindCard>

    /** 校验支付密码 */
    @POST("wepay/password/check")
    fun checkTradePassword(@Body body: RequestBean.CheckTradePasswordRequest): i<Beans.CheckPassword>

    /** 实名信息 */
    @POST("wepay/user/realName")
    fun realNameInfo(@Body body: RequestBean.UserInfoRequest): i<Beans.UserInfoResult>

    /** 校验身份证号 */
    @POST("wepay/auth/idCardNo")
    fun authSingleIdCardNo(@Body body: RequestBean.AuthenticationIdNum): i<Beans.AuthUser>

    /** 修改支付密码 */
    @POST("wepay/password/update")
    fun setPayPassWordValidOriginal(@Body body: RequestBean.PayPassWordValidOriginal): i<Beans.PasswordResult>

    /** 找回支付密码 */
    @POST("wepay/password/forget")
    fun setPayPassWordForForgetPassword(@Body body: RequestBean.PayPassWordForForgetPassword): i<Beans.PasswordResult>

    /** 设置支付密码 */
    @POST("wepay/password/set")
    fun setTradePassword(@Body body: RequestBean.SetTradePasswordRequest): i<Beans.PasswordResult>

    /** 上传身份证照片 */
    @POST("wepay/idCard/submit")
    fun idCardPicSubmit(@Body body: RequestBean.IdCardPicSubmit): i<Beans.IdCardPicSubmitResult>
}
