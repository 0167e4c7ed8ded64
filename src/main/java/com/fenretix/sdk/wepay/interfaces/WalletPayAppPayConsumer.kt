/*
 * Handles the result of an app payment request as an RxJava Consumer, turning it into either a
 * final status report or an interactive dialog. A response whose status is "SUCCESS" has its
 * appPayStatus mapped to a Status name and a message; the SDK dialogs are then dismissed and both
 * walletPayCallback and mServicePayCallback receive businessCode, status and message. Three error
 * codes instead open a dialog or the face-result screen and report nothing yet, so the user can
 * retry, recover the password or bind a card. Every other response is reported to both callbacks
 * as FAIL.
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

class WalletPayAppPayConsumer<T>(private val walletPay: WalletPay, private val businessCode: String?, private val mActivity: Activity) : Consumer<Beans.AppPayResult> {
    override fun accept(u: Beans.AppPayResult) {

        // The loading indicator is hidden first on every path, including the paths that go on to
        // show a dialog.
        walletPay.hideLoadingDialog()
        val alert2Dialog = Alert2ChooseDialog()
        //App支付
        when {
            "SUCCESS" == u.status -> {
                val errorMsg = "未知异常"
                var message = errorMsg
                var appStatus = ""
                // For FAIL and unrecognised statuses the message comes from the response, and
                // errorMessage wins over cause because it is checked last. With cause "timeout"
                // and errorMessage "declined" the message is "declined"; with an empty
                // errorMessage it is "timeout"; if both are empty the default text stays.
                when (u.appPayStatus) {
                    OlinePayStatus.FAIL -> {
                        //支付失败
                        message = errorMsg
                        if (!TextUtils.isEmpty(u.cause))
                            message = u.cause
                        if (!TextUtils.isEmpty(u.errorMessage))
                            message = u.errorMessage
                        appStatus = Status.FAIL.name
                    }
                    OlinePayStatus.SUCCESS -> {
                        //支付成功
                        appStatus = Status.SUCCESS.name
                        message = ""
                    }
                    // PROCESS is reported as its own status with an empty message, so the caller
                    // sees a pending payment rather than a finished one.
                    OlinePayStatus.PROCESS -> {
                        //处理中
                        appStatus = Status.PROCESS.name
                        message = ""
                    }
                    else -> {
                        appStatus = Status.FAIL.name
                        if (!TextUtils.isEmpty(u.cause))
                            message = u.cause
                        if (!TextUtils.isEmpty(u.errorMessage))
                            message = u.errorMessage
                    }
                }
                // Dialogs are dismissed before either callback runs, and businessCode is passed
                // through unchanged so the caller can match the result to its request.
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, appStatus, message)
                walletPay.mServicePayCallback?.callback(businessCode, appStatus, message)

            }
            // Error codes are examined only when status is not "SUCCESS". These branches show UI
            // and call neither callback, so the payment stays open.
            ErrorCode.EJ0000302 == u.code -> {
                alert2Dialog.showMessage(mActivity, u.cause, "重试", "忘记密码")
                // The cancel button is the retry choice and reopens the payment dialog; confirm
                // hands this same dialog instance to findPassword.
                alert2Dialog.setOnCancleClickListener(object : Alert2ChooseDialog.OnCancleClickListener {
                    override fun onCancleClick() {
                        //去重试
                        walletPay.showPayDialog()
                    }

                })
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        walletPay.findPassword(alert2Dialog, mActivity, businessCode)
                        //忘记密码
                    }

                })
            }
            ErrorCode.EJ0000312 == u.code -> {
                walletPay.showFaceResultDialog(mActivity, businessCode, "抱歉，没有认出你来", u.cause)
            }
            //绑卡
            ErrorCode.EJ0000120 == u.code -> {
                //只展示提示不进行跳转
                alert2Dialog.showMessage(mActivity, u.cause, "", "确定")
                // The cancel label is empty and the confirm listener does nothing, so this dialog
                // only informs the user.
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
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //引导到绑卡界面
                        walletPay.showBindCardDialog(businessCode)

                    }

                })
            }
            else -> {
                // This catch-all uses the same cause/errorMessage precedence and reports FAIL to
                // both callbacks.
                var message = "未知异常"
                if (!TextUtils.isEmpty(u.cause))
                    message = u.cause
                if (!TextUtils.isEmpty(u.errorMessage))
                    message = u.errorMessage
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, Status.FAIL.name, message)
                walletPay.mServicePayCallback?.callback(businessCode, Status.FAIL.name, message)

            }
        }
    }

}
