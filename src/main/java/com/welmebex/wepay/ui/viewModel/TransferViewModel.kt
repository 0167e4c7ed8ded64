/*
 * Drives a transfer from the bound amount, remark and target wallet fields. sure checks the
 * amount, builds one parameter map with the amount in minor units, registers a WalletPay callback
 * and creates a transfer order, whose token is then passed to WalletPay.evoke. When the SDK
 * reports PROCESS or SUCCESS, the same map is used to query the order, and a PROCESS answer is
 * re-queried every 2 seconds through a Handler while countdown lasts. A SEND answer opens
 * EndingActivity and finishes this screen. submitting is set true when sure starts and is cleared
 * again on each failure path and when the order call returns.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.os.Handler
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.PayService
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.AuthTypeName
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.TransferActivity
import com.sk.weichat.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.monitor.net.SchedulerProvider
import java.math.BigDecimal

class TransferViewModel(mActivity: TransferActivity) {
    private val activity: TransferActivity

    val amount = ObservableField("")

    val remark = ObservableField("")

    val targetWalletId = ObservableField("")

    val submitting = ObservableField(false)

    /**
     * Limits status polling: sure resets it to 5 and each delayed retry decrements it first, so
     * 5→4, 4→3, 3→2 and 2→1 each re-query, and 1→0 stops, giving at most five queries in all.
     */
    private var countdown = 5

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view model.
     */
    private var handler: Handler

    init {
        this.activity = mActivity
        handler = Handler()
    }

    fun sure(view: View) {
        countdown = 5
        // startTime feeds the log line that measures the time until the order response.
        val startTime: Long = System.currentTimeMillis()
        LogUtil.d(AuthTypeName.valueOf(AuthType.TRANSFER.name).code + "的业务开始时间:" + startTime)

        var apiClient = ApiClient.getInstance()
        var payService: PayService = apiClient.create(activity.applicationContext, PayService::class.java)

        submitting.set(true)

        // The amount must be a decimal string; empty or non-numeric text is refused.
        if ("${amount.get()}".toBigDecimalOrNull() == null) {
            submitting.set(false)
            MessageHelper.instance.showMessage(activity.applicationContext, activity.getString(R.string.transfer_input_money))
            return
        }
        if (BigDecimal("${amount.get()}").toDouble() > 1000000000) {
            submitting.set(false)
            MessageHelper.instance.showMessage(activity.applicationContext, "最多转账金额为1元")
            return
        }

        val params: HashMap<String, String> = hashMapOf()
        params.put("version", "3.0")
        // The current time in milliseconds serves as requestId.
        params.put("requestId", "" + System.currentTimeMillis())
        params.put("merchantId", Constants.merchantId)
        params.put("walletId", Constants.walletId)
        params.put("targetWalletId", "${targetWalletId.get()}")
        params.put("currency", "CNY")
        params.put("remark", "${remark.get()}")
        // Converts to minor units: "12.345" × 100 = 1234.5, and toLong drops the fraction, sending
        // "1234".
        params.put("amount", "" + (BigDecimal("${amount.get()}").multiply(BigDecimal(100))).toLong())
        // baseUrl is the value StartViewModel.sure stored in Constants.
        params.put("notifyUrl", Constants.baseUrl + Constants.notifyPath)

        val walletPay = WalletPay.getInstance()
        // Re-initialised with this activity because StartViewModel destroys the singleton before
        // opening the main screen.
        walletPay.init(activity)
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(source: String?, status: String?, errorMessage: String?) {
                LogUtil.d("status:" + status)
                // PROCESS and SUCCESS both lead to a server status query rather than ending the
                // flow; any other status, including null, only clears submitting.
                when (status) {
                    "PROCESS",
                    "SUCCESS" -> {
                        activity.showLoadingDialog()
                        // Reuses this call's params map, so the query carries the same requestId,
                        // wallets and amount as the created order.
                        queryTransferStatus(params)
                    }
                    else -> {
                        submitting.set(false)
                    }
                }
            }
        })

        activity.showLoadingDialog()
        payService.createTransferOrder(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tokenResponse: ResponseBean.Token ->
                    activity.hideLoadingDialog()
                    // submitting is cleared here although the SDK flow continues; what happens
                    // next arrives through the callback registered above.
                    submitting.set(false)
                    val endTime = System.currentTimeMillis() - startTime
                    LogUtil.d(AuthTypeName.valueOf(AuthType.TRANSFER.name).code + "的业务预下单的总时间:" + endTime)
                    // Hands the server token to the SDK with the TRANSFER auth type name; the
                    // result comes back through the callback registered above.
                    walletPay.evoke(Constants.merchantId, Constants.walletId, tokenResponse.token, AuthType.TRANSFER.name)
                }, object : ErrorConsumer(activity) {
                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                        submitting.set(false)
                    }
                })

    }

    /**
     * Queries the order once and branches on orderStatus; while the status stays PROCESS it runs
     * again through handler posts, so one sure can lead to several calls.
     */
    private fun queryTransferStatus(params: HashMap<String, String>) {
        var apiClient = ApiClient.getInstance()
        var payService: PayService = apiClient.create(activity.applicationContext, PayService::class.java)

        payService.queryTransferOrder(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: ResponseBean.RechargeQuery ->
                    when (result.orderStatus) {
                        "SEND" -> {
                            activity.hideLoadingDialog()
                            // result.amount is in minor units, so "1234" becomes 12.34 as the
                            // amount extra; type 3 is passed unchanged to EndingActivity.
                            activity.startActivity(
                                    Intent(activity.applicationContext, EndingActivity::class.java)
                                            .putExtra("type", 3)
                                            .putExtra("targetWalletId", "${targetWalletId.get()}")
                                            .putExtra("amount", "" + BigDecimal(result.amount).toDouble() / 100))
                            activity.finish()
                        }
                        "PROCESS" -> {
                            // Poll again every 2 seconds until the countdown runs out
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    countdown -= 1
                                    // Reaching zero stops polling with a message, hiding the
                                    // dialog without touching submitting.
                                    if (countdown <= 0) {
                                        activity.hideLoadingDialog()
                                        MessageHelper.instance.showMessage(activity.applicationContext, "转账处理中")
                                    } else {
                                        queryTransferStatus(params)
                                    }
                                }
                            }, 2000)
                        }
                        else -> {
                            // Any status other than SEND or PROCESS, including null, counts as
                            // failure.
                            activity.hideLoadingDialog()
                            submitting.set(false)
                            MessageHelper.instance.showMessage(activity.applicationContext, "转账失败")
                        }
                    }
                }, object : ErrorConsumer(activity) {
                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                        submitting.set(false)
                    }
                })
    }
}
