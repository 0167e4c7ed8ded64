/*
 * Runs the order payment screen. It binds a layout to an OrderPayViewModel, limits what can be
 * typed into the amount field, and maps the payment-mode spinner to a pay type. The spinner
 * listener reaches the view model through binding, so it does nothing until setContentView has
 * stored the binding and fetchData has set the view model.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import app.monitor.net.OrderPayBinding
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.OrderPayViewModel
import com.sk.weichat.R

class OrderPayActivity : BaseActivity() {

    /**
     * Stays null until setContentView runs, and every later access uses a safe call.
     */
    var binding: OrderPayBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_pay)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "订单支付"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.viewModel = OrderPayViewModel(this)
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
                // A "." typed at the very start sets the field to "0." plus the old text, with the
                // cursor after "0.", so "5" gives "0.5". The checks below still run with the
                // original arguments.
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0$source$dest")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }

                // Once two digits follow the dot, inserts after the dot are refused. For "12.34"
                // the length minus the dot index is 3, so dstart 3 to 5 is refused but dstart 2,
                // before the dot, is allowed.
                if (dest.toString().indexOf(".") != -1 && dest!!.length - dest.toString().indexOf(".") > 2 && dest.length - dstart < 3) {
                    return ""
                }

                // Drops a second decimal point.
                if (dest.toString().indexOf(".") != -1 && source.toString() == ".") {
                    return ""
                }

                // Null keeps the typed text as it is.
                return null
            }

        })

        val spinner = findViewById<Spinner>(R.id.spinner_payMode)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Position 0 gives ONLINEPAY and hides the remark and timeout rows. Any other position
            // gives APP_PAY and shows them.
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                binding?.let {
                    // Ignores the selection if no view model is attached yet.
                    val viewModel = it.viewModel ?: return
                    val payType =
                            if (position == 0) {
                                findViewById<RelativeLayout>(R.id.rl_remark).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_timeout).visibility = View.GONE
                                AuthType.ONLINEPAY.name
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_remark).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_timeout).visibility = View.VISIBLE
                                AuthType.APP_PAY.name
                            }
                    viewModel.payType = payType
                }
            }
        }

    }
}
