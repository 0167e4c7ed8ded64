/*
 * Shows a password entry screen whose toolbar, prompt and title depend on the sourceType extra,
 * checks the entered password with the trade-password API, and then acts on the result. type is
 * read from the launching intent in setContentView and stays 0 when there are no extras, which
 * selects the default branches. Once the password is accepted, type 1 opens AddBankCardActivity,
 * type 2 opens SetPwdActivity with the verified password, and type 3 calls unbind. The loading
 * dialog is shown when the request starts and hidden in each success branch. Network failures are
 * passed to FailedConsumer.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.ErrorCode
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputSuccessHandler
import com.welmebex.sdk.integrations.R
import kotlinx.android.synthetic.main.webox_activity_check_pwd.*

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable

import org.greenrobot.eventbus.EventBus

class CheckPwdActivity : BaseActivity(), FenretixPasswordInputSuccessHandler {
    /**
     * Expected values are 1, 2 and 3; any other value, including the default 0, falls into the
     * else branches of every when below.
     */
    private var type = 0
    override fun setContentView() {
        if (getIntent().extras != null) {
            type = getIntent().extras!!.getInt("sourceType")
        }
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while a
        // password is on screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.webox_activity_check_pwd)
    }

    override fun initActionBar() {
        var bundle = getIntent()
        var str = ""
        // This reads sourceType straight from extras with !!, so this path needs the intent to
        // carry extras.
        when (bundle.extras!!.getInt("sourceType")) {
            // Types 1 and 3 leave the toolbar name empty; fetchData gives them a title inside the
            // password view instead.
            1, 3 -> str = ""
            else -> str = "身份认证"
        }
        webox_toolbar_name.setText(str)
        super.initActionBar()
    }

    override fun fetchData() {
        // Registers this activity so that onSuccess runs once the input view reports a finished
        // password.
        webox_checkPwd_pwd_input.setOnSuccessHandler(webox_checkPwd_pwd_input, this)
        var messageString = when (type) {
            1, 2, 3 -> "请输入支付密码,以验证身份"
            else -> "请输入支付密码"
        }
        // For example, type 2 gets the identity-check prompt but an empty title, while type 0 gets
        // the short prompt and no title.
        var titleString = when (type) {
            1 -> "添加银行卡"
            2 -> ""
            3 -> "解绑银行卡"
            else -> ""
        }
        webox_checkPwd_pwd_input.setMessageText(messageString)
        webox_checkPwd_pwd_input.setTitleText(titleString)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Sends a delete request for the bindCardId extra on the io scheduler and handles the reply on
     * the main thread. On success it tells BankCardActivity to refresh and then closes this
     * screen.
     */
    internal fun unbind() {
        var observable: Flowable<Beans.BindCard>? =
                RetrofitClient.getInstance().create(
                        getApplicationContext(),
                        WepayApi::class.java
                ).unbind(
                        RequestBean.DeleteCardRequest(
                                getIntent().getStringExtra("bindCardId")
                        )
                )
                        .subscribeOn(SchedulerProvider.io())
        if (observable != null) {
            observable = observable.observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(object : ResultConsumer<Beans.BindCard>{
                    override fun accept(t: Beans.BindCard) {
                        hideLoadingDialog()
                        EventBus.getDefault().post(
                            ActivityRefreshEvent(
                                BankCardActivity::class.java,
                                true
                            )
                        )
                        // Finishing after the event is posted lets the card list refresh before
                        // the user returns to it.
                        finish()
                    }
                }, FailedConsumer(this))
            }
        }
    }

    override fun onSuccess(view: View, password: String) {
        showLoadingDialog()
        // Clears the field before the request so that a retry starts empty; the typed value is
        // still held in the password parameter.
        webox_checkPwd_pwd_input.setPassword("")
        RetrofitClient.getInstance().create(
                getApplicationContext(),
                WepayApi::class.java
        ).checkTradePassword(RequestBean.CheckTradePasswordRequest(password))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<Beans.CheckPassword> {
                    override fun accept(t: Beans.CheckPassword) {
                        // Both status and safeStatus must equal "SUCCESS". A null in either field
                        // also counts as failure, because the comparison is done with equals.
                        if ("SUCCESS" != t.status || "SUCCESS" != t.safeStatus) {
                            hideLoadingDialog()
                            val error = if (!TextUtils.isEmpty(t.cause)) t.cause else "未知异常"
                            val dialogTool = Alert2ChooseDialog()
                            // Only error code EJ0000302 gets the two-choice dialog and a
                            // RetryConfirmListener. Every other error gets a dialog with a single
                            // confirm button.
                            if (ErrorCode.EJ0000302.name ==t.code){
                                dialogTool.showMessage(this@CheckPwdActivity,error,"重试","忘记密码")
                                dialogTool.setOnConfirmClickListener(RetryConfirmListener(this@CheckPwdActivity))
                            }else {
                                dialogTool.showMessage(this@CheckPwdActivity,error,"","确定")
                            }
                        } else {
                            when (type) {
                                1 -> {
                                    hideLoadingDialog()
                                    // Reuses this activity's own intent, so its extras, sourceType
                                    // included, carry over to AddBankCardActivity. setClass
                                    // changes the target of that same intent.
                                    startActivity(
                                            getIntent().setClass(
                                                    getApplicationContext(),
                                                    AddBankCardActivity::class.java
                                            ).putExtra("toolBarTitle", "添加银行卡")
                                                    .putExtra("isForgetPassword", false)
                                    )
                                }
                                2 -> {
                                    hideLoadingDialog()
                                    // Passes the password that was just verified as
                                    // originalPayPassWord, together with source "update", so the
                                    // next screen can change it.
                                    startActivity(
                                            Intent(
                                                    getApplicationContext(),
                                                    SetPwdActivity::class.java
                                            ).putExtra("originalPayPassWord", password)
                                                    .putExtra("source", "update")
                                                    .putExtra("sourceType", type)
                                    )
                                }
                                // The loading dialog is not hidden here. unbind hides it only on
                                // success, and failures go to FailedConsumer.
                                3 -> unbind()
                                else -> hideLoadingDialog()
                            }
                        }
                    }
                }, FailedConsumer(this))
    }
}
