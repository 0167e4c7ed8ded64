/*
 * Shows the outcome of a finished payment from its intent extras. The type picks the title and the
 * detail line, the amount follows a currency sign, and the done button closes the page.
 */
package com.welmebex.wepay.ui.activity

import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.sk.weichat.R

/** The result page of a recharge (type 1), a transfer (type 3) or an order payment (type 5). */
class EndingActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_ending)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "结果"
        super.initActionBar()
    }

    override fun fetchData() {
        // A missing type reads as 0, which gives the default title and an empty detail line.
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.ending_title).text = when (type) {
            1 -> "充值成功"
            3 -> "转账成功"
            else -> "支付成功"
        }
        findViewById<TextView>(R.id.ending_amount).text = "¥" + intent.getStringExtra("amount")
        findViewById<TextView>(R.id.ending_detail).text = when (type) {
            3 -> "收款钱包：" + intent.getStringExtra("targetWalletId")
            5 -> intent.getStringExtra("description")
            else -> ""
        }
        findViewById<TextView>(R.id.ending_done).setOnClickListener { finish() }
    }
}
