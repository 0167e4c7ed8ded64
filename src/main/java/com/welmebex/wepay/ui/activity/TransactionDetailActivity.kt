/*
 * Shows one trade record that arrives as a serializable extra. The binding gets the record itself,
 * and the amount, type and income-or-expense texts are then filled in from it by hand.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.widget.TextView
import app.monitor.net.ActivityTransactionDetailBinding
import app.monitor.net.TransactionAdapter
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.bean.ResponseBean
import com.sk.weichat.R

/** One trade record: its amount, type, time, request id and serial number. */
class TransactionDetailActivity : BaseActivity() {
    var binding: ActivityTransactionDetailBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transaction_detail)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "账单详情"
        super.initActionBar()
    }

    override fun fetchData() {
        // The cast throws if the extra is missing or has another type.
        val transaction = intent.getSerializableExtra("transaction") as ResponseBean.Transaction
        binding?.transaction = transaction
        binding?.amountText?.text = TransactionAdapter.signedAmount(transaction)
        // The summary is shown when present, otherwise the trade type.
        binding?.typeText?.text = transaction.summary ?: transaction.tradeType
        // Only the direction INCREASE reads as income; anything else, null included, reads as
        // expense.
        binding?.tipsText?.text = if ("INCREASE" == transaction.direction) "收入" else "支出"
    }
}
