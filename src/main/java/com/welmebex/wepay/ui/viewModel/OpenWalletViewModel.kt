/*
 * Collects identity fields from the wallet-opening form, sends them with the device MAC, user id
 * and access token to createWallet, and on success hands the new wallet to the payment SDK. When
 * resultCode is 1, the returned walletId goes into Constants and shared preferences. The WalletPay
 * singleton is then destroyed and obtained again, set to Constants.environment, initialised with
 * the activity and given a callback. Only after that is it evoked with the merchant id, wallet id
 * and returned secretKey. Whatever the SDK reports, its callback opens MainActivity with the
 * entered name and closes this screen.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.NetUtils
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.utlis.SharedPreferencesUtil
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.MainActivity
import com.welmebex.wepay.ui.activity.OpenWalletActivity
import com.sk.weichat.MyApplication
import com.sk.weichat.ui.base.CoreManager
import io.reactivex.android.schedulers.AndroidSchedulers

class OpenWalletViewModel(mActivity: OpenWalletActivity) {
    /**
     * Each ObservableField starts as an empty string, so get() yields "" rather than null until
     * the form binds a value.
     */
    val name = ObservableField<String>("") // 姓名
    val idCardNo = ObservableField<String>("") // 身份证
    val phone = ObservableField<String>("") // 手机号
    val cardNo = ObservableField<String>("") // 银行卡号
    val address = ObservableField<String>("") // 地址
    val nick = ObservableField<String>("") // 昵称
    private val params = HashMap<String, String>() // 请求开通钱包参数

    private val activity: OpenWalletActivity = mActivity

    /**
     * Name, ID number (the binding's cardNo) and phone are taken from the form; address is not sent.
     * params is a field, so each call overwrites the same keys.
     */
    fun sure(view: View) {
        // 身份信息
        params.put("name", "${name.get()}")
        params.put("idCardNo", "${cardNo.get()}")
        params.put("mobile", "${phone.get()}")
        // 设备信息
        val mac = NetUtils.getMacAddress(activity.applicationContext)
        // The MAC is read on the calling thread, before the request is built.
        params["mac"] = mac
        // 用户信息
        params["userId"] = CoreManager.requireSelf(MyApplication.getInstance()).userId
        params["access_token"] = MyApplication.accessToken

        // The dialog is hidden in accept for either result code; the error path hands only the
        // activity to ErrorConsumer.
        activity.showLoadingDialog()
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // accept can touch the activity and the SDK directly.
        ApiClient.getInstance().create(activity.applicationContext, PayService::class.java)
                .createWallet(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.BaseResponse<ResponseBean.Token>> {
                    override fun accept(response: ResponseBean.BaseResponse<ResponseBean.Token>) {
                        activity.hideLoadingDialog()
                        // Any resultCode other than 1 only shows resultMsg; no walletId is stored
                        // and the SDK is not started.
                        if (response.resultCode != 1)
                            MessageHelper.showMessage(activity, response.resultMsg)
                        else {
                            // Stored in the shared Constants so that later requests, such as the
                            // order maps in OrderPayViewModel that send Constants.walletId, use
                            // this id.
                            Constants.walletId = response.data.walletId
                            SharedPreferencesUtil.savePreference(
                                    activity.applicationContext,
                                    "walletId",
                                    "walletId",
                                    Constants.walletId
                            ) // 保持所用walletId，确保一致
                            WalletPay.getInstance().destroy() // 销毁已有钱包实例
                            val walletPay = WalletPay.getInstance()
                            // The environment is set before init, and the callback is installed
                            // before evoke, so the SDK is configured by the time it is launched.
                            walletPay.setEnvironment(Constants.environment) // 设置环境
                            walletPay.init(activity)
                            // source, status and errorMessage are all ignored: success, cancel and
                            // error alike open MainActivity with the form's name under "name" and
                            // finish this activity.
                            walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
                                override fun callback(source: String?, status: String?, errorMessage: String?) {
                                    activity.startActivity(Intent(activity.applicationContext, MainActivity::class.java).putExtra("name", name.get()))
                                    activity.finish()
                                }
                            })
                            // The secretKey from createWallet is used only here, and the auth type
                            // is passed as the enum's name string.
                            walletPay.evoke(Constants.merchantId, Constants.walletId, response.data.secretKey, AuthType.AUTO_CHECK_CER.name)
                        }
                    }
                }, ErrorConsumer(activity))
    }

}
