/*
 * Runs a wallet withdrawal screen. It loads the balance into bindable fields, then chains server
 * calls that turn the entered amount into a transfer id, a withdraw request, a pre-order token and
 * finally a WalletPay evoke. transferOut calls requestWithdraw only after it parses a transferId,
 * and requestWithdraw calls requestWithdrawAndPay only when the withdraw reply has data. Each
 * request reads amount, arrivalAmount and remark from the shared fields. The payment callback
 * finishes the activity on SUCCESS or PROCESS and otherwise only clears loading.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.HttpHelper
import app.monitor.net.HttpManager
import app.monitor.net.JsonCallback
import app.monitor.net.MessageHelper
import app.monitor.net.NetUtils
import app.monitor.net.ObjectCallback
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.AuthTypeName
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.lzy.okgo.model.HttpParams
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.WithdrawActivity
import com.welmebex.wepay.ui.wallet.TiXianSelectBankActivity
import com.sk.weichat.AppConfig
import com.sk.weichat.MyApplication
import com.sk.weichat.UrlBuilder
import com.sk.weichat.bean.User
import com.sk.weichat.ui.base.CoreManager
import com.sk.weichat.util.SignUtil
import com.sk.weichat.util.TimeUtil
import com.sk.weichat.util.ToastUtil2
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

/**
 * Uses the activity for dialogs, toasts, intents and finishing. The ObservableField members are
 * bound to the layout, so setting one updates the screen.
 */
internal class WithdrawViewModel constructor(private val activity: WithdrawActivity) {
    /**
     * Shared by display and sending: loadBalance overwrites it with the balance, and transferOut,
     * sure, requestWithdraw and requestWithdrawAndPay all read it.
     */
    val amount = ObservableField<String>("")
    val buttonText = ObservableField<String>("下一步")
    val arrivalAmount = ObservableField<String>("")
    val fee = ObservableField<String>("")
    val remark = ObservableField<String>("")
    /**
     * Set true when a withdraw or pre-order request starts. Set false on its reply, on its error,
     * or on a payment result other than SUCCESS or PROCESS.
     */
    val loading = ObservableField<Boolean>(false)
    /**
     * Posts the user id and access token to the wallet info endpoint. On resultCode 1 it shows
     * data.balance with two decimals, so "1234.5" becomes "1234.50", and an empty balance shows
     * "--". Any other code toasts resultMsg.
     */
    fun loadBalance(view: View) {
        activity.showLoadingDialog()
        val params = HttpParams()
        val user: User = CoreManager.requireSelf(MyApplication.getInstance())
        val user_id = user.getUserId()
        params.put("userId", user_id)
        params.put("access_token", MyApplication.accessToken)
        Log.e("abc", user_id + "---")
        HttpHelper.post(activity, AppConfig.baseUrl + "/app/pay/wallet/info", params, object : JsonCallback {
            override fun onSuccess(response: JSONObject) {
                // The dialog is hidden before parsing, so it also closes when the JSON lacks an
                // expected key and the exception is caught.
                activity.hideLoadingDialog()
                try {
                    val result: Int = response.getInt("resultCode")

                    if (result == 1) {
                        val jsonObject: JSONObject = response.getJSONObject("data")

                        val balance = jsonObject.getString("balance")
                        if (TextUtils.isEmpty(balance)) {
                            amount.set("--")
                        } else {
                            val df = DecimalFormat("0.00")
                            amount.set(df.format(BigDecimal(balance)))
                        }

                    } else {
                        val resultMsg: String = response.getString("resultMsg")
                        ToastUtil2.showToast(MyApplication.getContext(), resultMsg)
                    }
                } catch (e: JSONException) {
                }
            }

            override fun onError(response: JSONObject) {
                activity.hideLoadingDialog()
                ToastUtil2.showToast(MyApplication.getContext(), "网络错误")
            }
        })
    }

    /**
     * First step of the withdrawal. It validates the amount, builds the signed request and, on a
     * reply with data, hands the returned transferId to requestWithdraw.
     */
    fun transferOut(payPassword: String) {
        val params: HashMap<String?, String?> = HashMap<String?, String?>()
        val clientUID: String = TimeUtil.currentTime().toString()
        params.put("access_token", MyApplication.accessToken)
        // Empty or non-numeric text such as "abc" parses to null and stops here with a toast.
        // "1e3" passes and is sent by toPlainString as "1000".
        val value = amount.get()?.toBigDecimalOrNull()
        if (value == null) {
            MessageHelper.showToast(activity, "请输入提现金额")
            return
        }
        params.put("amount", value.toPlainString())
        val user: User = CoreManager.requireSelf(MyApplication.getInstance())
        val user_id = user.getUserId()

        // signature: md5 of (md5(time + amount) + user id + token + md5(pay password))
        val sign = SignUtil.md5(clientUID + params.get("amount"))
        val pay_password = SignUtil.md5(payPassword)
        val md5_text = SignUtil.md5(sign + user_id + MyApplication.accessToken + pay_password)
        // The hash is stored under this fixed key beside access_token and amount, so the map holds
        // those three entries when built.
        params.put("bde6f85a2ba57d123da56747615db40f", md5_text)
        Log.e("ee", params.keys.toString())
        HttpManager.get().url(UrlBuilder.transferBaseUrl + "skTransfer/transferOut")
                .params(params)
                .addSecret(payPassword, params.get("amount"))



                .build().execute(object : ObjectCallback<String>(String::class.java) {
                    override fun onError(call: Call, e: Exception) {

                        Log.e("ee",e.localizedMessage)
                    }

                    override fun onResponse(result: ObjectResult<String>?) {
                        try {

                            // A reply with no data, including a null result, is treated as failure
                            // and its message is toasted. Otherwise data is a JSON string whose
                            // transferId starts the withdraw step.
                            if(result?.data==null){
                                MessageHelper.showToast(activity,result?.resultMsg+"")
                            }else{
                                val resultData = result?.getData();
                                val json = JSONObject(resultData);
                                val transferId = json.getString("transferId");
                                requestWithdraw(transferId)
                            }



                        } catch (e: JSONException) {
                            // A missing transferId or malformed data is only printed, so the flow
                            // stops without a toast.
                            e.printStackTrace()
                        }
                    }

                })


    }

    /**
     * Opens the bank selection screen and passes the current amount text as the "amount" extra.
     */
    fun sure(view: View) {
        activity.startActivity(Intent(activity.applicationContext, TiXianSelectBankActivity::class.java).putExtra("amount", amount.get()))
    }

    /**
     * Second step. It checks the limit, builds the withdraw parameters, registers the WalletPay
     * result handler and sends the withdraw request for the given transferId.
     */
    fun requestWithdraw(transferId: String) {
        val start = System.currentTimeMillis();
        LogUtil.d(AuthTypeName.valueOf(AuthType.WITHHOLDING.name).getCode() + "的业务开始时间:" + start)
        // Rejects when the "amount" extra in WithdrawActivity's intent is below the current
        // amount. With an extra of "100" and an amount of "150", compareTo gives -1, a toast shows
        // and nothing is sent. Equal values pass.
        if (BigDecimal(activity.getIntent().getStringExtra("amount")).compareTo(BigDecimal(amount.get().toString())) == -1) {
            MessageHelper.showToast(activity.applicationContext, "提现金额超限")
            return;
        }
        val apiClient = ApiClient.getInstance();
        val context = activity.applicationContext
        val payService = apiClient.create(context, PayService::class.java)
        loading.set(true);
        val params: HashMap<String?, String?> = HashMap<String?, String?>()
        params.put("version", "3.0")
        params.put("requestId", "" + System.currentTimeMillis())
        params.put("merchantId", Constants.merchantId)
        params.put("walletId", Constants.walletId)
        params.put("currency", "CNY")
        params.put("remark", "" + remark.get())
        // The amount goes as whole units with the fraction dropped, so "12.75" is sent as "12".
        // arrivalAmount and remark are sent as their text.
        params.put("amount", "" + BigDecimal(amount.get().toString()).toLong())
        params.put("arrivalAmount", "" + arrivalAmount.get())
        params.put("notifyUrl", Constants.notifyHost + Constants.notifyPath)
        val user: User = CoreManager.requireSelf(MyApplication.getInstance())
        val user_id = user.getUserId()
        params.put("userId", user_id)
        params.put("access_token", MyApplication.accessToken)
        val walletPay = WalletPay.getInstance()
        walletPay.init(activity)
        // SUCCESS or PROCESS shows the dialog and finishes the activity. Any other code, including
        // null, only clears loading.
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(oriMerchantId: String?, resultCode: String?, errorCode: String?) {

                if (resultCode != null && (resultCode.equals("SUCCESS") || resultCode.equals("PROCESS"))) {

                    activity.showLoadingDialog()
                    finishWithResult(params)
                } else {
                    loading.set(false);
                }

            }

        })

        // Links this withdraw to the transfer created by transferOut.
        params.put("transferId", transferId);
        activity.showLoadingDialog()
        payService.withdraw(params).subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.BaseResponse<ResponseBean.Token>> {
                    override fun accept(token: ResponseBean.BaseResponse<ResponseBean.Token>) {
                        loading.set(false);
                        // A reply without data ends the flow with its message. A reply with data
                        // runs the pre-order step with the same transferId.
                        if (token.data == null) {
                            activity.hideLoadingDialog()
                            MessageHelper.showToast(activity, "" + token.resultMsg)
                        } else {
                            activity.hideLoadingDialog()
                            requestWithdrawAndPay(transferId);
                        }


                    }


                }, object : ErrorConsumer(activity) {
                    // The base consumer handles the error with the activity first, then the
                    // loading flag is cleared so the button state recovers.
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        loading.set(false);
                    }
                })

    }

    /**
     * Third step. It repeats requestWithdraw's limit check and parameters, adds the device MAC and
     * calls preOrder. The token it returns is what opens the wallet payment.
     */
    fun requestWithdrawAndPay(transferId: String) {
        // start is kept so that a successful pre-order can log the elapsed time.
        val start = System.currentTimeMillis();
        LogUtil.d(AuthTypeName.valueOf(AuthType.WITHHOLDING.name).getCode() + "的业务开始时间:" + start)
        if (BigDecimal(activity.getIntent().getStringExtra("amount")).compareTo(BigDecimal(amount.get().toString())) == -1) {
            MessageHelper.showToast(activity.applicationContext, "提现金额超限")
            return;
        }
        val apiClient = ApiClient.getInstance();
        val context = activity.applicationContext
        val payService = apiClient.create(context, PayService::class.java)
        loading.set(true);
        val params: HashMap<String?, String?> = HashMap<String?, String?>()
        params.put("version", "3.0")
        params.put("requestId", "" + System.currentTimeMillis())
        params.put("merchantId", Constants.merchantId)
        params.put("walletId", Constants.walletId)
        params.put("currency", "CNY")
        params.put("remark", "" + remark.get())
        params.put("amount", "" + BigDecimal(amount.get().toString()).toLong())
        params.put("arrivalAmount", "" + arrivalAmount.get())
        params.put("notifyUrl", Constants.notifyHost + Constants.notifyPath)
        val user: User = CoreManager.requireSelf(MyApplication.getInstance())
        val user_id = user.getUserId()
        params.put("userId", user_id)
        params.put("access_token", MyApplication.accessToken)
        val walletPay = WalletPay.getInstance()
        walletPay.init(activity)
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(oriMerchantId: String?, resultCode: String?, errorCode: String?) {

                if (resultCode != null && (resultCode.equals("SUCCESS") || resultCode.equals("PROCESS"))) {

                    activity.showLoadingDialog()
                    finishWithResult(params)
                } else {
                    loading.set(false);
                }

            }

        })

        params.put("transferId", transferId);
        // The device MAC is sent only on this pre-order request.
        params.put("mac", NetUtils.getMacAddress(activity.applicationContext));
        activity.showLoadingDialog()
        payService.preOrder(params).subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.BaseResponse<ResponseBean.Token>> {
                    override fun accept(token: ResponseBean.BaseResponse<ResponseBean.Token>) {
                        loading.set(false);
                        // Only a reply with data acts: the dialog closes, the time since start is
                        // logged, and evoke receives the merchant, the wallet, the returned token
                        // and the WITHHOLDING type name.
                        if (token.data != null) {
                            activity.hideLoadingDialog()
                            LogUtil.d(AuthTypeName.valueOf(AuthType.WITHHOLDING.name).getCode() + "的业务预下单的总时间:" + (System.currentTimeMillis() - start))
                            walletPay.evoke(Constants.merchantId, Constants.walletId, token.data!!.token, AuthType.WITHHOLDING.name)
                        }


                    }


                }, object : ErrorConsumer(activity) {
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        loading.set(false);
                    }
                })

    }

    /**
     * Closes the dialog and the activity. This is the end of the flow after the payment callback
     * reports SUCCESS or PROCESS.
     */
    private fun finishWithResult(params: HashMap<String?, String?>) {
        activity.hideLoadingDialog();
        activity.finish();
    }



}
