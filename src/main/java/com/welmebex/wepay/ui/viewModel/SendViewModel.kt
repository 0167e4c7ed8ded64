/*
 * Requests one page of outgoing red-packet trades for the wallet and passes the result to the
 * fragment. loadTradeRecords builds the query and shows the loading dialog. It calls
 * queryTradeRecords on an IO scheduler and delivers the result to ResponseConsumer or
 * ErrorConsumer on the main thread; both of them end the fragment's load-more state.
 */
package com.welmebex.wepay.ui.viewModel

import android.arch.lifecycle.ViewModel
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.fragment.SendFragment
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.PayService
import app.monitor.net.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class SendViewModel : ViewModel() {
    fun loadTradeRecords(fragment: SendFragment, page: Int) {
        // The fragment must be attached to a BaseActivity, or this cast throws.
        val activity = fragment.activity as BaseActivity
        val map = HashMap<String, String>()
        map["version"] = "3.0"
        map["requestId"] = ""
        map["walletId"] = Constants.walletId
        map["merchantId"] = Constants.merchantId
        // This must match the 20-record threshold in ResponseConsumer, or paging ends too early or
        // never ends.
        map["pageSize"] = "20"
        map["startDateTime"] = "2018-08-01 00:00:00"
        // The range ends at the last second of the current local day.
        map["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"
        map["pageIndex"] = page.toString()
        map["tradeType"] = "WEBOX_REDPACKET"
        map["direction"] = "DECREASE"
        map["tradeSubType"] = ""

        val service = ApiClient.getInstance().create(activity.applicationContext, PayService::class.java)
        activity.showLoadingDialog()
        service.queryTradeRecords(map)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseConsumer(activity, fragment), ErrorConsumer(fragment, activity, activity))
    }
}
