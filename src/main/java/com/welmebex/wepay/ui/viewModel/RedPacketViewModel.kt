/*
 * Runs the send-red-packet screen in two steps on one button. The first press of sure only
 * switches from entering the amount to the packet details and puts the amount in the title; the
 * second press sends. Sending builds the order parameters, asks PayService to create the red
 * packet, and passes the returned token to WalletPay under the REDPACKET auth type. WalletPay's
 * callback then reports the final status, and either that callback or a failed create call clears
 * isSendable.
 */
package com.welmebex.wepay.ui.viewModel

import android.databinding.ObservableField
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.PayService
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.RedPacketsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal

/**
 * Screen model for sending a red packet: first the amount, then the count, greeting and receiving wallet; the
 * server issues the order and the SDK pays it under the REDPACKET business.
 */
class RedPacketViewModel(private val activity: RedPacketsActivity) {
    val amount = ObservableField("")
    val receiver = ObservableField("")
    val symbol = ObservableField("CNY")
    val number = ObservableField("1")
    val note = ObservableField("恭喜发财，大吉大利")
    val title = ObservableField("")
    /** True while the amount is being entered; false once the packet's details are asked for. */
    val isRemarkEmpty = ObservableField(true)
    /** True while a packet is being sent, which holds the buttons. */
    val isSendable = ObservableField(false)

    fun sure(view: View) {
        if (isRemarkEmpty.get() == true) {
            isRemarkEmpty.set(false)
            title.set("红包金额 ¥" + amount.get())
            return
        }
        isSendable.set(true)
        val params: HashMap<String, String> = hashMapOf()
        params["version"] = "3.0"
        params["requestId"] = "" + System.currentTimeMillis()
        params["merchantId"] = Constants.merchantId
        params["walletId"] = Constants.walletId
        params["targetWalletId"] = "${receiver.get()}"
        params["currency"] = "${symbol.get()}"
        params["number"] = "${number.get()}"
        params["remark"] = "${note.get()}"
        // The amount becomes whole cents: 12.5 moves two places to 1250, and 1.239 becomes 123.9,
        // which toLong cuts to 123. A blank or non-numeric amount makes the BigDecimal constructor
        // throw.
        params["amount"] = "" + BigDecimal("${amount.get()}").movePointRight(2).toLong()
        val walletPay = WalletPay.getInstance()
        walletPay.init(activity)
        // The callback is registered before the create call, so it is in place by the time evoke
        // starts the payment.
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(source: String?, status: String?, errorMessage: String?) {
                isSendable.set(false)
                // Both SUCCESS and PROCESS count as sent and close the screen; any other status
                // only clears isSendable, and the screen stays open.
                if ("SUCCESS" == status || "PROCESS" == status) {
                    MessageHelper.showToast(activity, "红包已发出")
                    activity.finish()
                }
            }
        })
        activity.showLoadingDialog()
        ApiClient.getInstance().create(activity.applicationContext, PayService::class.java)
                .createRedPacket(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ token: ResponseBean.Token ->
                    activity.hideLoadingDialog()
                    // WalletPay pays with the token the create call returned, using the same
                    // merchant and wallet ids from Constants that the request sent.
                    walletPay.evoke(Constants.merchantId, Constants.walletId, token.token, AuthType.REDPACKET.name)
                }, object : ErrorConsumer(activity) {
                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                        isSendable.set(false)
                    }
                })
    }
}
