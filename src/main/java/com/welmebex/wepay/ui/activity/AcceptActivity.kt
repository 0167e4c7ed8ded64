/*
 * Lets the user answer a waiting transfer by its request id. The confirm and refuse buttons both
 * call answer, which builds one parameter map and only switches between the confirm and refuse
 * calls of PayService. The request runs on the IO scheduler and its reply is handled on the main
 * thread, where the loading dialog is hidden and a message shows either the success text for the
 * chosen answer or the server's cause.
 */
package com.welmebex.wepay.ui.activity

import android.widget.EditText
import android.widget.TextView
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.PayService
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import com.sk.weichat.R

/** Accept a transfer sent to this wallet, or refuse it so that it goes back: by the transfer's request id. */
class AcceptActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_accept)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "收款"
        super.initActionBar()
    }

    override fun initView() {
        findViewById<TextView>(R.id.accept_confirm).setOnClickListener { answer(true) }
        findViewById<TextView>(R.id.accept_refuse).setOnClickListener { answer(false) }
    }

    private fun answer(accept: Boolean) {
        val params: HashMap<String, String> = hashMapOf()
        params["version"] = "3.0"
        params["merchantId"] = Constants.merchantId
        params["walletId"] = Constants.walletId
        // The id is read from the field when the button is tapped, exactly as typed; an empty
        // field is sent as an empty string.
        params["oriRequestId"] = findViewById<EditText>(R.id.accept_request_id).text.toString()
        val service = ApiClient.getInstance().create(applicationContext, PayService::class.java)
        showLoadingDialog()
        (if (accept) service.confirmTransferOrder(params) else service.refuseTransferOrder(params))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Any ->
                    hideLoadingDialog()
                    val result = response as Map<*, *>
                    // Only a status equal to SUCCESS counts; any other or a missing status shows
                    // the cause, and a missing cause prints as null through the string template.
                    MessageHelper.showMessage(this, if ("SUCCESS" == result["status"]) {
                        if (accept) "已收款" else "已退回"
                    } else "${result["cause"]}")
                }, ErrorConsumer(this))
    }
}
