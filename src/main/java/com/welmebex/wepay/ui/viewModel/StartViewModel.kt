/*
 * Backs the start screen's data binding with observable fields for a wallet id, auth type,
 * keyboard and balance flags, and four colour strings. Construction restores the last saved wallet
 * id and turns the SDK's random keyboard off. sure copies the fields into the shared Constants,
 * passes the colours to the WalletPay singleton, then queries the wallet through PayService. Only
 * when that query succeeds does it save the ids and environment, destroy WalletPay and open
 * MainActivity with the chosen options as string extras. openWallet only launches the
 * wallet-opening screen.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.PayService
import app.monitor.net.ServerSetting
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.utlis.SharedPreferencesUtil
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.MainActivity
import com.welmebex.wepay.ui.activity.OpenWalletActivity
import com.welmebex.wepay.ui.activity.StartActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.monitor.net.SchedulerProvider

class StartViewModel(mActivity: StartActivity) {
    private val activity: StartActivity

    /**
     * Starts empty; the init block always replaces it with the saved id or the fixed default.
     */
    val walletId = ObservableField("")

    val authType = ObservableField("")

    /**
     * The flags are kept as the strings "true"/"false" because sure forwards them unchanged as
     * string extras to MainActivity.
     */
    val randomKeyboard = ObservableField("true")

    val onlySupportBalance = ObservableField("false")

    val toolBarColor = ObservableField("#f3f4f6")

    val toolBarTextColor = ObservableField("#666666")

    val buttonColor = ObservableField("#FF5252")

    val buttonTextColor = ObservableField("#FFFFFF")

    private val headers = HashMap<String, String>()

    init {
        this.activity = mActivity
        // Reads the same name and key that the success path of sure writes, so the wallet id of
        // the last successful query comes back on the next launch.
        val preference = SharedPreferencesUtil.getPreference(activity.applicationContext, "walletId", "walletId")
        if (!TextUtils.isEmpty(preference)) {
            walletId.set(preference)
        } else {
            // Used when nothing is saved or the saved value is empty.
            walletId.set("10000000000000005")
        }
        WalletPay.getInstance().setIsRandomKeyboard(false)
    }

    fun openWallet(view: View) {
        activity.startActivity(Intent(activity.applicationContext, OpenWalletActivity::class.java))
    }

    fun sure(view: View) {
        activity.showLoadingDialog()
        Constants.walletId = "${walletId.get()}"

        // The string template turns a null field value into the text "null", so these checks skip
        // only colours cleared to an empty string, and Constants keeps its previous value for
        // those.
        if (!TextUtils.isEmpty("${toolBarColor.get()}")) {
            Constants.toolBarColor = "${toolBarColor.get()}"
        }
        if (!TextUtils.isEmpty("${toolBarTextColor.get()}")) {
            Constants.toolBarTextColor = "${toolBarTextColor.get()}"
        }
        if (!TextUtils.isEmpty("${buttonColor.get()}")) {
            Constants.buttonColor = "${buttonColor.get()}"
        }
        if (!TextUtils.isEmpty("${buttonTextColor.get()}")) {
            Constants.buttonTextColor = "${buttonTextColor.get()}"
        }


        val walletPay = WalletPay.getInstance()
        // Argument order is button, toolbar, button text, then toolbar text.
        walletPay.setColor(Constants.buttonColor, Constants.toolBarColor, Constants.buttonTextColor, Constants.toolBarTextColor)

        WalletPay.getInstance().setDebug(true)

        // Only these four environment names refresh baseUrl; any other value leaves
        // Constants.baseUrl as it was.
        if ("dev" == Constants.environment) {
            Constants.baseUrl = ServerSetting.baseUrl()
        } else if ("qa" == Constants.environment) {
            Constants.baseUrl = ServerSetting.baseUrl()
        } else if ("uat" == Constants.environment) {
            Constants.baseUrl = ServerSetting.baseUrl()
        } else if ("pro" == Constants.environment) {
            Constants.baseUrl = ServerSetting.baseUrl()
        }

        var apiClient = ApiClient.getInstance()
        var payService: PayService = apiClient.create(activity.applicationContext, PayService::class.java)


        val params: HashMap<String, String> = hashMapOf()
        params.put("version", "3.0")
        params.put("merchantId", Constants.merchantId)
        params.put("walletId", Constants.walletId)

        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callback can touch the activity; failures go to ErrorConsumer and nothing is saved.
        payService.queryWallet(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ResponseBean.BaseResponse<ResponseBean.WalletQuery> ->
                    activity.hideLoadingDialog()
                    // Saving happens only after the query succeeds, so an id the server rejected
                    // is not stored; the memberId entry receives the merchant id.
                    SharedPreferencesUtil.savePreference(activity.applicationContext, "walletId", "walletId", Constants.walletId)
                    SharedPreferencesUtil.savePreference(activity.applicationContext, "memberId", "memberId", Constants.merchantId)
                    SharedPreferencesUtil.savePreference(activity.applicationContext, "environment", "environment", Constants.environment)
                    // The singleton is destroyed before leaving; TransferViewModel calls init on
                    // it again before use.
                    WalletPay.getInstance().destroy()
                    activity.startActivity(Intent(activity.applicationContext, MainActivity::class.java)
                            .putExtra("name", response.data.nameDesc)
                            .putExtra("authType", "${authType.get()}")
                            .putExtra("isOnlySupportBalance", "${onlySupportBalance.get()}")
                            .putExtra("isRandomKeyboard", "${randomKeyboard.get()}"))
                }, ErrorConsumer(activity))

    }
}
