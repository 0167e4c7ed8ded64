/*
 * Lets the user pick a verification method and start a pay-password validation. The confirm button
 * posts a validation request to PayService, and the returned token is handed to the WalletPay SDK,
 * which then runs the verification. A loading dialog covers the request and is dismissed on both
 * success and failure. The spinner's choice is kept in authType and sent with the request, and the
 * SDK callback is replaced with one that discards results.
 */
package com.welmebex.wepay.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import app.monitor.net.ServiceAdapter
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.AuthTypeName
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.net.rxjava.ExternalErrorConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.welmebex.wepay.net.bean.PayOrderBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.view.dialog.LoadingDialog2
import com.sk.weichat.R
import io.reactivex.android.schedulers.AndroidSchedulers

class ValidatePwdSettingActivity : BaseActivity() {
    private var serviceAdapter: ServiceAdapter? = null
    private var records: List<PayOrderBean> = ArrayList()
    private val walletPay = WalletPay.getInstance()
    /**
     * Empty unless the spinner is at position 1, which sets it to the FACE_SCAN name.
     */
    private var authType : String = ""

    override fun setContentView() {
        setContentView(R.layout.activity_validate_pwd_setting);
    }

    override fun initView() {
        findViewById<Spinner>(R.id.spinner_face).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                authType = if (position == 1) PayAuthType.FACE_SCAN.name else ""
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        findViewById<Button>(R.id.confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestValidation()
            }

        })
    }

    private fun requestValidation() {
        // Set before every request, so any result the SDK reports back is ignored.
        walletPay.setWalletPayCallback(NoOpWalletPayCallback())
        // Start time for the elapsed time logged once the token arrives.
        var start=System.currentTimeMillis()
        LogUtil.d("${AuthTypeName.valueOf(AuthType.VALIDATE_PASSWORD.name).code}的页面业务开始时间:${start}")
        val loadingDialog = LoadingDialog2(this)
        loadingDialog.show()
        ApiClient.getInstance().create(applicationContext, PayService::class.java).validatePayPassword(HashMap<String, String>().apply {
            put("version", "3.0")
            put("merchantId", Constants.merchantId)
            put("walletId", Constants.walletId)
            put("notifyUrl", Constants.PASSWORD_VALIDATE_NOTIFY_SERVLET)
            // The current time in milliseconds serves as the request id.
            put("requestId", "${System.currentTimeMillis()}")
            put("authType", authType)
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultConsumer<ResponseBean.Token> {
            override fun accept(t: ResponseBean.Token) {
                loadingDialog.dismiss()
                // The SDK is initialised with this activity before evoke receives the token and
                // the validate-password auth type.
                walletPay.init(this@ValidatePwdSettingActivity)
                var end = System.currentTimeMillis()
                LogUtil.d("${AuthTypeName.valueOf(AuthType.VALIDATE_PASSWORD.name).code}的业务预下单的总时间:${end-start}")
                walletPay.evoke(Constants.merchantId, Constants.walletId, t.token, AuthType.VALIDATE_PASSWORD.name)
            }
        }, object : ExternalErrorConsumer(this@ValidatePwdSettingActivity) {
            override fun accept(t: Throwable) {
                // The base consumer handles the error first, and the dialog is then dismissed so
                // it does not stay up after a failure.
                super.accept(t)
                loadingDialog.dismiss()
            }
        })
    }

    override fun initActionBar() {
        super.initActionBar()
    }

    override fun fetchData() {
    }


}
