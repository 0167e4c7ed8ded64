/*
 * Runs the order refund screen. setContentView stores the data binding, and fetchData attaches an
 * OrderRefundViewModel. initActionBar sets the title and fits the amount field with a filter that
 * adds a leading zero, refuses a second dot and caps input at two decimal places.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.Spanned
import android.widget.TextView
import app.monitor.net.OrderRefundBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.OrderRefundViewModel
import com.sk.weichat.R

class OrderRefundActivity : BaseActivity() {

    var binding: OrderRefundBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_refund)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "订单支付退款"
        super.initActionBar()
        val amount = findViewById<AppCompatEditText>(R.id.amount)
        // Keeps the amount to a single decimal point with at most two decimal places
        amount.filters = arrayOf(object : InputFilter {
            override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
            ): CharSequence? {
                // A leading "." sets the field to "0." plus the existing text, with the cursor
                // after "0.". The checks below still run.
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0$source$dest")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }

                // With two digits already after the dot, inserts after it are refused. "7.25" has
                // length 4 and dot index 1, so dstart 2 or more is blocked while dstart 1 is
                // allowed.
                if (dest.toString().indexOf(".") != -1 && dest!!.length - dest.toString().indexOf(".") > 2 && dest.length - dstart < 3) {
                    return ""
                }

                // Refuses a second decimal point.
                if (dest.toString().indexOf(".") != -1 && source.toString() == ".") {
                    return ""
                }

                return null
            }

        })
    }

    override fun fetchData() {
        // If setContentView has not stored the binding, no view model is attached.
        binding?.viewModel = OrderRefundViewModel(this)
    }

}
