/*
 * Shows a three-column grid of fixed service items and, when one is tapped, starts a value-added
 * payment for its item code. The tap builds a request from fixed merchant and wallet constants,
 * sends it on an IO scheduler and gets the result on the main thread. On success the returned
 * token goes to ValueAddedServices.evoke along with this activity. The loading dialog is closed on
 * both the success and error paths. onDestroy disposes the held request and calls releaseActivity,
 * which pairs with the activity reference that evoke received.
 */
package com.welmebex.wepay.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.rxjava.ExternalErrorConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.service.sdk.instance.ValueAddedServices
import com.welmebex.service.sdk.interfaces.ValueAddServiceCallBack
import com.welmebex.service.sdk.net.bean.ServiceAuthType
import com.welmebex.wepay.net.bean.PayOrderBean
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.view.dialog.LoadingDialog2
import com.sk.weichat.R
import app.monitor.net.ApiClient
import app.monitor.net.ClickableAdapter
import app.monitor.net.Constants
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import app.monitor.net.ServiceAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ServicesActivity : BaseActivity() {
    private val walletPay: WalletPay = WalletPay.getInstance()

    /**
     * The list order is the grid order, and a click position is used as a direct index into this
     * list, so the adapter must be given this same list.
     */
    private var services: MutableList<PayOrderBean> = ArrayList()
    private lateinit var mAdapter: ServiceAdapter
    /**
     * Holds only the subscription from the most recent tap, because each pay call overwrites it;
     * onDestroy disposes whatever it holds.
     */
    private var request: Disposable? = null

    override fun setContentView() {
        setContentView(R.layout.activity_services)
    }

    override fun initView() {
        // The first argument is the item code sent to the server; the second is the label shown in
        // the grid.
        services.add(PayOrderBean("KOI_FINANCIAL","我的金融"))
        services.add(PayOrderBean("UAT_KOI_FINANCIAL","UAT我的金融"))
        services.add(PayOrderBean("KOI_TEST","百度"))
        services.add(PayOrderBean("UAT_WBOXSVC","服务号支付"))
        services.add(PayOrderBean("PRO_SDK_593","欧非测试"))
        services.add(PayOrderBean("OFPAY_MALL","欧非正式"))
        val recyclerView: RecyclerView = findViewById(R.id.rl_services)
        // Three spans per row, so the six items fill two rows.
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 3)
        mAdapter = ServiceAdapter(applicationContext, services)
        mAdapter.setOnItemClickListener(object : ClickableAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                pay(services[position].itemCode)
            }
        })
        recyclerView.adapter = mAdapter
    }
    private val tag = "ServicesActivity"

    private fun pay(itemCode:String) {
        // Created fresh on each tap and captured by both consumers below, so each request closes
        // its own dialog.
        var dialog = LoadingDialog2(this)
        dialog.show();
        val mApiService = ApiClient.getInstance().create(applicationContext,PayService::class.java)
        val datas = HashMap<String, String>()
        datas["version"] = "3.0"
        datas["merchantId"] = Constants.merchantId
        datas["walletId"] = Constants.walletId
        // The current time in milliseconds, turned into a string, so two taps in the same
        // millisecond share a requestId.
        datas["requestId"] = "" + System.currentTimeMillis()
        datas["itemCode"] = itemCode
        // Registered on every tap before the request goes out, so it is already set when evoke
        // runs; it only logs source, status and error.
        ValueAddedServices.getInstance().setServicePayCallback(object : ValueAddServiceCallBack {
            override fun callback(source: String?, status: String?, errorMessage: String?) {
                Log.i(tag,"来源:"+source+"处理结果:"+status+"错误原因:"+errorMessage)
            }
        })
        // Observing on the main thread lets the consumers dismiss the dialog and call evoke, which
        // takes this activity, on the UI thread.
        request = mApiService
                .createValueAdded(datas)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<ResponseBean.Token> {
                    override fun accept(response: ResponseBean.Token) {
                        dialog.dismiss()
                        // ServiceAuthType.VALUE_ADDED.name passes the enum constant's name, the
                        // string "VALUE_ADDED".
                        ValueAddedServices.getInstance().evoke(Constants.merchantId, Constants.walletId,
                            response.token, ServiceAuthType.VALUE_ADDED.name,this@ServicesActivity);
                    }
                }, object : ExternalErrorConsumer(this){
                    override fun accept(e: Throwable) {
                        // super.accept runs ExternalErrorConsumer's own error handling before the
                        // dialog is closed.
                        super.accept(e)
                        dialog.dismiss()
                    }
                })
    }
    override fun fetchData() {}
    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where no item was ever tapped; disposing stops a pending
        // response from reaching the consumers after destruction.
        request?.dispose()
        ValueAddedServices.getInstance().releaseActivity();
    }

    override fun initActionBar() {
        super.initActionBar()
    }
}
