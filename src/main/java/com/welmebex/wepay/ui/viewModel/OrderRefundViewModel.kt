package com.welmebex.wepay.ui.viewModel

import android.databinding.ObservableField
import android.view.View

import com.welmebex.wepay.ui.activity.OrderRefundActivity
import com.sk.weichat.R

import io.reactivex.android.schedulers.AndroidSchedulers

import java.math.BigDecimal
import java.util.HashMap

import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider

/**
 * 订单退款
 */
class OrderRefundViewModel(private val activity: OrderRefundActivity) {

    /**
     * With no serial number set, get() returns null and toString() sends the text "null" as
     * oriSerialNumber.
     */
    val orderSerialNumber = ObservableField<String>()
    val amount = ObservableField<String>("")

    fun refund(view: View) {
        activity.showLoadingDialog()
        val payService: PayService = ApiClient.getInstance().create(activity.applicationContext,
            PayService::class.java)
        // requestId is the millisecond timestamp, so two taps within the same millisecond would
        // send the same identifier.
        val params = HashMap<String, String>()
        //       version	string	版本号，固定值：3.0
        params["version"] = "3.0"
        //       merchantId	string	商户号
        params["merchantId"] = Constants.merchantId
        //       oriSerialNumber	string	退款原交易流水号
        params["oriSerialNumber"] = orderSerialNumber.get().toString()
        //       remark	string	备注
        params["remark"] = ""
        //       requestId	string	请求标识（13位时间戳）
        params["requestId"] = System.currentTimeMillis().toString()
        //       amount	string	退款金额（分）
        val refundAmount = amount.get()?.toBigDecimalOrNull()
        if (refundAmount == null) {
            activity.hideLoadingDialog()
            MessageHelper.showToast(activity.applicationContext, activity.getString(R.string.need_input_money))
            return
        }
        params["amount"] = refundAmount.multiply(BigDecimal(100)).toLong().toString()
        //       notifyUrl	string	退款结果回调地址
        params["notifyUrl"] = Constants.baseUrl + Constants.notifyPath
        // Amount is converted from yuan to fen: "12.34" becomes 1234, and digits past two decimal
        // places are truncated by toLong. An empty or non-numeric amount is refused before the
        // request is sent.
        payService.refundOnlinePayOrder(params)
            .subscribeOn(
                SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultConsumer<Any> {
                    // Only the success path hides the loading dialog here; failures go to
                    // ErrorConsumer with the activity.
                    override fun accept(result: Any) {
                        activity.hideLoadingDialog()
                        MessageHelper.showToast(activity.applicationContext, "退款成功")
                    }
                }
                , ErrorConsumer(activity)
            )
    }
}
