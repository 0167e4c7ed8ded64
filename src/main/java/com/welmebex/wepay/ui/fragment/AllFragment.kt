/*
 * Lists all transactions page by page. On activity creation it resets the shared AllHistory
 * holder, asks AllViewModel for page 0 and binds a TransactionAdapter over AllHistory.transactions
 * to the pull-to-load-more view. Each load-more raises AllHistory.page and requests that page. The
 * fragment passes itself to loadPage and offers appendTransactions, setHasMore and completeLoading
 * for reporting a page back.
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
import com.welmebex.wepay.ui.viewModel.AllViewModel
import com.sk.weichat.R
import kotlinx.android.synthetic.main.all_fragment.*
import java.io.Serializable

/**
 * Shows the full transaction list in a pull-to-load-more view, with list state kept in the shared
 * AllHistory holder.
 */
class AllFragment : Fragment() {
    private lateinit var viewModel: AllViewModel

    companion object Factory {
        /**
         * The type value goes into the arguments bundle under "type", so it survives the system
         * recreating the fragment.
         */
        fun newInstance(type: Int): AllFragment {
            val fragment = AllFragment()

            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.all_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(AllViewModel::class.java)

        // AllHistory is shared, so clearing it and resetting the page stops rows from an
        // earlier visit being appended again.
        AllHistory.transactions.clear()
        AllHistory.page = 0

        // This request starts before the adapter exists. If rows arrive first, appendTransactions
        // skips the null adapter, and the adapter built below wraps the same list, so they still
        // show.
        viewModel.loadPage(this, AllHistory.page)

        all_recycler_view.setLinearLayout()

        // The adapter takes the shared list itself, so later appends to
        // AllHistory.transactions reach the view.
        AllHistory.adapter = TransactionAdapter(activity?.applicationContext!!, AllHistory.transactions)
        AllHistory.adapter?.setOnItemClickListener(object : ClickableAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // A click at or past the list length, such as position 5 in a five-row list, opens
                // nothing. The cast needs each Transaction to be Serializable or it throws.
                if (position < AllHistory.transactions.size) {
                    startActivity(Intent(activity?.applicationContext, TransactionDetailActivity::class.java)
                            .putExtra("transaction", AllHistory.transactions[position] as Serializable))
                }
            }
        })

        all_recycler_view.setPullRefreshEnable(true)
        all_recycler_view.setHasMore(true)
        all_recycler_view.adapter = AllHistory.adapter

        all_recycler_view.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
            override fun onRefresh() {
                // Pull-to-refresh only clears the indicator, so the list and page stay as they
                // are.
                all_recycler_view.setPullLoadMoreCompleted()
            }

            override fun onLoadMore() {
                // The page is raised before the request, so after two load-more events page 2 is
                // fetched.
                AllHistory.page = AllHistory.page + 1
                viewModel.loadPage(this@AllFragment, AllHistory.page)
            }
        })
    }

    fun setHasMore(hasNext: Boolean) {
        all_recycler_view.setHasMore(hasNext)
    }

    fun completeLoading() {
        // The ?. skips the call when the synthetic view lookup yields null, as after the view is
        // destroyed.
        all_recycler_view?.setPullLoadMoreCompleted()
    }

    fun appendTransactions(data: ArrayList<ResponseBean.Transaction>) {
        // An empty page changes nothing. Otherwise the rows go onto the shared list and the whole
        // adapter is redrawn.
        if (data.size > 0) {
            AllHistory.transactions.addAll(data)
            AllHistory.adapter?.items = AllHistory.transactions
            AllHistory.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
