/*
 * Shows a confirmation message with one button. When the user leaves by that button or by Back, it
 * tells earlier screens to close before finishing itself. The message is the "contentText" extra
 * or a fixed default. back() chooses which ActivityRefreshEvent to post from the "source",
 * "isBankCardActivity" and "businessCode" extras.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.welmebex.sdk.integrations.R
import org.greenrobot.eventbus.EventBus

class ResultActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.webox_activity_result)
        findViewById<Button>(R.id.finish).setBackgroundColor(Color.parseColor(Constants.buttonColor))
        findViewById<Button>(R.id.finish).setTextColor(Color.parseColor(Constants.buttonTextColor))
        var contentText="密码修改成功"
        // Keeps the default text when the extra is missing or empty.
        if( !TextUtils.isEmpty(intent.getStringExtra("contentText"))){
            contentText=intent.getStringExtra("contentText")?:""
        }
        findViewById<TextView>(R.id.content).text=contentText
        findViewById<Button>(R.id.finish).setOnClickListener {
           back()
        }
    }

    override fun initActionBar() {
        super.initActionBar()
    }

    private fun back() {
        // Runs the checks in order, and only the first match applies: a "forgetPassword" source
        // closes FindPasswordActivity, and otherwise the flag closes BankCardActivity.
        if ("forgetPassword" == intent.getStringExtra("source")) {
            EventBus.getDefault().post(
                ActivityRefreshEvent(
                    FindPasswordActivity::class.java,
                    isFinish = true
                )
            )
        } else if (intent.getBooleanExtra("isBankCardActivity", false)) {
            EventBus.getDefault().post(
                ActivityRefreshEvent(
                    BankCardActivity::class.java,
                    isFinish = true
                )
            )
        } else {
            // When neither applies, a non-empty businessCode also closes FindPasswordActivity and
            // passes the code to WalletPay.getAllCardList; otherwise nothing is posted.
            if(!TextUtils.isEmpty( intent.getStringExtra("businessCode"))){
                EventBus.getDefault().post(
                    ActivityRefreshEvent(
                        FindPasswordActivity::class.java,
                        isFinish = true
                    )
                )
                WalletPay.instance.getAllCardList(intent.getStringExtra("businessCode"))
            }

        }
        // Reached on every path, so this screen always closes.
        finish()
    }

    override fun onBackPressed() {
        back()
        super.onBackPressed()
    }
}
