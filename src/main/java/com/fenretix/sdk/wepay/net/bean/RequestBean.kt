package com.fenretix.sdk.wepay.net.bean

import com.fenretix.sdk.wepay.utlis.RequestIdUtils

/** Request bodies of the wallet API; the wallet is told by the client's walletId header. */
object RequestBean {

    /**
     * isEncryption defaults to true; BankCardActivity passes only the token.
     */
    data class PayInfo(var token: String, var isEncryption: Boolean = true)

    /** paymentModel is a TransferPaytype name; bindCardId is the card's when it is BANK_CARD. */
    data class Pay(
        var token: String,
        var payPassword: String,
        var paymentModel: String,
        var bindCardId: String?,
        var isEncryption: Boolean = true
    )

    /** ocrType IDCARD or BANKCARD. */
    data class OcrIdentify(
        var image: String,
        var requestId: String = RequestIdUtils.getRequestId(),
        var imageType: String = "png",
        var ocrType: String = "IDCARD"
    )

    data class IsEncryption(var isEncryption: Boolean)

    /**
     * The walletId also goes in every request's header; here it is in the body too.
     */
    data class SendSms(var walletId: String)

    /**
     * kaptchaId comes from Captcha or AuthSmsResult, both of which may leave it null.
     */
    data class AuthenticationModel(var idCardNo: String, var kaptchaCode: String, var kaptchaId: String?)

    /** deviceId is the device's, whose id the certificate's password is made from. */
    data class GenerateCert(var deviceId: String, var idCardNo: String, var kaptchaCode: String, var kaptchaId: String?)

    /** The certificate asked with the token of AUTO_CHECK_CER instead of the SMS code. */
    data class TokenCert(var token: String, var deviceId: String)

    /**
     * bindCardId is a Card's; the balance's Card has a null one.
     */
    data class DeleteCardRequest(var bindCardId: String?)

    /** forgetPassword: the card is given to set a forgotten pay password anew. */
    data class BindCardRequest(var cardNumber: String, var forgetPassword: Boolean)

    data class CheckTradePasswordRequest(var payPassword: String)

    data class UserInfoRequest(var requestId: String)

    data class AuthenticationIdNum(var idCardNo: String)

    /**
     * originalPayPassword is the current password, payPassword the new one.
     */
    data class PayPassWordValidOriginal(var originalPayPassword: String?, var payPassword: String)

    /**
     * forgetPasswordToken is BindCard's, from binding a card with forgetPassword true.
     */
    data class PayPassWordForForgetPassword(var forgetPasswordToken: String?, var payPassword: String)

    data class SetTradePasswordRequest(var payPassword: String)

    /**
     * Most fields repeat an OcrResult's; each side's picture comes twice, as Pic and PicApp.
     */
    data class IdCardPicSubmit(
        var requestId: String,
        var address: String,
        var frontPic: String,
        var frontPicApp: String,
        var birthday: String,
        var backPic: String,
        var backPicApp: String,
        var idCardNumber: String,
        var issue: String,
        var nation: String,
        var period: String,
        var sex: String
    )
}
