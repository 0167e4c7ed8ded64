/*
 * Binds a bank card by its number and then routes the flow by where the user came from. The number
 * is typed, or filled in by onActivityResult from the scan page's reply. bind() sends the number
 * and the "isForgetPassword" flag. On "SUCCESS" it opens SetPwdActivity with the returned
 * forgetPasswordToken, or refreshes BankCardActivity, or asks WalletPay to reload the cards for
 * the intent's business code. Every successful branch ends by closing this screen.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.fenretix.sdk.wepay.ui.view.ClearEditTextView
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.fenretix.sdk.wepay.utlis.ActivityManager
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * Binds a bank card by its number, typed or read off a photo. With "isForgetPassword" the card proves the owner
 * and the next step sets a new pay password; otherwise the card list, or the payment, goes on with the new card.
 */
class AddBankCardActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.webox_activity_add_bank_card)
        findViewById<Button>(R.id.webox_btn_scan_card).setOnClickListener {
            // onActivityResult only takes a reply with requestCode 3 and resultCode 17 that
            // carries "card_number", so the scan page must answer that way for the field to be
            // filled in.
            AuthImageSourceActivity.goAuthImageSourcePage(this, 3)
        }
        findViewById<Button>(R.id.webox_btn_bind).apply {
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, so the
            // configured colours must be valid colour strings.
            setBackgroundColor(Color.parseColor(Constants.buttonColor))
            setTextColor(Color.parseColor(Constants.buttonTextColor))
            setOnClickListener { bind() }
        }
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = intent.getStringExtra("toolBarTitle")
        super.initActionBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This only fills the field; nothing is sent until the user presses the bind button.
        if (requestCode == 3 && resultCode == 17 && data != null) {
            findViewById<ClearEditTextView>(R.id.webox_edit_card_number).setText(data.getStringExtra("card_number"))
        }
    }

    private fun bind() {
        val cardNumber = findViewById<ClearEditTextView>(R.id.webox_edit_card_number).text.toString()
        // TextUtils.isEmpty rejects only an empty field; a number made of spaces is still sent.
        if (TextUtils.isEmpty(cardNumber)) {
            showToast(this, "请输入银行卡号")
            return
        }
        // Missing extra means false. The same value goes into the request and picks the branch
        // after success.
        val forgetPassword = intent.getBooleanExtra("isForgetPassword", false)
        showLoadingDialog()
        RetrofitClient.getInstance().create(applicationContext, WepayApi::class.java)
            .bindCard(RequestBean.BindCardRequest(cardNumber, forgetPassword))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultConsumer<Beans.BindCard> {
                override fun accept(result: Beans.BindCard) {
                    hideLoadingDialog()
                    // Any status other than "SUCCESS" shows cause, or "未知异常" when cause is null,
                    // and keeps this screen open so the number can be corrected.
                    if ("SUCCESS" != result.status) {
                        Alert2ChooseDialog().showMessage(this@AddBankCardActivity, result.cause ?: "未知异常", "", "确定")
                        return
                    }
                    val businessCode = intent.getStringExtra(Constants.businessCode)
                    if (forgetPassword) {
                        // Intent(intent) copies every extra of this screen, so SetPwdActivity also
                        // gets the business code next to the token.
                        startActivity(Intent(intent).setClass(this@AddBankCardActivity, SetPwdActivity::class.java)
                            .putExtra(Constants.forgetPasswordToken, result.forgetPasswordToken))
                    } else if (TextUtils.isEmpty(businessCode) || businessCode == AuthType.ACCESS_CARDlIST.name) {
                        ActivityManager.getActivityManager().finishCheckPwdActivity()
                        EventBus.getDefault().post(ActivityRefreshEvent(BankCardActivity::class.java, false))
                    } else {
                        // For a payment business, the cards are reloaded for that business so the
                        // new card can be chosen.
                        ActivityManager.getActivityManager().finishCheckPwdActivity()
                        WalletPay.getInstance().getAllCardList(businessCode)
                    }
                    finish()
                }
            }, FailedConsumer(this))
    }
}
