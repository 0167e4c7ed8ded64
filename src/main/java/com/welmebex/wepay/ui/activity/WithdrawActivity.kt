/*
 * Shows the withdrawal screen. The layout is bound to a WithdrawViewModel, the amount field gets
 * the same two-decimal input filter as the transfer screen, and each edit recomputes the fee, the
 * arrival amount and the button text in the view model. The activity registers on the event bus
 * when its layout is set and unregisters in onDestroy. It closes itself when a
 * WithdrawSuccessEvent arrives on the main thread.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.TextView
import app.monitor.net.ActivityWithdrawBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.WithdrawViewModel
import com.welmebex.wepay.ui.wallet.WithdrawSuccessEvent
import com.sk.weichat.R
import com.sk.weichat.util.EventBusHelper
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.math.BigDecimal
import java.text.DecimalFormat

class WithdrawActivity : BaseActivity() {

    var binding: ActivityWithdrawBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw)
        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onWalletRefresh(event: WithdrawSuccessEvent?) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "余额提现"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.viewModel = WithdrawViewModel(this)
        // Keeps the amount to at most two decimal places and a single decimal point
        findViewById<AppCompatEditText>(R.id.amount).filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // Same filter as the transfer screen: a leading dot becomes "0.", a second dot is
                // dropped, and a third decimal digit is refused.
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0${source}${dest.toString()}")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }
                if(dest.toString().indexOf(".") != -1){
                    var num = dest!!.length - dest.toString().indexOf(".")
                    if(num > 2){
                        if(dest.length - dstart < 3){
                            return ""
                        }
                    }
                }
                var preText = dest.toString()
                var inputText = source.toString()
                if( preText.indexOf(".") != -1 && inputText == "."){
                    return ""
                }
                return null
            }

        })
        findViewById<AppCompatEditText>(R.id.amount).addTextChangedListener(object : TextWatcher {
            // Clearing the field makes BigDecimal parsing throw; the catch leaves the bound fields
            // at their last values.
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Fee is 0.8% of the amount plus a fixed 1.00
                    var df = DecimalFormat("0.00")
                    // For "100", fee = 0.80 and arrival = 100 - 0.80 - 1.00 = 98.20, so
                    // arrivalAmount becomes "9820", the button shows 98.20 and the fee label shows
                    // 1.80.
                    var fee = BigDecimal("${s}").multiply(BigDecimal(0.008)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    var amount = BigDecimal("${s}").toDouble()
                    var arrivalAmount = BigDecimal(amount - fee - 1.00).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    // Stored as a whole number of hundredths; amounts up to 1.00 give a negative
                    // result, e.g. 1.00 yields -0.01, stored as "-1".
                    binding?.viewModel?.arrivalAmount?.set("${Math.round(arrivalAmount * 100)}")
                    binding?.viewModel?.buttonText?.set("下一步（实际到账金额：${df.format(arrivalAmount)} 元)")
                    binding?.viewModel?.fee?.set("手续费金额${df.format(fee + 1.00)}元")
                } catch (e: Exception) {
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }
}
