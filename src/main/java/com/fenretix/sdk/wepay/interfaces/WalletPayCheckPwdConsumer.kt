/*
 * Handles the result of an order's password check, reporting success, offering a retry on a wrong
 * password, routing a face-recognition failure, or reporting failure. Only orderStatus "SUCCESS"
 * and the final fallback dismiss the dialogs and call walletPayCallback. The EJ0000302 and
 * EJ0000312 branches show UI and leave the flow open.
 */
package com.fenretix.sdk.wepay.interfaces

import android.app.Activity
import android.text.TextUtils

import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.ErrorCode
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog

import io.reactivex.functions.Consumer

class WalletPayCheckPwdConsumer<T>(private val walletPay: WalletPay, private val businessCode: String?, private val mActivity: Activity) : Consumer<Beans.CheckPwdResult> {

    override fun accept(u: Beans.CheckPwdResult) {
        walletPay.hideLoadingDialog()
        val alert2Dialog = Alert2ChooseDialog()
        // This handler switches on orderStatus rather than on a status field; a "SUCCESS" order
        // reports SUCCESS with an empty message.
        when (u.orderStatus) {
            "SUCCESS" -> {
                //支付成功
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, Status.SUCCESS.name, "")

            }
            else -> if (ErrorCode.EJ0000302 == u.code) {
                alert2Dialog.showMessage(mActivity, u.cause, "重试", "忘记密码")
                // Cancel reopens the payment dialog for another attempt; confirm passes this
                // dialog to findPassword.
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
            } else if (ErrorCode.EJ0000312 == u.code) {
                walletPay.showFaceResultDialog(mActivity, businessCode, "抱歉，没有认出你来", u.cause)
            } else {
                // The failure text is cause when it is non-empty, otherwise the default text;
                // errorMessage is not read here.
                val message = if (TextUtils.isEmpty(u.cause)) "未知异常" else u.cause
                val errorMsg = if (TextUtils.isEmpty(u.cause)) message else u.cause
                walletPay.dismissAllDialog()
                walletPay.walletPayCallback?.callback(businessCode, Status.FAIL.name, errorMsg)
            }
        }

    }
}
