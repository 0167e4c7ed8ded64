/*
 * Fetches one page of received red packets for a ReceiveFragment and hands them to it. The query
 * asks PayService for trade records of the red-packet type in the INCREASE direction, twenty to a
 * page, from a fixed start to the end of today. Both success and failure end the fragment's
 * load-more state. On success, a short page tells the fragment there is nothing more, and the
 * records are appended.
 */
package com.welmebex.wepay.ui.viewModel

import android.arch.lifecycle.ViewModel
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.fragment.ReceiveFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/** Loads one page of the wallet's received red packets into the fragment: the receive side of [SendViewModel]. */
class ReceiveViewModel : ViewModel() {
    fun loadTradeRecords(fragment: ReceiveFragment, page: Int) {
        // The fragment must be attached to a BaseActivity, or this cast fails.
        val activity = fragment.activity as BaseActivity
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["requestId"] = ""
        map["walletId"] = Constants.walletId
        map["merchantId"] = Constants.merchantId
        map["pageSize"] = "20"
        map["startDateTime"] = "2018-08-01 00:00:00"
        // The end is the last second of the current day in the device's time zone, so today's
        // records are included.
        map["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"
        map["pageIndex"] = page.toString()
        map["tradeType"] = "WEBOX_REDPACKET"
        map["direction"] = "INCREASE"
        map["tradeSubType"] = ""
        val service = ApiClient.getInstance().create(activity.applicationContext, PayService::class.java)
        activity.showLoadingDialog()
        service.queryTradeRecords(map)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.Records> {
                    override fun accept(response: ResponseBean.Records) {
                        activity.hideLoadingDialog()
                        fragment.completeLoadMore()
                        // A null record list returns here, after load-more has been stopped, and
                        // leaves hasMore unchanged.
                        val records = response.records ?: return
                        // A page below the page size of 20, empty included, is taken as the last
                        // one. A final page of exactly 20 keeps hasMore on until the next request
                        // comes back short.
                        if (records.size < 20) {
                            fragment.setHasMore(false)
                        }
                        fragment.addTransactions(records)
                    }
                }, object : app.monitor.net.ErrorConsumer(activity) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        fragment.completeLoadMore()
                    }
                })
    }
}
