/*
 * Shows a screen where the user enters an ID number, checks it with the server, and on success
 * opens AddBankCardActivity with a "source" extra of "forgetPassword". Typing in the field updates
 * idNum and switches the verify button through btnInstallIsClick. The button's click handler reads
 * idNum and sends the request. The screen closes itself when onEvent receives an
 * ActivityRefreshEvent that names this class with isFinish set, which is what ResultActivity
 * posts.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.fenretix.sdk.wepay.ui.view.ClearEditTextView
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R
import io.reactivex.android.schedulers.AndroidSchedulers

class FindPasswordActivity : BaseActivity() {

    /**
     * Holds the last text seen in the ID field, or "" when the field is empty; the click handler
     * sends it as is, without trimming.
     */
    var idNum: String = ""

    override fun setContentView() {
        setContentView(R.layout.webox_activity_find_password)
        // The button starts disabled and grey; only a non-empty entry in the field enables it.
        btnInstallIsClick(false)
        findViewById<ClearEditTextView>(R.id.webox_edit_find_password).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }
                    // Runs on each edit. For example, typing "1" sets idNum to "1" and enables the
                    // button, and deleting back to nothing sets "" and disables it. A null s
                    // leaves both unchanged.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s != null) {
                            idNum = if (s.isNotEmpty()) s.toString() else ""
                            if (!TextUtils.isEmpty(idNum)) {
                                btnInstallIsClick(true)

                            } else {
                                btnInstallIsClick(false)
                            }
                        }
                    }

                })

        findViewById<Button>(R.id.webox_btn_verify).setOnClickListener {
            // Guards again in case a click arrives with an empty idNum: it shows a hint toast and
            // sends no request.
            if (TextUtils.isEmpty(idNum)) {
                showToast(this, getString(R.string.webox_hint_input_id_card))
                return@setOnClickListener
            }
            showLoadingDialog()
            // The result is delivered on the main thread so the dialog and startActivity calls run
            // on the UI thread; failures go to FailedConsumer.
            RetrofitClient.instance
                    .create(applicationContext, WepayApi::class.java)
                    .authSingleIdCardNo(RequestBean.AuthenticationIdNum(idNum))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultConsumer<Beans.AuthUser> {
                        override fun accept(authUser: Beans.AuthUser) {
                            // Hides the loading dialog on every server reply, whether it succeeds
                            // or not.
                            hideLoadingDialog()
                            // Both fields must equal "SUCCESS"; a null or any other value takes
                            // the error branch.
                            if ("SUCCESS".equals(authUser.authStatus) && "SUCCESS".equals(authUser.status)) {
                                // Reuses this activity's own launching intent, so any extras it
                                // arrived with travel to AddBankCardActivity along with the three
                                // added below.
                                intent.setClass(
                                    applicationContext,
                                    AddBankCardActivity::class.java
                                )
                                startActivity(
                                    intent.putExtra(
                                        "toolBarTitle",
                                        "添加或验证已绑银行卡"
                                    ).putExtra("source", "forgetPassword")
                                        .putExtra("isForgetPassword", true)
                                )
                            } else {
                                // Uses a fixed message when the server gives no cause or an empty
                                // one.
                                val cause = if (!TextUtils.isEmpty(authUser.cause))
                                    authUser.cause
                                else
                                    "未知异常"
                                Alert2ChooseDialog().showMessage(
                                    this@FindPasswordActivity,
                                    cause,
                                    "",
                                    "确定"
                                )
                            }
                        }
                    }
                            , FailedConsumer<Any>(this@FindPasswordActivity))
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        val mTvTitle: TextView = findViewById(R.id.webox_toolbar_name)
        mTvTitle.text = getString(R.string.title_retrieve_payment_password)
    }

    /**
     * Sets the enabled state and the colours together so they always match. The enabled colours
     * come from Constants strings, which Color.parseColor must be able to parse or it throws
     * IllegalArgumentException.
     */
    private fun btnInstallIsClick(isClick: Boolean) {
        findViewById<Button>(R.id.webox_btn_verify).isEnabled = isClick
        if (isClick) {
            findViewById<Button>(R.id.webox_btn_verify).setBackgroundColor(Color.parseColor(Constants.buttonColor))
            findViewById<Button>(R.id.webox_btn_verify).setTextColor(Color.parseColor(Constants.buttonTextColor))
        } else {
            findViewById<Button>(R.id.webox_btn_verify).setBackgroundColor(resources.getColor(R.color.btnNoClick))
            findViewById<Button>(R.id.webox_btn_verify).setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun onEvent(event: ActivityRefreshEvent) {
        // Ignores events aimed at other activities and events without isFinish.
        if (event.activity == FindPasswordActivity::class.java && event.isFinish) {
            finish()
        }
    }


}
