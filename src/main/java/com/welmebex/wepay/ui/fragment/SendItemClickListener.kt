/*
 * Item click handler set on the send list's adapter; each click reads the size of
 * SendHistory.transactions.
 */
package com.welmebex.wepay.ui.fragment

import android.view.View

import app.monitor.net.ClickableAdapter

object SendItemClickListener : ClickableAdapter.OnItemClickListener{

    override fun onItemClick(view: View?, position: Int) {
        val size = SendHistory.transactions.size
    }
}
