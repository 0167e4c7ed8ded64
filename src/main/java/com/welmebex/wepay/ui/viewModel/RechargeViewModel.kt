/*
 * Holds the recharge screen's bound amount and passes it on. sure opens the bank-selection screen
 * with the amount as a string. navigateToEnding wraps up a finished recharge: it hides the loading
 * dialog, opens the result screen and finishes the current page.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.os.Handler
import android.view.View

import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.RechargeActivity
import com.welmebex.wepay.ui.wallet.ChongZhiSelectBankActivity

import java.math.BigDecimal
import java.util.HashMap

/**
 * 用户充值
 */
class RechargeViewModel(private val activity: RechargeActivity) {

    val amount = ObservableField<String>("")
    val payeeName = ObservableField<String>("")
    val submitEnabled = ObservableField<Boolean>(false)

    private val params = HashMap<String, String>()

    private var countdown = 5
    private var handler: Handler = Handler()

    fun sure(view: View) {
        activity.startActivity(
            Intent(activity.applicationContext, ChongZhiSelectBankActivity::class.java)
                .putExtra("amount", amount.get().toString())
        )
    }

    /**
     * 跳转到结果页并关闭当前页面
     */
    private fun navigateToEnding(info: HashMap<String, String>) {
        activity.hideLoadingDialog()
        // The result screen gets type 1 and the amount parsed through BigDecimal and then Double,
        // so "12.50" arrives as "12.5".
        activity.startActivity(
            Intent(activity.applicationContext, EndingActivity::class.java)
                .putExtra("type", 1)
                .putExtra("amount", BigDecimal(info["amount"]).toDouble().toString())
        )
        // Finishing after starting the result screen takes this page off the back stack.
        activity.finish()
    }

}
