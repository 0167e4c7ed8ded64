/*
 * Backs the wallet screen of MainActivity. It configures WalletPay from the launching intent,
 * holds the main balance and platform amount as observable strings, and handles view clicks.
 * refreshBalance fetches wallet info over HTTP, formats both balances and stores the platform
 * merchantId and walletId. recreateWithdrawToken sends those ids later, so they stay empty until a
 * refresh has succeeded. The card-list, safety and withholding flows get a token from the server
 * and hand it to WalletPay.evoke; the other click handlers start activities.
 */
package com.welmebex.wepay.ui.viewModel

import android.databinding.ObservableField
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.AuthTypeName
import com.fenretix.sdk.wepay.net.rxjava.ExternalErrorConsumer
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.lzy.okgo.model.HttpParams
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.AcceptActivity
import com.welmebex.wepay.ui.activity.AccountActivity
import com.welmebex.wepay.ui.activity.MainActivity
import com.welmebex.wepay.ui.activity.OrderPayActivity
import com.welmebex.wepay.ui.activity.OrderRefundActivity
import com.welmebex.wepay.ui.activity.RechargeActivity
import com.welmebex.wepay.ui.activity.RedPacketListActivity
import com.welmebex.wepay.ui.activity.RedPacketsActivity
import com.welmebex.wepay.ui.activity.ServicesActivity
import com.welmebex.wepay.ui.activity.TransferActivity
import com.welmebex.wepay.ui.activity.ValidatePwdSettingActivity
import com.welmebex.wepay.ui.activity.WithdrawActivity
import com.welmebex.wepay.ui.view.dialog.LoadingDialog2
import com.sk.weichat.AppConfig
import com.sk.weichat.MyApplication
import com.sk.weichat.R
import com.sk.weichat.ui.base.CoreManager
import com.sk.weichat.ui.me.redpacket.MyConsumeRecord
import com.sk.weichat.util.ToastUtil2
import app.monitor.net.Constants
import app.monitor.net.HttpHelper
import app.monitor.net.JsonCallback
import app.monitor.net.MessageHelper
import app.monitor.net.NetUtils
import app.monitor.net.PayService
import app.monitor.net.ApiClient
import io.reactivex.functions.Consumer
import app.monitor.net.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the activity for its whole lifetime and uses it both as the context for dialogs and
 * requests and as the source of launch-intent extras.
 */
class WalletViewModel constructor(private val mActivity: MainActivity) {

    /**
     * WalletPay has one callback slot, which initWallet, recreateWithdrawToken, openCardList and
     * openSafety each overwrite, so the last one set decides what a finished flow does.
     */
    private val walletPay: WalletPay = WalletPay.getInstance()
    /**
     * Together with walletId, this stays empty until refreshBalance reads the platform object;
     * recreateWithdrawToken sends whatever value is here at that moment.
     */
    var merchantId : String = ""
    var walletId = ""
    /**
     * Main balance text: "--" when unknown, otherwise two decimals. openWithdraw forwards this
     * text as is.
     */
    private val balance = ObservableField<String>("")
    /**
     * Set to "100元" by initWallet and replaced only when refreshBalance finds a platform balance
     * above zero; recreateWithdrawToken sends this text as the amount.
     */
    private val amount = ObservableField<String>("")

    /**
     * Returned as an ObservableField, so a later set call on it reaches whatever observes it.
     */
    fun getBalance(): ObservableField<String> {
        return balance
    }

    fun getAmount(): ObservableField<String> {
        return amount
    }

    /**
     * Sets the environment and initialises WalletPay with the activity before applying intent
     * options, so it has to run before the handlers that evoke flows.
     */
    fun initWallet(index: Int) {
        walletPay.setEnvironment(Constants.environment)
        walletPay.init(mActivity)
        // Only the exact string "true" turns the random keyboard on; a missing extra or any other
        // value turns it off.
        if ("true" == mActivity.intent.getStringExtra("isRandomKeyboard")) {
            walletPay.setIsRandomKeyboard(true)
        } else {
            walletPay.setIsRandomKeyboard(false)
        }
        LogUtil.d("红包" + mActivity.intent.getStringExtra("isOnlySupportBalance"))
        // With "true", balance-only mode is enabled for the transfer, red packet and online pay
        // types; otherwise it is disabled with an empty list.
        if ("true" == mActivity.intent.getStringExtra("isOnlySupportBalance")) {

            walletPay.setOnlySupportBalance(true, arrayListOf<String>().apply {
                add(AuthType.TRANSFER.name)
                add(AuthType.REDPACKET.name)
                add(AuthType.ONLINEPAY.name)
            })
        } else {
            walletPay.setOnlySupportBalance(
                false, arrayListOf<String>()
            )
        }
        // A SUCCESS or PROCESS status from an evoked flow reloads the balances; any other status,
        // including null, is ignored.
        walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
            override fun callback(source: String?, status: String?, errorMessage: String?) {
                when (status) {
                    "SUCCESS", "PROCESS" -> {
                        refreshBalance()
                    }

                }
            }
        })
        // The intent value is shown until refreshBalance replaces it, e.g. "12.5" becomes "12.50";
        // a missing or empty extra shows "--". This DecimalFormat uses the default locale.
        val strBalance = mActivity.intent.getStringExtra("balance")
        if (TextUtils.isEmpty(strBalance)) {
            balance.set("--")
        } else {
            balance.set("" + DecimalFormat("0.00").format(BigDecimal(strBalance)))
        }
        amount.set("100元")
    }

    /**
     * Posts userId and access token to the wallet info endpoint. On resultCode 1 it updates
     * balance, stores the platform ids and shows or hides ll_weibox by the platform balance. Other
     * codes show resultMsg as a toast. onError does nothing, so on failure the previous values
     * stay.
     */
    fun refreshBalance() {
        val params = HttpParams()
        val userid =
            CoreManager.requireSelf(MyApplication.getInstance()).userId

        params.put("userId", userid)
        params.put(
            "access_token",
            MyApplication.accessToken
        )
        Log.e("abc", userid + "---")
        HttpHelper.post(
            mActivity,
            AppConfig.baseUrl + "/payEase/wallet/info",
            params,
            object : JsonCallback {

                override fun onSuccess(response: JSONObject) {
                    // A JSONException from any missing key, such as an absent platform object,
                    // stops the handler at that point; fields already set keep their new values.
                    try {
                        val resultCode = response.getInt("resultCode")
                        if (resultCode == 1) {
                            val jsonObject = response.getJSONObject("data")
                            val strBalance = jsonObject.getString("balance")
                            if (TextUtils.isEmpty(strBalance)) {
                                balance.set("--")
                            } else {
                                balance.set("" + DecimalFormat("0.00").format(BigDecimal(strBalance)))
                            }
                            val platform = jsonObject.getJSONObject("platform")


                            val pbalance = platform.getString("balance")
                            // The ids are stored before the platform balance is checked, so they
                            // are kept even when the row ends up hidden.
                            walletId = platform.getString("walletId")
                            merchantId = platform.getString("merchantId")
                            Log.e("pbalance",""+pbalance)
                            // An empty platform balance hides the row and leaves amount unchanged.
                            if(TextUtils.isEmpty(pbalance)){
                                mActivity.findViewById<LinearLayout>(R.id.ll_weibox).setVisibility(View.GONE)
                            } else {
                                // the platform balance is given in cents
                                var pb:String = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(
                                    BigDecimal(pbalance).divide(BigDecimal(100))
                                )
                                Log.e("pbalance","pb-> "+pb)
                                Log.e("pbalance","pb.toDouble()-> "+pb.toDouble())


                                 if (pb.toDouble()>0){
                                     mActivity.findViewById<LinearLayout>(R.id.ll_weibox).setVisibility(View.VISIBLE)
                                     amount.set("" + pb)
                                } else {
                                     mActivity.findViewById<LinearLayout>(R.id.ll_weibox).setVisibility(View.GONE)
                                }
                            }

                        } else {
                            // resultMsg is read only for codes other than 1; if it is missing,
                            // JSONException ends the handler and no toast appears.
                            val message = response.getString("resultMsg")
                            ToastUtil2.showToast(MyApplication.getContext(), message)
                        }

                    } catch (e: JSONException) {
                    }
                }

                override fun onError(response: JSONObject) {
                }
            })

    }


    /**
     * Posts the ids from the last refreshBalance, amount, an empty remark and the device MAC from
     * NetUtils. On resultCode 1 the returned token starts a WITHHOLDING flow. evoke is given the
     * Constants merchant and wallet ids.
     */
    fun recreateWithdrawToken(view: View) {
        val params = HttpParams()
        val userid =
            CoreManager.requireSelf(MyApplication.getInstance()).userId

        params.put("userId", userid)
        params.put(
            "access_token",
            MyApplication.accessToken
        )
        params.put("merchantId", merchantId)
        params.put("walletId",walletId)
        // amount holds display text, so until a positive platform balance arrives this sends
        // "100元".
        params.put("amount", amount.get())
        params.put("remark", "")

        params.put("mac", NetUtils.getMac(mActivity.applicationContext))
        Log.e("abc", userid + "---")
        HttpHelper.post(
            mActivity,
            AppConfig.baseUrl + "/payEase/withdraw/recreate",
            params,
            object : JsonCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        val resultCode = response.getInt("resultCode")
                        if (resultCode == 1) {
                            val jsonObject = response.getJSONObject("data")
                            val strToken = jsonObject.getString("token")
                            // The instance is initialised with the activity and given a refresh
                            // callback before evoke, so SUCCESS or PROCESS from the withholding
                            // flow reloads the balances.
                            val payPassWord = WalletPay.getInstance()
                            payPassWord.init(mActivity)
                            payPassWord.setWalletPayCallback(object : WalletPay.WalletPayCallback {
                                override fun callback(
                                    source: String?,
                                    status: String?,
                                    errorMessage: String?
                                ) {
                                    when (status) {
                                        "SUCCESS", "PROCESS" -> {
                                            refreshBalance()
                                        }
                                    }
                                }
                            })
                            payPassWord.evoke(
                                Constants.merchantId,
                                Constants.walletId,
                                strToken,
                                AuthType.WITHHOLDING.name
                            )
                        } else {
                            val message = response.getString("resultMsg")
                            ToastUtil2.showToast(MyApplication.getContext(), message)
                        }

                    } catch (e: JSONException) {
                    }
                }

                override fun onError(response: JSONObject) {

                }
            })


    }

    fun openRecharge(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                RechargeActivity::class.java
            )
        )
    }

    /**
     * AccountActivity reads the token from this extra rather than from MyApplication.
     */
    fun openAccount(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                AccountActivity::class.java
            ).putExtra("accessToken", MyApplication.accessToken)
        )
    }

    fun openConsumeRecords(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                MyConsumeRecord::class.java
            )
        )
    }

    /**
     * Forwards the name extra that started this activity, which is null if it was absent.
     */
    fun openRedPackets(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                RedPacketsActivity::class.java
            ).putExtra("name", mActivity.intent.getStringExtra("name"))
        )
    }

    /**
     * Passes the displayed balance text, e.g. "12.50", or "--" when no balance is known.
     */
    fun openWithdraw(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                WithdrawActivity::class.java
            ).putExtra("amount", balance.get().toString())

        )
    }

    /**
     * Shows a loading dialog and requests a card token with version 3.0 and the Constants ids. On
     * the main thread it then dismisses the dialog, re-initialises WalletPay and evokes the
     * card-list flow with the token. The two logs measure time from the click to the token
     * arriving.
     */
    fun openCardList(view: View) {
        val start = System.currentTimeMillis()
        LogUtil.d(
            AuthTypeName.valueOf(AuthType.ACCESS_CARDlIST.name)?.code +
                    "的业务开始时间:" + start
        )
        val dialog = LoadingDialog2(mActivity)
        dialog.show()
        val pay: PayService = ApiClient.getInstance().create(mActivity.applicationContext, PayService::class.java)
        val params: MutableMap<String, String> = HashMap()
        params["version"] = "3.0"
        params["merchantId"] = Constants.merchantId
        params["walletId"] = Constants.walletId

        // requestId is the current time in milliseconds, so two requests made in the same
        // millisecond carry the same value.
        params["requestId"] = System.currentTimeMillis().toString()
        params["businessType"] = AuthType.ACCESS_CARDlIST.name.toString()
        val userid =
            CoreManager.requireSelf(MyApplication.getInstance()).userId


        params["userId"] = userid
        params["access_token"] = MyApplication.accessToken
        Log.e("abc", userid + "---")

        // Installed before the request, this replaces the balance-refresh callback. Results of
        // this flow, and of later flows until another callback is set, trigger nothing.
        walletPay.setWalletPayCallback(NullPayCallback())
        pay.createCardToken(params)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<ResponseBean.BaseResponse<ResponseBean.Token>> { data ->
                    dialog.dismiss()
                    // WalletPay is initialised again with the activity right before evoke, as
                    // initWallet and recreateWithdrawToken also do.
                    walletPay.init(mActivity)
                    LogUtil.d(
                        AuthTypeName.valueOf(AuthType.ACCESS_CARDlIST.name)?.code +
                                "的业务预下单的总时间:" + (System.currentTimeMillis() - start)
                    )
                    walletPay.evoke(
                        Constants.merchantId,
                        Constants.walletId,
                        data!!.data!!.token,
                        AuthType.ACCESS_CARDlIST.name
                    )
                },
                object : ExternalErrorConsumer(mActivity) {
                    // super.accept handles the error first and the dialog is dismissed afterwards,
                    // so the dialog is closed on both the success and error paths.
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        dialog.dismiss()
                    }
                })

    }


    /**
     * Follows the same sequence as openCardList with the ACCESS_SAFETY type, and also gets its
     * token from createCardToken.
     */
    fun openSafety(view: View) {
        val start = System.currentTimeMillis()
        LogUtil.d(
            AuthTypeName.valueOf(AuthType.ACCESS_SAFETY.name)?.code +
                    "的页面业务开始时间:" + start
        )
        val dialog = LoadingDialog2(mActivity)
        dialog.show()
        val pay: PayService = ApiClient.getInstance().create(mActivity.applicationContext, PayService::class.java)
        val params: MutableMap<String, String> = HashMap()
        params["version"] = "3.0"
        params["merchantId"] = Constants.merchantId
        params["walletId"] = Constants.walletId
        params["requestId"] = System.currentTimeMillis().toString()
        params["businessType"] = AuthType.ACCESS_SAFETY.name.toString()
        val userid =
            CoreManager.requireSelf(MyApplication.getInstance()).userId


        params["userId"] = userid
        params["access_token"] = MyApplication.accessToken
        Log.e("abc", userid + "---")

        // Like NullPayCallback, this replaces the refresh callback, so finishing the safety flow
        // does not reload the balances.
        walletPay.setWalletPayCallback(NullPayCallbackAlt())
        pay.createCardToken(params)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<ResponseBean.BaseResponse<ResponseBean.Token>> { data ->
                    dialog.dismiss()
                    walletPay.init(mActivity)
                    LogUtil.d(
                        AuthTypeName.valueOf(AuthType.ACCESS_SAFETY.name)?.code +
                                "的业务预下单的总时间:" + (System.currentTimeMillis() - start)
                    )
                    walletPay.evoke(
                        Constants.merchantId,
                        Constants.walletId,
                        data!!.data!!.token,
                        AuthType.ACCESS_SAFETY.name
                    )
                },
                object : ExternalErrorConsumer(mActivity) {
                    override fun accept(e: Throwable) {
                        super.accept(e)
                        dialog.dismiss()
                    }
                })
    }


    fun openTransfer(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                TransferActivity::class.java
            )
        )
    }

    fun send(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                RedPacketListActivity::class.java
            )
        )
    }

    fun openAccept(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                AcceptActivity::class.java
            )
        )
    }

    fun openOrderPay(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                OrderPayActivity::class.java
            )
        )
    }

    fun openOrderRefund(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                OrderRefundActivity::class.java
            )
        )
    }

    /**
     * deleteCer gets the application context and the Constants ids. A true result shows a
     * confirmation message; false shows nothing.
     */
    fun deleteCertificate(view: View) {
        val result = walletPay.deleteCer(
            mActivity.applicationContext,
            Constants.merchantId,
            Constants.walletId
        )
        if (result) {
            MessageHelper.showMessage(
                mActivity.applicationContext,
                "删除证书成功"
            )
        }
    }

    fun openPwdSettings(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                ValidatePwdSettingActivity::class.java
            )
        )
    }

    fun openServices(view: View) {
        mActivity.startActivity(
            Intent(
                mActivity.applicationContext,
                ServicesActivity::class.java
            )
        )
    }

    /**
     * Ignores source, status and message, so installing it stops flow results from calling
     * refreshBalance.
     */
    internal class NullPayCallback : WalletPay.WalletPayCallback {
        override fun callback(source: String?, status: String?, errorMessage: String?) {

        }
    }


    /**
     * Has the same no-op behaviour as NullPayCallback; openSafety installs this one.
     */
    internal class NullPayCallbackAlt : WalletPay.WalletPayCallback {
        override fun callback(source: String?, status: String?, errorMessage: String?) {

        }
    }

}
