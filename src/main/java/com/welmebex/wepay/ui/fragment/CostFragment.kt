/*
 * Lists bill transactions page by page through CostViewModel. The shared CostHistory object holds
 * the rows, the current page and the adapter. On activity creation the holder is reset, page 0 is
 * requested and a TransactionAdapter over CostHistory.transactions is bound to the load-more view.
 * Each load-more event then requests the following page. The fragment hands itself to loadPage and
 * offers appendTransactions, setHasMore and completeLoading for reporting pages back.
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
import com.welmebex.wepay.ui.viewModel.CostViewModel
import com.sk.weichat.R
import kotlinx.android.synthetic.main.cost_fragment.*
import java.io.Serializable

/**
 * Shows bill transactions, keeping list state in the shared CostHistory holder.
 */
class CostFragment : Fragment() {
    private lateinit var viewModel: CostViewModel

    companion object Factory {
        fun newInstance(type: Int): CostFragment {
            val fragment = CostFragment()

            val args = Bundle()
            args.putInt("type", type)
            // Arguments stored here are kept when the system recreates the fragment.
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cost_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(CostViewModel::class.java)

        // CostHistory outlives the fragment, so it is emptied and the page reset to 0 before the
        // first load to avoid duplicate rows.
        CostHistory.transactions.clear()
        CostHistory.page = 0

        // The request goes out before the adapter is built. A null adapter is skipped by
        // appendTransactions, and the new adapter wraps the same list, so early rows still appear.
        viewModel.loadPage(this, CostHistory.page)

        cost_recycler_view.setLinearLayout()

        CostHistory.adapter = TransactionAdapter(activity?.applicationContext!!, CostHistory.transactions)
        CostHistory.adapter?.setOnItemClickListener(object : ClickableAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Clicks at or past the list length are ignored, and the cast needs each
                // Transaction to be Serializable.
                if (position < CostHistory.transactions.size) {
                    startActivity(Intent(activity?.applicationContext, TransactionDetailActivity::class.java)
                            .putExtra("transaction", CostHistory.transactions[position] as Serializable))
                }
            }
        })

        // Pull-to-refresh is switched off for this list, so paging comes from load-more.
        cost_recycler_view.setPullRefreshEnable(false)
        cost_recycler_view.adapter = CostHistory.adapter

        cost_recycler_view.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
            override fun onRefresh() {
                cost_recycler_view.setPullLoadMoreCompleted()
            }

            override fun onLoadMore() {
                // The increment comes first, so the first load-more requests page 1 and the second
                // requests page 2.
                CostHistory.page = CostHistory.page + 1
                viewModel.loadPage(this@CostFragment, CostHistory.page)
            }
        })
    }

    fun setHasMore(hasNext: Boolean) {
        cost_recycler_view.setHasMore(hasNext)
    }

    fun completeLoading() {
        // There is no ?. here, so the view must still exist when this is called.
        cost_recycler_view.setPullLoadMoreCompleted()
    }

    fun appendTransactions(data: ArrayList<ResponseBean.Transaction>) {
        // A zero-size page skips both the append and the redraw.
        if (data.size > 0) {
            CostHistory.transactions.addAll(data)
            CostHistory.adapter?.items = CostHistory.transactions
            CostHistory.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
