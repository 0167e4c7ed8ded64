/*
 * Shows send-type transaction records in a paged, pull-to-load list whose data, adapter and page
 * live in the SendHistory singleton. Setup clears that state, requests page 0 from SendViewModel
 * and attaches a TransactionAdapter over SendHistory.transactions. Passing itself to
 * loadTradeRecords lets the caller append results through addTransactions and update loading state
 * through setHasMore and completeLoadMore.
 */
package com.welmebex.wepay.ui.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.monitor.net.TransactionAdapter
import com.fenretix.sdk.wepay.ui.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.viewModel.SendViewModel
import com.sk.weichat.R
import kotlinx.android.synthetic.main.income_fragment.*

class SendFragment : Fragment() {
    companion object {
        fun newInstance(type: Int): SendFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = SendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: SendViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.income_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(SendViewModel::class.java)
        // Clearing first stops rows and the page index from a previous instance, which survive in
        // the singleton, from leaking into this list.
        SendHistory.transactions.clear()
        SendHistory.page = 0
        viewModel.loadTradeRecords(this, SendHistory.page)
        recycler_view.setLinearLayout()
        SendHistory.adapter = TransactionAdapter(activity?.applicationContext!!, SendHistory.transactions)
        SendHistory.adapter?.setOnItemClickListener(SendItemClickListener)
        recycler_view.pullRefreshEnable = true
        recycler_view.setHasMore(true)
        recycler_view.adapter = SendHistory.adapter
        recycler_view.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
            // Refresh only stops the indicator; it does not reload or reset the page.
            override fun onRefresh() {
                recycler_view.setPullLoadMoreCompleted()
            }

            // Incrementing before loading means page 0 comes from setup and each load-more asks
            // for the next page: 1, 2, and so on.
            override fun onLoadMore() {
                SendHistory.page++
                viewModel.loadTradeRecords(this@SendFragment, SendHistory.page)
            }
        })
    }

    fun setHasMore(isMore: Boolean){
        recycler_view.setHasMore(isMore)
    }

    fun completeLoadMore(){
        recycler_view.setPullLoadMoreCompleted()
    }

    fun addTransactions(data: ArrayList<ResponseBean.Transaction>){
        // Empty results are skipped, so the adapter is not refreshed for them.
        if(data.size > 0){
            SendHistory.transactions.addAll(data)
            SendHistory.adapter?.items = SendHistory.transactions
            SendHistory.adapter?.setTradeType(4) //发
            SendHistory.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
