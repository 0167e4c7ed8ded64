/*
 * Shows the wallet's bound cards, read from payInfo with the intent's token. Adding a card and
 * unbinding one both go through CheckPwdActivity first. checkPwd builds that intent from all of
 * this screen's extras plus a sourceType: 1 for the add button, and 3 for a tapped card, together
 * with its bindCardId. An ActivityRefreshEvent naming this class loads the list again.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.adapter.CardRlAdapter
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.events.ActivityRefreshEvent
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The wallet's bound bank cards (ACCESS_CARDlIST). A tap on a card unbinds it after the pay password, the button
 * adds one after the pay password; the list is loaded again when either is done.
 */
class BankCardActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.webox_activity_bank_card)
        findViewById<RecyclerView>(R.id.webox_rv_bank_card).layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.webox_btn_add_card).apply {
            setBackgroundColor(Color.parseColor(Constants.buttonColor))
            setTextColor(Color.parseColor(Constants.buttonTextColor))
            setOnClickListener { startActivity(checkPwd(1)) }
        }
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "我的银行卡"
        super.initActionBar()
    }

    override fun fetchData() {
        showLoadingDialog()
        RetrofitClient.getInstance().create(applicationContext, WepayApi::class.java)
            .payInfo(RequestBean.PayInfo(intent.getStringExtra(Constants.tokenId) ?: ""))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultConsumer<Beans.PayInfo> {
                override fun accept(info: Beans.PayInfo) {
                    hideLoadingDialog()
                    // On a failed status the cause is toasted and any list shown before stays as
                    // it was.
                    if ("SUCCESS" != info.status) {
                        showToast(this@BankCardActivity, info.cause)
                        return
                    }
                    // Each load builds a new adapter over the fresh cards, so a reload after an
                    // add or an unbind replaces the whole list.
                    val adapter = CardRlAdapter(this@BankCardActivity, info.cards)
                    // position indexes info.cards of this load, the same list the adapter shows,
                    // so the tapped row and the bindCardId sent always match.
                    adapter.onItemClickListener = { position ->
                        startActivity(checkPwd(3).putExtra("bindCardId", info.cards[position].bindCardId))
                    }
                    findViewById<RecyclerView>(R.id.webox_rv_bank_card).adapter = adapter
                }
            }, FailedConsumer(this))
    }

    /**
     * putExtras(intent) copies every extra of this screen, such as tokenId, so the password check
     * keeps the context it was opened with.
     */
    private fun checkPwd(sourceType: Int) =
        Intent(this, CheckPwdActivity::class.java).putExtras(intent).putExtra("sourceType", sourceType)

    /**
     * This override does not call BaseActivity's, so an event for this class reloads the list and
     * never closes the screen, even with isFinish true.
     */
    override fun onEvent(event: ActivityRefreshEvent) {
        if (event.activity == BankCardActivity::class.java) {
            fetchData()
        }
    }
}
