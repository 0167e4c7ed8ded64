/*
 * Hosts the open-wallet form through data binding. setContentView keeps the binding of the
 * inflated layout, and fetchData then gives it an OpenWalletViewModel built with this activity.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.widget.TextView
import app.monitor.net.ActivityOpenWalletBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.OpenWalletViewModel
import com.sk.weichat.R

/** Open a wallet: name, ID number and phone; the SDK then installs the wallet's certificate. */
class OpenWalletActivity : BaseActivity() {
    var binding: ActivityOpenWalletBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_open_wallet)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "开通钱包"
        super.initActionBar()
    }

    override fun fetchData() {
        // The ?. skips the assignment while binding is still null.
        binding?.viewModel = OpenWalletViewModel(this)
    }
}
