/*
 * Runs a two-step screen for setting a payment password: the first full entry is stored, the
 * second must match it, and only then is a request sent. Intent extras set at launch decide three
 * things: which API call is made ("source"), where the flow goes after success ("businessCode",
 * "isForgetPassword", "isAuth"), and how back navigation behaves. The isConfirm flag and
 * lastPassword are the state shared between the input callback, back handling and resetUi. Each
 * path that leaves confirm mode clears the input and sets isConfirm to false.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputSuccessHandler
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView
import com.fenretix.sdk.wepay.utlis.ActivityManager
import com.fenretix.sdk.wepay.utlis.confirm
import com.fenretix.sdk.wepay.utlis.sendApiRequest
import com.fenretix.sdk.wepay.utlis.setTimeout
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.welmebex.sdk.integrations.R
import kotlinx.android.synthetic.main.webox_activity_set_pwd.*

import org.greenrobot.eventbus.EventBus

class SetPwdActivity : BaseActivity(), FenretixPasswordInputSuccessHandler {

    /**
     * True while the screen waits for the second, confirming entry; onBackPressed, onSuccess and
     * resetUi all branch on it.
     */
    var isConfirm = false

    /**
     * Business code from the "businessCode" extra, or empty when absent. AUTO_CHECK_CER blocks
     * leaving from the first step, and any non-empty value sends success into the business flow
     * instead of the result screen.
     */
    private var mSource = ""

    /**
     * First entry, kept so the confirming entry can be compared against it.
     */
    private var lastPassword = ""

    override fun setContentView() {
        // FLAG_SECURE keeps this screen out of screenshots and recent-app thumbnails while a
        // password is typed.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.webox_activity_set_pwd)
        val intent = intent
        mSource = intent?.getStringExtra("businessCode") ?: ""
    }

    override fun fetchData() {
        // Registers this activity as the handler, so each completed entry arrives in onSuccess.
        webox_setPwd_pwd_input.setOnSuccessHandler(webox_setPwd_pwd_input, this)
        setInputMessage("请设置新密码")
        webox_setPwd_pwd_input.setTitleText("")
    }


    override fun initActionBar() {
        webox_toolbar_name.text = "设置支付密码"
        super.initActionBar()
        if (mSource == AuthType.AUTO_CHECK_CER.name) {//禁用ActionBarBack
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    override fun onBackPressed() {
        // In AUTO_CHECK_CER mode, back is ignored on the first step. On the confirm step, back
        // only returns to step one.
        if (!isConfirm && mSource == AuthType.AUTO_CHECK_CER.name) {
            return
        } else if (isConfirm) {
            resetUi()
        } else {
            // The callback given to confirm leaves the screen. Launches "from" register simply
            // finish; others may first report a cancel to the wallet callback.
            confirm(this@SetPwdActivity, "是否放弃设置密码？", "否", "是", {
                if ("register" == intent.getStringExtra("from")) {
                    finish()
                } else {
                    //首次设置密码时点击返回
                    if (!TextUtils.isEmpty(mSource) && !intent.getBooleanExtra("isAuth", false)
                        && intent.getBooleanExtra("isFirstSetPwd", false)
                    ) {
                        // Cancel is reported only when there is a business code, the launch is not
                        // an auth flow and this is the first password setup.
                        WalletPay.getInstance().walletPayCallback?.callback(
                            mSource,
                            Status.CANCEL.name,
                            "用户取消"
                        )
                    }
                    EventBus.getDefault().post(ActivityRefreshEvent(FindPasswordActivity::class.java, true))
                    super.onBackPressed()
                }
                // This check runs after both branches above. With sourceType 2 outside the
                // forgot-password flow, the check-password activity is closed as well.
                if (!intent.getBooleanExtra("isForgetPassword", false) && intent.extras.getInt(
                        "sourceType"
                    ) == 2
                ) {
                    ActivityManager.getActivityManager().finishCheckPwdActivity()
                }
            })
        }
    }

    override fun onSuccess(view: View, pwd: String) {
        super.onSuccess(view, pwd)
        if (!isConfirm) {
            showLoadingDialog()
            // After a one-second loading pause, the entry is stored as lastPassword, the field is
            // cleared and the confirm prompt is shown. isConfirm only flips inside this callback,
            // so an entry completed during the pause is still treated as a first entry.
            setTimeout(1000L, {
                hideLoadingDialog()
                setPassword("")
                lastPassword = pwd
                isConfirm = true
                setErrorMsg("")
                setInputMessage("请再次确认新密码")
            })
            // The up button is enabled on the confirm step, even in AUTO_CHECK_CER mode.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else if (lastPassword != pwd) {
            // On a mismatch both entries are dropped, and the flow restarts at step one with an
            // error message.
            setInputMessage("请设置新密码")
            setPassword("")
            setErrorMsg("两次输入密码不一致，请重新输入")
            isConfirm = false
            supportActionBar?.setDisplayHomeAsUpEnabled(mSource != AuthType.AUTO_CHECK_CER.name)
        } else {
            showLoadingDialog()
            // The endpoint depends on the "source" extra: "update" sends the original password
            // with the new one, "forgetPassword" sends the token from the intent, and any other
            // value sets a fresh trade password.
            sendApiRequest(this@SetPwdActivity, { api ->
                if ("update" == intent.getStringExtra("source")) {
                    api.setPayPassWordValidOriginal(
                        RequestBean.PayPassWordValidOriginal(
                            intent.getStringExtra("originalPayPassWord"),
                            pwd
                        )
                    )
                } else if ("forgetPassword" == intent.getStringExtra(
                        "source"
                    )
                ) {
                    api.setPayPassWordForForgetPassword(
                        RequestBean.PayPassWordForForgetPassword(
                            intent.getStringExtra(Constants.forgetPasswordToken),
                            pwd
                        )
                    )
                } else {
                    api.setTradePassword(
                        RequestBean.SetTradePasswordRequest(
                            pwd
                        )
                    )
                }
            },
                { _ ->
                    setPassword("")
                    //设置密码成功；AuthType.VALIDATE_PASSWORD：仅验证密码时
                    if (!TextUtils.isEmpty(mSource)) {
                        if (mSource == AuthType.AUTO_CHECK_CER.name) {
                            // AUTO_CHECK_CER continues to ID card upload, passing the business
                            // code as both businessCode and currentBusinessCode.
                            startActivity(
                                Intent(this, UploadIdCardActivity::class.java)
                                    .putExtra("toolBarTitle", "上传身份证")
                                    .putExtra("businessCode", mSource)
                                    .putExtra("currentBusinessCode", mSource)
                            )
                        } else {
                            // In the forgot-password flow, FindPasswordActivity is refreshed. Then
                            // either the card list is loaded for the business code or the loading
                            // dialog is hidden, and the screen closes.
                            if (intent.getBooleanExtra("isForgetPassword", false)) {
                                //通知找回密码页刷新，并关闭此页面
                                EventBus.getDefault().post(ActivityRefreshEvent(FindPasswordActivity::class.java, true))
                                if (!intent.getBooleanExtra("isAuth", false)) {
                                    if (mSource != AuthType.VALIDATE_PASSWORD.name)
                                        WalletPay.getInstance()
                                            .getAllCardList(mSource)
                                    else hideLoadingDialog()
                                } else hideLoadingDialog()
                                finish()
                            } else {
                                LogUtil.d("businessCode:$mSource")
                                // Otherwise the wallet validates and queries info with the tokenId
                                // extra, passing the business code twice.
                                WalletPay.getInstance().validateAndQueryInfo(
                                    intent.getStringExtra("tokenId"),
                                    mSource,
                                    mSource
                                )
                            }
                        }
                    } else {
                        // With no business code, "update" and "forgetPassword" open
                        // ResultActivity, and "update" also closes the check-password activity.
                        // Any other source just finishes.
                        if ("update" == intent.getStringExtra("source")) {
                            hideLoadingDialog()
                            startActivity(Intent(applicationContext, ResultActivity::class.java))
                            ActivityManager.getActivityManager().finishCheckPwdActivity()
                        } else if ("forgetPassword" == intent.getStringExtra(
                                "source"
                            )
                        ) {
                            hideLoadingDialog()
                            startActivity(
                                Intent(applicationContext, ResultActivity::class.java).putExtra(
                                    "source",
                                    "forgetPassword"
                                ).putExtra("contentText", "找回密码成功")
                            )
                        }
                    }
                    // Reached on every success path, so this screen closes whenever the request
                    // succeeds.
                    finish()
                },
                { _ ->
                    hideLoadingDialog()
                    // On failure the user starts again from the first entry. The old lastPassword
                    // stays until the next first entry overwrites it.
                    setPassword("")
                    setInputMessage("请设置密码，用于支付验证")
                    isConfirm = false
                }
            )
        }
    }

    /**
     * Returns from the confirm step to step one. The up button stays hidden in AUTO_CHECK_CER
     * mode.
     */
    private fun resetUi() {
        setPassword("")
        setInputMessage("请设置新密码")
        setErrorMsg("")
        isConfirm = false
        supportActionBar?.setDisplayHomeAsUpEnabled(mSource != AuthType.AUTO_CHECK_CER.name)
    }

    private fun setInputMessage(_msg: String) {
        // Posted to the UI thread because it is called from setTimeout and request callbacks as
        // well as from input handling.
        runOnUiThread {
            webox_setPwd_pwd_input.setMessageText(_msg)
        }
    }

    private fun setErrorMsg(_msg: String) {
        runOnUiThread {
            webox_setPwd_pwd_input.setErrorText(_msg)
        }
    }

    private fun setPassword(_password: String) {
        runOnUiThread {
            webox_setPwd_pwd_input.setPassword(_password)
        }
    }

}
