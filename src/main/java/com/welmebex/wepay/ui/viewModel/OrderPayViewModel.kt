/*
 * Validates the order form, builds a request map and creates a payment order for one of two pay
 * types, then launches the wallet SDK with the returned token. Both paths first fetch the public
 * IP on a worker thread and join it, so requestIp is in the map before the other keys. ONLINEPAY
 * sends the amount in fen as a Long through createOnlinePayOrder. APP_PAY reads a timeout from
 * extra and sends orderAmount as an Int through createOnlinePayOrderV3. For ONLINEPAY, an SDK
 * status of SUCCESS or PROCESS starts queryPaymentStatus with the same map, which polls every two
 * seconds while the order is PROCESS, bounded by countdown. APP_PAY installs
 * EmptyWalletPayCallback, so no status query follows.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.databinding.ObservableField
import android.os.Handler
import android.text.TextUtils
import android.view.View
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.MessageHelper
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.alibaba.fastjson.JSON
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.AuthTypeName
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.fenretix.sdk.wepay.utlis.ToastUtil
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.OrderPayActivity
import com.sk.weichat.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal

/**
 * @param mActivity 订单支付Activity
 */
class OrderPayViewModel(mActivity: OrderPayActivity) {
    val amount = ObservableField<String>("") // 充值金额
    val productInfo = ObservableField<String>("") // 交易摘要
    val remark = ObservableField<String>("") // 备注
    val extra = ObservableField<String>("") // 超时时间
    /**
     * Compared by name in sure; a value other than ONLINEPAY or APP_PAY lets sure validate and
     * init the SDK but send no order.
     */
    var payType: String = AuthType.ONLINEPAY.name
    /**
     * Limits ONLINEPAY status polling. sure resets it to 5 and each retry decrements it first, so
     * a steady PROCESS gives five queries: the first, then retries at 4, 3, 2 and 1, stopping at
     * 0.
     */
    private var countdown: Int = 5
    val loading = ObservableField<Boolean>(false) // 支付处理中
    private val activity: OrderPayActivity = mActivity
    /**
     * Handler() with no Looper argument binds to the thread that builds the view model; the
     * polling retries run there.
     */
    private var handler: Handler = Handler()

    fun sure(view: View) {
        // 交易摘要
        if (TextUtils.isEmpty(productInfo.get())) {
            ToastUtil.showToast(activity, "请输入商品摘要")
            return
        }
        // toBigDecimalOrNull rejects null, empty and non-numeric text such as "1.2.3"; zero and
        // negative amounts pass this check.
        if (amount.get()?.toBigDecimalOrNull() == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.need_input_money))
            return
        }

        // Reset on every tap so a new order gets a full set of status queries.
        countdown = 5
        // 开始计时
        val time = System.currentTimeMillis()
        LogUtil.d("${AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code}的业务开始时间:$time")

        val apiService =
                ApiClient.getInstance().create(
                        activity.applicationContext,
                        PayService::class.java
                )

        // The SDK is initialised with this activity on every tap, before either branch; each
        // branch then installs its own callback.
        val walletPay = WalletPay.getInstance()
        walletPay.init(activity)

        if (payType == AuthType.ONLINEPAY.name) {
            // A new map per tap, filled first by the IP task and later reused by the status
            // queries in the callback.
            val mParams = HashMap<String, String>()
            val runnable = RequestIpTask(mParams)
            val thread = Thread(runnable)
            thread.start() //启动线程
            // Blocks the calling thread until the task above has added requestIp, before the order
            // request is sent.
            thread.join()

            loading.set(true)
            mParams.put("version", "3.0") // 版本号
            mParams.put("requestId", "" + System.currentTimeMillis())
            mParams.put("merchantId", Constants.merchantId)
            mParams.put("walletId", Constants.walletId)
            // ONLINEPAY always sends 1440 here, while APP_PAY reads the timeout from extra.
            mParams.put("timeout", "1440") // 设置超时时间1440
            mParams.put("productInfo", "${productInfo.get()}") // 交易摘要
            mParams.put("wakeUpModel", "SDK") // 唤醒模式
            val product = ResponseBean.Product()
            val products = ArrayList<ResponseBean.Product>()
            products.add(product)
            // hiddenPD is a JSON array holding one default-constructed Product.
            val hiddenPD = JSON.toJSONString(products) // 隐藏信息
            mParams["hiddenPD"] = hiddenPD
            LogUtil.d(JSON.toJSONString(product))
            mParams.put("currency", "CNY")
            // 把金额单位转化为分
            var decimal = BigDecimal("${amount.get()}")
            decimal = decimal.multiply(BigDecimal(100))
            // Any fraction of a fen is truncated: "12.345" becomes 1234.500 and then 1234; "0.5"
            // becomes 50.
            mParams.put("amount", "" + decimal.toLong()) // 充值金额，单位是分
            mParams.put("notifyUrl", Constants.baseUrl + Constants.notifyPath) // 回调地址

            // SUCCESS and PROCESS both show the dialog and query the order; any other status,
            // including null, only clears loading.
            walletPay.setWalletPayCallback(object : WalletPay.WalletPayCallback {
                override fun callback(source: String?, status: String?, errorMessage: String?) {
                    when (status) {
                        "SUCCESS" -> {
                            activity.showLoadingDialog()
                            // The query is sent with the same map used to create the order,
                            // including its requestId and walletId.
                            queryPaymentStatus(mParams) // 去订单查询
                        }
                        "PROCESS" -> {
                            activity.showLoadingDialog()
                            queryPaymentStatus(mParams) // 去订单查询
                        }
                        else -> loading.set(false)
                    }
                }
            })
            activity.showLoadingDialog()
            apiService.createOnlinePayOrder(mParams)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultConsumer<ResponseBean.Token> {
                        override fun accept(token: ResponseBean.Token) {
                            activity.hideLoadingDialog()
                            loading.set(false)
                            // Elapsed time is measured from the start of sure, so it includes the
                            // wait for requestIp.
                            LogUtil.d("${AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code}的业务预下单的总时间:${System.currentTimeMillis() - time}")
                            // The token from the order response is passed with payType, which is
                            // ONLINEPAY in this branch.
                            walletPay.evoke(
                                    Constants.merchantId,
                                    Constants.walletId,
                                    token.token,
                                    payType
                            ) // 拉起支付
                        }
                    }, object : ErrorConsumer(activity) {
                        // super.onError runs first, then loading is cleared so it no longer
                        // reports an order in progress.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            loading.set(false)
                        }
                    })
        } else if (payType == AuthType.APP_PAY.name) {
            // Same structure as the ONLINEPAY branch, but with a separate map and task and the V3
            // parameter names.
            val mParams = HashMap<String, String>()
            val runnable = RequestIpAltTask(mParams)
            val thread = Thread(runnable)
            thread.start() //启动线程
            // Same wait as the ONLINEPAY branch, for requestIp.
            thread.join()

            mParams["version"] = "3.0" // 版本号
            mParams["requestId"] = "" + System.currentTimeMillis()
            mParams["merchantId"] = Constants.merchantId
            try {
                // extra must parse to a whole number from 1 to 1440. A value out of range or empty
                // returns without sending an order, leaving the button enabled.
                val time = extra.get()?.toInt()?.takeIf { it in 1..1440 } ?: return
                mParams["timeout"] = time.toString()
            } catch (e: NumberFormatException) {
                // Non-numeric text such as "abc" or "1.5" ends here, again before loading is set
                // and before any request.
                e.printStackTrace()
                return
            }
            // Set only after the timeout has been accepted, so a rejected extra leaves loading
            // false.
            loading.set(true)
            mParams["productInfo"] = "${productInfo.get()}"
            mParams["remark"] = "${remark.get()}"
            mParams["paymentModeCode"] = "WEBOX-APP_PAY-P2P"
            // openId carries the wallet id held in Constants.
            mParams["openId"] = Constants.walletId
            mParams["callbackUrl"] = Constants.notifyHost + "callback"
            mParams["notifyUrl"] = Constants.notifyHost + "onlinepay/notify_V3"
            val product = ResponseBean.Product()
            val products = ArrayList<ResponseBean.Product>()
            products.add(product)
            val hiddenPD = JSON.toJSONString(products) // 隐藏信息
            mParams["hiddenPD"] = hiddenPD
            LogUtil.d(JSON.toJSONString(product))
            mParams["orderCurrency"] = "CNY"
            // 把金额单位转化为分
            var decimal = BigDecimal("${amount.get()}")
            decimal = decimal.multiply(BigDecimal(100))
            // Fractions of a fen are dropped, e.g. "0.015" gives 1.500 and then 1; this value is
            // an Int, where the ONLINEPAY branch uses a Long.
            mParams.put("orderAmount", "" + decimal.toInt()) // 充值金额，单位是分
            // This overwrites the notifyUrl put above, so the request carries baseUrl plus
            // notifyPath.
            mParams["notifyUrl"] = Constants.baseUrl + Constants.notifyPath // 回调地址
            // SDK results for APP_PAY are discarded, so no order query is made after the SDK
            // returns.
            walletPay.setWalletPayCallback(EmptyWalletPayCallback())
            activity.showLoadingDialog()
            apiService.createOnlinePayOrderV3(mParams)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultConsumer<ResponseBean.Token> {
                        override fun accept(token: ResponseBean.Token) {
                            activity.hideLoadingDialog()
                            loading.set(false)
                            // time here is the start time from sure, because the timeout val
                            // exists only inside the try block.
                            LogUtil.d("${AuthTypeName.valueOf(AuthType.ONLINEPAY.name).code}的业务预下单的总时间:${System.currentTimeMillis() - time}")
                            walletPay.evoke(
                                    Constants.merchantId,
                                    Constants.walletId,
                                    token.token,
                                    payType
                            ) // 拉起支付
                        }
                    }, object : ErrorConsumer(activity) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            loading.set(false)
                        }
                    })

        }
    }

    /**
     * Queries the order with the given map. A PROCESS status schedules another query after two
     * seconds while countdown stays above zero. SUCCESS opens EndingActivity with the paid amount.
     * Any other status hides the dialog, clears loading and shows a failure message.
     */
    private fun queryPaymentStatus(params: HashMap<String, String>) {
        ApiClient.getInstance()
                .create(activity.applicationContext, PayService::class.java)
                .queryOrder(params)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.RechargeQuery> {
                    override fun accept(query: ResponseBean.RechargeQuery) {
                        // 失败也要解除loading
                        when (query.orderStatus) {
                            "PROCESS" -> {
                                // Each retry waits 2000 ms, so a steady PROCESS status spans about
                                // eight seconds of waiting before polling stops.
                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        countdown--
                                        if (countdown > 0)
                                            queryPaymentStatus(params)
                                        else {
                                            // After the last retry the dialog is hidden and a
                                            // processing message is shown; no further query is
                                            // scheduled.
                                            activity.hideLoadingDialog()
                                            MessageHelper.showMessage(activity.applicationContext, "支付处理中")
                                        }
                                    }
                                }, 2000)
                            }
                            "SUCCESS" -> {
                                activity.hideLoadingDialog()
                                // query.amount is in fen and is shown in yuan as a Double string:
                                // "1234" gives "12.34", and "1200" gives "12.0".
                                activity.startActivity(
                                        Intent(
                                                activity.applicationContext,
                                                EndingActivity::class.java
                                        ).putExtra("type", 5)
                                                .putExtra("description", "${productInfo.get()}")
                                                .putExtra("amount", "" + BigDecimal(query.amount).toDouble() / 100))
                                activity.finish()
                            }
                            else -> {
                                activity.hideLoadingDialog()
                                loading.set(false)
                                MessageHelper.showMessage(activity.applicationContext, "支付失败")
                            }
                        }
                    }
                }, object : ErrorConsumer(activity) {
                    // A failed query clears loading after the default error handling.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loading.set(false)
                    }
                })
    }

}
