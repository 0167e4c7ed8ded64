/*
 * Loads one page of outgoing trade records for CostFragment by sending direction DECREASE.
 * loadPage fills the query map, shows the loading dialog on BillActivity and runs
 * queryTradeRecords on the io scheduler, delivering on the main thread. CostPageConsumer hides the
 * dialog, ends loading, clears hasMore when fewer than 20 records return and appends any it got.
 * CostErrorHandler hands the error to ErrorConsumer and then ends loading. The fragment must be
 * attached to a BillActivity, since loadPage casts its activity.
 */
package com.welmebex.wepay.ui.viewModel

import android.arch.lifecycle.ViewModel
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.BillActivity
import com.welmebex.wepay.ui.fragment.CostFragment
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

class CostViewModel : ViewModel() {

    /**
     * The page size is fixed at 20 and pageIndex is concatenated into text, so page 2 is sent as
     * "2".
     */
    fun loadPage(fragment: CostFragment, pageIndex: Int) {
        val activity = fragment.activity as BillActivity
        val params = HashMap<String, String>()
        params["version"] = "3.0"
        params["requestId"] = ""
        params["walletId"] = Constants.walletId
        params["merchantId"] = Constants.merchantId
        params["pageSize"] = "20"
        params["startDateTime"] = "2018-08-01 00:00:00"
        // The end bound is today formatted as yyyy-MM-dd followed by 23:59:59, covering the whole
        // current day.
        params["endDateTime"] = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 23:59:59"
        params["pageIndex"] = "" + pageIndex
        params["tradeType"] = ""
        // DECREASE limits the query to one direction; the other parameters match the all and
        // income models.
        params["direction"] = "DECREASE"
        params["tradeSubType"] = ""

        val api = ApiClient.getInstance().create(activity.applicationContext,
                PayService::class.java)
        // The dialog shown here is hidden by CostPageConsumer on success.
        activity.showLoadingDialog()
        api.queryTradeRecords(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CostPageConsumer(activity, fragment),
                        CostErrorHandler(fragment, activity, activity))
    }

    private class CostPageConsumer(
            private val activity: BillActivity,
            private val fragment: CostFragment) : ResultConsumer<Any> {
        override fun accept(d: Any) {
            // A result of any other type throws ClassCastException here.
            handleResponse(d as ResponseBean.Records)
        }

        private fun handleResponse(d: ResponseBean.Records) {
            activity.hideLoadingDialog()
            // Loading is ended before records are checked, so a null list still clears the spinner
            // but appends nothing.
            fragment.completeLoading()
            val records = d.records
            if (records != null) {
                // A short page means there is nothing more to load
                if (records.size < 20) {
                    // A full page of 20 leaves hasMore unchanged, so paging stops only after a
                    // page with fewer records.
                    fragment.setHasMore(false)
                }
                if (records.size > 0) {
                    // An empty page appends nothing; it has already cleared hasMore above.
                    fragment.appendTransactions(records)
                }
            }
        }
    }

    private class CostErrorHandler(
            val fragment: CostFragment,
            val activity: BillActivity,
            host: BaseActivity) : ErrorConsumer(host) {

        override fun accept(e: Throwable) {
            // ErrorConsumer receives the error first, then the fragment's loading state is ended.
            super.accept(e)
            fragment.completeLoading()
        }
    }
}
