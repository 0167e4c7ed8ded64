/*
 * Shows the transfer screen: the layout is inflated through data binding, a TransferViewModel is
 * bound to it in fetchData, and the amount field gets an input filter that limits decimals.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.Spanned
import android.widget.TextView
import app.monitor.net.ActivityTransferBinding
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.TransferViewModel
import com.sk.weichat.R

class TransferActivity : BaseActivity() {

    var binding: ActivityTransferBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "转账"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.viewModel = TransferViewModel(this)
        // Keeps the amount to at most two decimal places and a single decimal point
        findViewById<AppCompatEditText>(R.id.amount).filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // A dot inserted at the very start rewrites the field as "0." plus the existing
                // text and moves the cursor after "0.".
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0${source}${dest.toString()}")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }
                if(dest.toString().indexOf(".") != -1){
                    // Counts the dot and everything after it, so "12.34" gives 5 - 2 = 3, meaning
                    // two decimals are already present.
                    var num = dest!!.length - dest.toString().indexOf(".")
                    if(num > 2){
                        // With two decimals present, input is dropped when it would land in the
                        // fractional part; in "12.34", dstart 3 gives 5 - 3 = 2 and is refused,
                        // while dstart 2 (before the dot) gives 3 and passes.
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
    }
}
