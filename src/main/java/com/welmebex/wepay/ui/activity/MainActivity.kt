/*
 * Shows a wallet screen through data binding: setContentView stores the binding, fetchData
 * attaches a WalletViewModel and starts it in mode 0 or 1, and onResume refreshes the balance.
 * Every later step goes through the nullable binding, so nothing runs until setContentView has set
 * it.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.Toolbar
import android.text.Html
import android.widget.TextView
import app.monitor.net.ActivityMain001Binding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.WalletViewModel
import com.sk.weichat.R

class MainActivity : BaseActivity() {
    var binding: ActivityMain001Binding? = null
    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "我的钱包"
        super.initActionBar()
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor("#2765FD"))
        findViewById<TextView>(R.id.webox_toolbar_name).setTextColor(Color.parseColor("#ffffff"))
        // Html.fromHtml renders the u tag as underlined text.
        findViewById<TextView>(R.id.weiBtn).text = Html.fromHtml("<u>立即到账</u>")
    }

    override fun fetchData() {
        binding?.setViewModel(WalletViewModel(this@MainActivity))
        // Comparing the literal first means a missing extra (null) selects mode 1.
        if ("0" == intent.getStringExtra("authType")) {
            binding?.getViewModel()?.initWallet(0);
        } else {
            binding?.getViewModel()?.initWallet(1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while the binding or view model is null.
        binding?.getViewModel()?.refreshBalance()
    }

    override fun setContentView() {
        binding = DataBindingUtil.setContentView<ActivityMain001Binding>(this, R.layout.activity_main_001)
    }
}
