/*
 * Hosts the send-red-packet form through data binding. fetchData builds a RedPacketViewModel, sets
 * its title from the name extra and only then binds it, so the layout already sees the title on
 * its first bind.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.widget.TextView
import app.monitor.net.ActivityRedPacketBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.RedPacketViewModel
import com.sk.weichat.R

/** Send a red packet from the wallet of the name in the extras. */
class RedPacketsActivity : BaseActivity() {
    var binding: ActivityRedPacketBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_red_packet)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "发红包"
        super.initActionBar()
    }

    override fun fetchData() {
        val viewModel = RedPacketViewModel(this)
        // A missing name extra gives an empty title.
        viewModel.title.set(intent.getStringExtra("name") ?: "")
        binding?.viewModel = viewModel
    }
}
