/*
 * Handles the result of a red envelope order from an RxJava stream. A "SUCCESS" status maps
 * orderStatus to a Status name, with SEND counting as success. After the dialogs are dismissed,
 * walletPayCallback receives businessCode, status and message. Specific error codes lead to
 * password recovery, a face-result dialog, a notice or a bind-card prompt without reporting
 * anything. Other responses are reported as FAIL.
 */
package com.fenretix.sdk.wepay.interfaces

import android.app.Activity
import android.text.TextUtils

import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.ErrorCode
import com.fenretix.sdk.wepay.net.bean.RedEnvelopeStatus
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog

import io.reactivex.functions.Consumer

class WalletPayRedEnvelopeConsumer<T>(private val walletPay: WalletPay, private val businessCode: String?, private val mActivity: Activity) : Consumer<Beans.RedEnvelopeResult> {
    override fun accept(result: Beans.RedEnvelopeResult) {
        walletPay.hideLoadingDialog()
        val alert2Dialog = Alert2ChooseDialog()
        when {
            "SUCCESS" == result.status -> {
                // status is assigned in every inner branch, so it is always set before the
                // callback; message starts as the default text.
                var status: String
                var message = "未知异常"

                // FAIL and unknown statuses take errorMessage over cause over the default. Cause
                // "expired" with an empty errorMessage gives "expired".
                when (result.orderStatus) {
                    RedEnvelopeStatus.FAIL -> {
                        //订单状态：失败
                        status = Status.FAIL.name
                        message = "未知异常"
                        if (!TextUtils.isEmpty(result.cause))
                            message = result.cause
                        if (!TextUtils.isEmpty(result.errorMessage))
                            message = result.errorMessage
                    }
                    RedEnvelopeStatus.PROCESS -> {
                        //订单状态：处理中
                        status = Status.PROCESS.name
                        message = ""
                    }
                    // SEND is the order state that is reported to the caller as SUCCESS.
                    RedEnvelopeStatus.SEND -> {
                        //订单状态：成功
                        status = Status.SUCCESS.name
                        message = ""
                    }
                    else -> {
                        // Any other orderStatus is treated as a failure.
                        status = Status.FAIL.name
                        if (!TextUtils.isEmpty(result.cause))
                            message = result.cause
                        if (!TextUtils.isEmpty(result.errorMessage))
                            message = result.errorMessage
                    }
                }

                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, status, message)

            }
            ErrorCode.EJ0000302 == result.code -> {
                // A wrong password goes straight to the findPassword overload that takes the cause
                // text; no retry choice is built here.
                walletPay.findPassword(alert2Dialog, mActivity, result.cause, businessCode)
            }
            ErrorCode.EJ0000312 == result.code -> {
                walletPay.showFaceResultDialog(mActivity, businessCode, "抱歉，没有认出你来", result.cause)
            }
            ErrorCode.EJ0000120 == result.code -> {
                //只展示提示不进行跳转
                alert2Dialog.showMessage(mActivity, result.cause, "", "确定")
                // The notice has an empty cancel label and a confirm listener that does nothing.
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //拦截下来不做其他操作和处理
                    }

                })
            }
            ErrorCode.EJ0000121 == result.code -> {
                //展示提示引导跳转
                alert2Dialog.showMessage(mActivity, result.cause, "确定", "绑卡")
                alert2Dialog.setOnCancleClickListener(object : Alert2ChooseDialog.OnCancleClickListener {
                    override fun onCancleClick() {
                        //拦截下来不做其他操作和处理
                    }

                })
                // Confirm starts the bind-card flow; cancel does nothing.
                alert2Dialog.setOnConfirmClickListener(object : Alert2ChooseDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        //引导到绑卡界面
                        walletPay.showBindCardDialog(businessCode)
                    }

                })
            }
            else -> {
                // This fallback uses the same message precedence and reports FAIL after the
                // dialogs are dismissed.
                var message = "未知异常"
                if (!TextUtils.isEmpty(result.cause))
                    message = result.cause
                if (!TextUtils.isEmpty(result.errorMessage))
                    message = result.errorMessage

                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, Status.FAIL.name, message)

            }
        }
    }
}
