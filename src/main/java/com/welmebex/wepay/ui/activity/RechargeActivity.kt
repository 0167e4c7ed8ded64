/*
 * Hosts the recharge form through data binding. setContentView keeps the binding of the inflated
 * layout, and fetchData hands it a RechargeViewModel built with this activity; if binding is still
 * null at that point, no model is set.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.widget.TextView
import app.monitor.net.RechargeBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.RechargeViewModel
import com.sk.weichat.R

/** Recharge: the amount, then the bank card to pay it from. */
class RechargeActivity : BaseActivity() {
    var binding: RechargeBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "充值"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.viewModel = RechargeViewModel(this)
    }
}
