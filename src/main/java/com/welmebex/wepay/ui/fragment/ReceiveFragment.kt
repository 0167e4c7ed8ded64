/*
 * Shows receive-type transaction records in a paged, pull-to-load list backed by the
 * ReceiveHistory singleton. Setup resets that shared state, requests page 0 from ReceiveViewModel,
 * then binds a TransactionAdapter over ReceiveHistory.transactions. The fragment passes itself to
 * loadTradeRecords; addTransactions appends a page and refreshes the adapter, while setHasMore and
 * completeLoadMore update the list's loading state.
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
import com.welmebex.wepay.ui.viewModel.ReceiveViewModel
import com.sk.weichat.R
import kotlinx.android.synthetic.main.all_fragment.*

class ReceiveFragment : Fragment() {
    companion object {
        fun newInstance(type: Int): ReceiveFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = ReceiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: ReceiveViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.all_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ReceiveViewModel::class.java)
        // Reset before the first request so that rows and a page count left in the singleton by an
        // earlier instance are not mixed into page 0.
        ReceiveHistory.transactions.clear()
        ReceiveHistory.page = 0
        // This request goes out before the adapter is created; an early addTransactions call still
        // appends to ReceiveHistory.transactions, and its adapter calls are skipped by the
        // null-safe operators.
        viewModel.loadTradeRecords(this, ReceiveHistory.page)
        all_recycler_view.setLinearLayout()
        // The !! throws if the fragment has no activity at this point.
        ReceiveHistory.adapter = TransactionAdapter(activity?.applicationContext!!, ReceiveHistory.transactions)
        ReceiveHistory.adapter?.setOnItemClickListener(ReceiveItemClickListener)
        all_recycler_view.pullRefreshEnable = true
        all_recycler_view.setHasMore(true)
        all_recycler_view.adapter = ReceiveHistory.adapter
        all_recycler_view.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
            override fun onRefresh() {
                all_recycler_view.setPullLoadMoreCompleted()
            }

            // The page advances before the request, so the first load-more asks for page 1.
            override fun onLoadMore() {
                ReceiveHistory.page++
                viewModel.loadTradeRecords(this@ReceiveFragment, ReceiveHistory.page)
            }
        })
    }

    fun setHasMore(isMore: Boolean){
        all_recycler_view.setHasMore(isMore)
    }

    fun completeLoadMore(){
        all_recycler_view.setPullLoadMoreCompleted()
    }

    fun addTransactions(data: ArrayList<ResponseBean.Transaction>){
        // An empty page leaves the list and adapter untouched.
        if(data.size > 0){
            ReceiveHistory.transactions.addAll(data)
            ReceiveHistory.adapter?.items = ReceiveHistory.transactions
            ReceiveHistory.adapter?.setTradeType(5) //收
            ReceiveHistory.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
