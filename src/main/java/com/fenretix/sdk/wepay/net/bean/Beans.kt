package com.fenretix.sdk.wepay.net.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Results of the wallet API. status is "SUCCESS" when the request was carried out; otherwise code and cause tell
 * why not. cause and errorMessage are always sent, "" when there is nothing to say.
 */
class Beans {

    /** What the pay dialog shows for a token: the order and how the wallet can pay it. */
    data class PayInfo(
        var status: String,
        var cause: String,
        var amount: String,
        var balance: String,
        var nameDesc: String,
        var mobileDesc: String,
        var cards: ArrayList<Card>,
        /** Whether the wallet has its pay password; without one the identity is checked and a password set first. */
        var isPassword: Boolean
    )

    /**
     * Gson leaves code null when the server sends a code ErrorCode lacks, so a null code does not
     * mean success.
     */
    data class AppPayResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var appPayStatus: OlinePayStatus?
    )

    /**
     * Field names are the JSON keys Gson reads, so onlinePayStatus can't be renamed alone.
     */
    data class OlinePayResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var onlinePayStatus: OlinePayStatus?
    )

    /**
     * SEND stands where the other order statuses have SUCCESS.
     */
    data class RedEnvelopeResult(
        var status: String,
        var code: ErrorCode?,
        var cause: String,
        var errorMessage: String,
        var orderStatus: RedEnvelopeStatus?
    )

    /**
     * Here the outcome is in orderStatus, not status.
     */
    data class CheckPwdResult(var orderStatus: String, var code: ErrorCode?, var cause: String)

    /** What OCR read off an ID card side (number, address, birthday, nation, sex; issuer and period) or a bank card (idCardNumber is its number). */
    data class OcrResult(
        var orderStatus: String,
        var cause: String,
        var idCardNumber: String,
        var period: String,
        var address: String,
        var birthday: String,
        var nation: String,
        var sex: String,
        var issue: String
    ) : Parcelable {
        /**
         * Writes the nine strings in constructor order; createFromParcel reads them back in that
         * order, so both change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            listOf(orderStatus, cause, idCardNumber, period, address, birthday, nation, sex, issue).forEach { dest.writeString(it) }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OcrResult> {
                override fun createFromParcel(p: Parcel) = OcrResult(
                    p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!,
                    p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<OcrResult>(size)
            }
        }
    }

    /** authStatus is "SUCCESS" when the ID number (and SMS code) matched the wallet's owner. */
    data class AuthUser(var status: String, var authStatus: String?, var cause: String?)

    /** The SMS code sent for a certificate, to the owner named by nameDesc, at mobileDesc. */
    data class AuthSmsResult(var status: String, var cause: String?, var kaptchaId: String?, var nameDesc: String, var mobileDesc: String)

    /**
     * kaptchaId goes back with the typed code in AuthenticationModel.
     */
    data class Captcha(var status: String, var cause: String?, var kaptchaId: String?)

    /** The certificate issued to this device: a PKCS12 file, Base64; isPassword: the wallet has its pay password. */
    data class GenerateCertResult(var status: String, var cause: String?, var pfx: String, var isPassword: Boolean)

    /** A card bound or unbound; forgetPasswordToken lets a new pay password be set when the card was given for a forgotten one. */
    data class BindCard(var status: String, var cause: String?, var forgetPasswordToken: String?)

    /**
     * code is a String here, not ErrorCode, so any code keeps its text.
     */
    data class CheckPassword(var status: String, var safeStatus: String?, var code: String?, var cause: String?)

    data class PasswordResult(var status: String, var code: String?, var cause: String?)

    data class UserInfoResult(
        var status: String,
        var nameDesc: String?,
        var nationality: String?,
        var idCardType: String?,
        var idCardNoDesc: String?,
        var idCardPicStatus: String?,
        var idCardValidity: String?
    )

    /**
     * The outcome is in orderStatus; tipsMessage is the text to show.
     */
    data class IdCardPicSubmitResult(var orderStatus: String, var tipsMessage: String?)
}
