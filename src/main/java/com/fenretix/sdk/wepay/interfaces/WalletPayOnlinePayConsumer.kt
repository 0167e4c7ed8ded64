/*
 * Handles the result of an online payment request from an RxJava stream. When status is "SUCCESS",
 * onlinePayStatus is mapped to a Status name and a message, the SDK dialogs are dismissed, and
 * walletPayCallback is told the outcome. The error codes EJ0000302, EJ0000312, EJ0000120 and
 * EJ0000121 instead open a retry/forgot-password choice, a face-result dialog, a notice or a
 * bind-card prompt, without reporting anything. Every other response is reported as FAIL.
 */
package com.fenretix.sdk.wepay.interfaces

import android.app.Activity
import android.text.TextUtils

import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.ErrorCode
import com.fenretix.sdk.wepay.net.bean.OlinePayStatus
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog

import io.reactivex.functions.Consumer

class WalletPayOnlinePayConsumer<T>(private val walletPay: WalletPay, private val businessCode: String?, private val mActivity: Activity) : Consumer<Beans.OlinePayResult> {

    override fun accept(u: Beans.OlinePayResult) {
        // This runs on every path, before any dialog is shown or any result is reported.
        walletPay.hideLoadingDialog()
        val alert2Dialog = Alert2ChooseDialog()
        when {
            "SUCCESS" == u.status -> {
                var message = "未知异常"
                var olineStatus = ""
                // FAIL and unknown statuses build the message from the response, with errorMessage
                // taking precedence. Cause "limit" with an empty errorMessage gives "limit"; when
                // both are set, errorMessage is used.
                when (u.onlinePayStatus) {
                    OlinePayStatus.FAIL -> {//支付失败
                        message = "未知异常"
                        if (!TextUtils.isEmpty(u.cause))
                            message = u.cause
                        if (!TextUtils.isEmpty(u.errorMessage))
                            message = u.errorMessage
                        olineStatus = Status.FAIL.name
                    }
                    OlinePayStatus.SUCCESS -> {//支付成功
                        olineStatus = Status.SUCCESS.name
                        message = ""
                    }
                    // PROCESS gives a pending status with an empty message rather than a failure.
                    OlinePayStatus.PROCESS -> {//处理中
                        olineStatus = Status.PROCESS.name
                        message = ""
                    }
                    else -> {
                        // An unrecognised onlinePayStatus is reported as FAIL.
                        olineStatus = Status.FAIL.name
                        if (!TextUtils.isEmpty(u.cause))
                            message = u.cause
                        if (!TextUtils.isEmpty(u.errorMessage))
                            message = u.errorMessage
                    }
                }
                // Dialogs are closed before the callback runs. businessCode is echoed back so the
                // caller can match the result to its request.
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, olineStatus, message)

            }
            // This branch is reached only when status is not "SUCCESS". Cancel retries through
            // showPayDialog and confirm passes this dialog to findPassword.
            ErrorCode.EJ0000302 == u.code -> {
                alert2Dialog.showMessage(mActivity, u.cause, "重试", "忘记密码")
                alert2Dialog.setOnCancleClickListener(object : Alert2ChooseDialog.OnCancleClickListener {
                    override fun onCancleClick() {
                        //去重试
                        walletPay.showPayDialog()
                    }

                })
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //忘记密码
                        walletPay.findPassword(alert2Dialog, mActivity, businessCode)
                    }

                })
            }
            ErrorCode.EJ0000312 == u.code -> {

                // A fixed title is shown with the server's cause as the detail text.
                walletPay.showFaceResultDialog(mActivity, businessCode, "抱歉，没有认出你来", u.cause)
            }
            ErrorCode.EJ0000120 == u.code -> {
                //只展示提示不进行跳转
                alert2Dialog.showMessage(mActivity, u.cause, "", "确定")
                // This is a confirm-only notice whose listener does nothing, so the user is only
                // informed.
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //拦截下来不做其他操作和处理
                    }

                })
            }
            ErrorCode.EJ0000121 == u.code -> {
                //展示提示引导跳转
                alert2Dialog.showMessage(mActivity, u.cause, "确定", "绑卡")
                alert2Dialog.setOnCancleClickListener(object : Alert2ChooseDialog.OnCancleClickListener {
                    override fun onCancleClick() {
                        //拦截下来不做其他操作和处理
                    }

                })
                // Confirm opens the bind-card flow; the payment result is not reported here.
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //引导到绑卡界面
                        walletPay.showBindCardDialog(businessCode)

                    }

                })
            }
            else -> {
                // This fallback covers any other code, uses the same message precedence and
                // reports FAIL.
                var message = "未知异常"
                if (!TextUtils.isEmpty(u.cause))
                    message = u.cause
                if (!TextUtils.isEmpty(u.errorMessage))
                    message = u.errorMessage
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, Status.FAIL.name, message)

            }
        }



    }
}
