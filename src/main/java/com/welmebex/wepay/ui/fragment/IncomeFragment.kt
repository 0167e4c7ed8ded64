/*
 * Lists transactions loaded through IncomeViewModel, one page at a time. All state lives in the
 * shared IncomeHistory object: the row list, the page counter and the adapter. When the activity
 * is created, the holder is reset, page 0 is requested and an adapter over the shared list is
 * bound to the load-more view. Load-more raises the page and requests it. The fragment passes
 * itself to loadPage and offers appendTransactions, setHasMore and completeLoading for the
 * results.
 */
package com.welmebex.wepay.ui.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.monitor.net.ClickableAdapter
import app.monitor.net.TransactionAdapter
import com.fenretix.sdk.wepay.ui.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.TransactionDetailActivity
import com.welmebex.wepay.ui.viewModel.IncomeViewModel
import com.sk.weichat.R
import kotlinx.android.synthetic.main.income_fragment.*
import java.io.Serializable

/**
 * Shows order transactions, keeping list state in the shared IncomeHistory holder.
 */
class IncomeFragment : Fragment() {
    private lateinit var viewModel: IncomeViewModel

    companion object Factory {
        fun newInstance(type: Int): IncomeFragment {
            val fragment = IncomeFragment()

            val args = Bundle()
            args.putInt("type", type)
            // The type is kept in the arguments bundle, which the system restores on recreation.
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.income_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(IncomeViewModel::class.java)

        // IncomeHistory is shared across instances, so it is reset here to keep a reopened screen
        // from showing old and duplicate rows.
        IncomeHistory.transactions.clear()
        IncomeHistory.page = 0

        // The load starts before the adapter exists. Rows appended meanwhile land in the shared
        // list, which the adapter below wraps, so none are lost.
        viewModel.loadPage(this, IncomeHistory.page)

        recycler_view.setLinearLayout()

        IncomeHistory.adapter = TransactionAdapter(activity?.applicationContext!!, IncomeHistory.transactions)
        IncomeHistory.adapter?.setOnItemClickListener(object : ClickableAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Positions equal to or beyond the list size, such as 3 for three rows, are
                // ignored. Each Transaction must be Serializable for the cast to succeed.
                if (position < IncomeHistory.transactions.size) {
                    startActivity(Intent(activity?.applicationContext, TransactionDetailActivity::class.java)
                            .putExtra("transaction", IncomeHistory.transactions[position] as Serializable))
                }
            }
        })

        recycler_view.adapter = IncomeHistory.adapter

        recycler_view.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
            // A refresh gesture just ends the indicator and does not reload anything.
            override fun onRefresh() {
                recycler_view.setPullLoadMoreCompleted()
            }

            override fun onLoadMore() {
                // Starting from page 0, the first load-more asks for page 1.
                IncomeHistory.page = IncomeHistory.page + 1
                viewModel.loadPage(this@IncomeFragment, IncomeHistory.page)
            }
        })
    }

    fun setHasMore(hasNext: Boolean) {
        recycler_view.setHasMore(hasNext)
    }

    fun appendTransactions(data: ArrayList<ResponseBean.Transaction>) {
        // Nothing happens for an empty page. Otherwise the rows are appended and every row is
        // rebound.
        if (data.size > 0) {
            IncomeHistory.transactions.addAll(data)
            IncomeHistory.adapter?.items = IncomeHistory.transactions
            IncomeHistory.adapter?.notifyDataSetChanged()
        }
    }

    fun completeLoading() {
        recycler_view.setPullLoadMoreCompleted()
    }

    /**
     * IncomeHistory and its adapter stay filled after the view goes, and the next
     * onActivityCreated clears them.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
