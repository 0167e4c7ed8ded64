/*
 * Provides a configuration screen that binds a StartViewModel and copies six spinner choices into
 * its observable fields as strings. setContentView creates the binding, and fetchData then
 * attaches the view model and the listeners. Each listener reads binding?.viewModel at selection
 * time, so it writes to whichever view model is current and does nothing while either one is null.
 * A spinner position is used as a direct index into the matching options list. Because of this,
 * each list must have the same number of entries, in the same order, as its spinner.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.DataBindingUtil
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.StartViewModel
import com.sk.weichat.R
import app.monitor.net.ActivityStartBinding

class StartActivity : BaseActivity() {
    /**
     * Index 0 is "false" and index 1 is "true", kept as strings because the view model fields are
     * set with strings.
     */
    var keyboardOptions = arrayListOf("false", "true")
    var balanceOptions = arrayListOf("false", "true")
    /**
     * Four spinners share this list: position 0 maps to the empty string and positions 1 to 6 map
     * to #RRGGBB hex codes. For example, position 2 gives "#008000".
     */
    private var colorOptions = arrayListOf("", "#0000FF", "#008000","#FFFF00","#FF0000","#FFFFFF","#000000")
    var binding: ActivityStartBinding? = null
    override fun setContentView() {
        // DataBindingUtil inflates the layout, sets it as the content view and returns the
        // generated binding, which fetchData relies on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start)
    }

    override fun initActionBar() {
        // The title is set before super.initActionBar runs.
        val title = findViewById<TextView>(R.id.webox_toolbar_name)
        title.text = "钱包配置"
        super.initActionBar()
    }

    override fun fetchData() {
        // A new view model is assigned on each fetchData call, so any values chosen earlier are
        // held only by the old instance.
        binding?.viewModel = StartViewModel(this)
        val keyboardSpinner: Spinner = findViewById(R.id.spinner_keyboard)
        keyboardSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // With nothing selected, the default is "true", whereas position 0 maps to
                // "false".
                binding?.viewModel?.randomKeyboard?.set("true")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A position above 1 would throw IndexOutOfBoundsException, since the list has two
                // entries.
                binding?.viewModel?.randomKeyboard?.set(keyboardOptions[position])
            }
        }
        val onlyBalanceSpinner: Spinner = findViewById(R.id.spinner_isOnlySupportBalance)
        onlyBalanceSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // With nothing selected, this falls back to "false", the same value as position 0.
                binding?.viewModel?.onlySupportBalance?.set("false")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                binding?.viewModel?.onlySupportBalance?.set(balanceOptions[position])
            }
        }
        val colorSpinner: Spinner = findViewById(R.id.spinner_color)
        colorSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            // Leaves toolBarColor unchanged when nothing is selected, as do the other three color
            // spinners.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // For example, selecting position 3 sets "#FFFF00".
                binding?.viewModel?.toolBarColor?.set(colorOptions[position])
            }
        }
        val titleTextColorSpinner: Spinner = findViewById(R.id.spinner_titleTextColor)
        titleTextColorSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Uses the same colorOptions list, so positions mean the same colors as in the
                // toolbar spinner.
                binding?.viewModel?.toolBarTextColor?.set(colorOptions[position])
            }
        }
        val buttonColorSpinner: Spinner = findViewById(R.id.spinner_buttonColor)
        buttonColorSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Selecting position 0 writes the empty string rather than a color code.
                binding?.viewModel?.buttonColor?.set(colorOptions[position])
            }
        }
        val buttonTextColorSpinner: Spinner = findViewById(R.id.spinner_buttonTextColor)
        buttonTextColorSpinner.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions past 6 would throw, because colorOptions holds seven entries.
                binding?.viewModel?.buttonTextColor?.set(colorOptions[position])
            }
        }

    }
}
