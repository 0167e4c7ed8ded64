/*
 * Loads one page of trade records for AllFragment with no direction filter. loadPage builds the
 * query map, shows the loading dialog on the hosting BillActivity, and calls queryTradeRecords on
 * the io scheduler; results arrive on the Android main thread. AllPageConsumer hides the dialog,
 * ends the fragment's loading state, clears hasMore on a short page and appends any records.
 * AllErrorHandler passes the error to ErrorConsumer, then ends loading. The fragment must be
 * attached to a BillActivity when loadPage runs, or the cast at its start throws.
 */
package com.welmebex.wepay.ui.viewModel

import android.arch.lifecycle.ViewModel
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.BillActivity
import com.welmebex.wepay.ui.fragment.AllFragment
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class AllViewModel : ViewModel() {

    /**
     * pageIndex is sent as text, so 3 becomes "3"; the page size of 20 must match the short-page
     * check in AllPageConsumer.
     */
    fun loadPage(fragment: AllFragment, pageIndex: Int) {
        val activity = fragment.activity as BillActivity
        val params = HashMap<String, String>()
        params["version"] = "3.0"
        params["requestId"] = ""
        params["walletId"] = Constants.walletId
        params["merchantId"] = Constants.merchantId
        params["pageSize"] = "20"
        params["startDateTime"] = "2018-08-01 00:00:00"
        // The end bound is today's date with the last second of the day appended, so records from
        // later today fall inside the range.
        params["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"
        params["pageIndex"] = "" + pageIndex
        params["tradeType"] = ""
        // The direction is left as an empty string, unlike the DECREASE and INCREASE values the
        // cost and income models send.
        params["direction"] = ""
        params["tradeSubType"] = ""

        val api = ApiClient.getInstance().create(activity.applicationContext,
                PayService::class.java)
        // The dialog is shown before subscribing; only the success path hides it here.
        activity.showLoadingDialog()
        api.queryTradeRecords(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AllPageConsumer(activity, fragment),
                        AllErrorHandler(fragment, activity, activity))
    }

    private class AllPageConsumer(val activity: BillActivity,
                                  val fragment: AllFragment) : ResultConsumer<Any> {
        override fun accept(d: Any) {
            // Any other result type throws ClassCastException at this cast.
            handleResponse(d as ResponseBean.Records)
        }

        private fun handleResponse(d: ResponseBean.Records) {
            // These two calls run before the null check, so a response with null records still
            // ends loading.
            activity.hideLoadingDialog()
            fragment.completeLoading()
            val records = d.records
            if (records != null) {
                // A short page means there is nothing more to load
                if (records.size < 20) {
                    // With exactly 20 records hasMore stays set, so one more request returning
                    // fewer is needed to stop paging.
                    fragment.setHasMore(false)
                }
                if (records.size > 0) {
                    fragment.appendTransactions(records)
                }
            }
        }
    }

    private class AllErrorHandler(val fragment: AllFragment,
                                  val activity: BillActivity,
                                  host: BaseActivity) : ErrorConsumer(host) {
        override fun accept(e: Throwable) {
            // ErrorConsumer handles the error first, with the BillActivity as host, then the
            // fragment stops its loading state.
            super.accept(e)
            fragment.completeLoading()
        }
    }
}
