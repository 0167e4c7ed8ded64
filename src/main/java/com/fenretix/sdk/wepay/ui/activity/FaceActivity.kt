/*
 * Runs a portrait-verification flow made of two fragment slots. The top slot switches between
 * StartPageFragment and ResultFragment, and the bottom slot always holds BottomButtonFragment,
 * which learns the current state through the extra_state extra. The screen opens in the start
 * state with the launching intent's extras. onActivityResult then moves to the result state on
 * RESULT_OK, or back to the start state with the result code attached. Pressing back reports a
 * cancellation to the WalletPay callback for business flows that are not certificate updates.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.widget.TextView
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.fragment.BottomButtonFragment
import com.fenretix.sdk.wepay.ui.fragment.ResultFragment
import com.fenretix.sdk.wepay.ui.fragment.StartPageFragment
import com.welmebex.sdk.integrations.R

class FaceActivity : BaseActivity() {
    private var mStartPageFragment: StartPageFragment? = null
    private var mResultFragment: ResultFragment? = null
    private var mBottomButtonFragment: BottomButtonFragment? = null
    private var currentBusinessCode = ""
    private var businessCode = ""

    public override fun setContentView() {
        setContentView(R.layout.webox_activity_face)
        // The fragments receive the launching intent's extras before the business codes are read
        // below.
        switchFragment(0, getIntent())
        currentBusinessCode = getIntent().getStringExtra("currentBusinessCode")
        businessCode = getIntent().getStringExtra("businessCode")
    }

    override fun initActionBar() {
        var bundle: TextView? = findViewById(R.id.webox_toolbar_name)
        bundle!!.setText("人像认证")
        super.initActionBar()
    }

    /**
     * State 0 fills the top slot with the start page and 1 with the result page. Any other value
     * only refreshes the bottom slot.
     */
    private fun switchFragment(state: Int, data: Intent?) {
        var supportFragmentManager: FragmentTransaction? =
                getSupportFragmentManager().beginTransaction()
        if (state == 0) {
            if (mStartPageFragment == null) {
                mStartPageFragment = StartPageFragment()
            }
            setFragmentArguments(mStartPageFragment, data)
            supportFragmentManager!!.replace(R.id.layout_top, mStartPageFragment!!)
        } else if (state == 1) {
            if (mResultFragment == null) {
                mResultFragment = ResultFragment()
            }
            setFragmentArguments(mResultFragment, data)
            supportFragmentManager!!.replace(R.id.layout_top, mResultFragment!!)
        }
        if (mBottomButtonFragment == null) {
            mBottomButtonFragment = BottomButtonFragment()
        }
        // When data is non-null, that same Intent has extra_state written into it rather than into
        // a copy.
        var intent = Intent()
        if (data != null) {
            intent = data
        }
        intent.putExtra("extra_state", state)
        setFragmentArguments(mBottomButtonFragment, intent)
        supportFragmentManager!!.replace(R.id.layout_bottom, mBottomButtonFragment!!)
        // commitAllowingStateLoss lets the transaction run even after the state has been saved,
        // for example when it is called from onActivityResult, at the cost of losing it on
        // restore.
        supportFragmentManager!!.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var intent = data
        // -1 is Activity.RESULT_OK. For example, resultCode 0 gives state 0 with extra_result_code
        // 0, while -1 gives state 1 with no result code added.
        var intExtra = if (-1 == resultCode) 1 else 0
        if (resultCode != -1) {
            if (intent == null) {
                intent = Intent()
            }
            intent.putExtra("extra_result_code", resultCode)
        }
        switchFragment(intExtra, intent)
    }

    override fun onBackPressed() {
        // Cancellation is reported only when businessCode is non-empty and updateCertificate is
        // empty or missing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("businessCode")) && TextUtils.isEmpty(
                        getIntent().getStringExtra("updateCertificate")
                )
        ) {
            var walletPayCallback: WalletPay.WalletPayCallback? =
                    WalletPay.getInstance().getWalletPayCallback()
            walletPayCallback?.callback(
                    getIntent().getStringExtra("businessCode"),
                    Status.CANCEL.name,
                    "用户取消"
            )
        }
        super.onBackPressed()
    }

    /**
     * Extras are merged into the fragment's existing arguments bundle. If a fragment has no
     * arguments bundle, the extras are dropped.
     */
    private fun setFragmentArguments(fragment: Fragment?, data: Intent?) {
        if (data != null) {
            var extras = data.extras
            if (extras != null && fragment != null && fragment!!.getArguments() != null) fragment!!.getArguments()!!.putAll(extras)
        }
    }

    /**
     * These match the literal state numbers and the result-code key used in switchFragment and
     * onActivityResult.
     */
    companion object {
        val STATE_START = 0
        val STATE_RESULT = 1
        val EXTRA_RESULT_CODE = "extra_result_code"
    }
}
