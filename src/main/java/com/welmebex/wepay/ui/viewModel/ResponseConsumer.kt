/*
 * Takes one page of trade records on the main thread. It hides the loading dialog and ends
 * load-more, marks the end of the data when the page is short, and appends any records it
 * received.
 */
package com.welmebex.wepay.ui.viewModel

import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.fragment.SendFragment
import app.monitor.net.ResultConsumer

class ResponseConsumer(private val activity : BaseActivity, private val fragment: SendFragment) : ResultConsumer<Any> {
    override fun accept(o: Any?) {
        handleResponse(o as ResponseBean.Records)
    }

    fun handleResponse(response:ResponseBean.Records){
        activity.hideLoadingDialog()
        fragment.completeLoadMore()
        // fewer than a full page (20) means there is nothing more to load
        if(response.records!=null&&response.records.size<20){
            fragment.setHasMore(false)
        }
        // For example, 20 records are appended and paging stays on. 5 records are appended and
        // paging stops. An empty list stops paging and appends nothing. A null list changes
        // neither.
        if (response.records!=null&&response.records.size>0){
            fragment.addTransactions(response.records)
        }
    }
}
