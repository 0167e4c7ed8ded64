package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog

/** The "忘记密码" choice after a wrong pay password: finds the password, for the business the check was for. */
class RetryConfirmListener(private val activity: CheckPwdActivity) : Alert2ChooseDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // All the check screen's extras go on, so the business carries over to finding the
        // password.
        activity.startActivity(Intent(activity, FindPasswordActivity::class.java).putExtras(activity.intent))
    }
}
