/*
 * Loads the signed-in user's wallet details and exposes them as observable fields for data
 * binding. loadAccountInfo builds a request from fixed version, merchant and wallet ids, the
 * current user's id and an access token from the activity's launch intent. It then queries the
 * wallet on an IO scheduler and handles the reply on the main thread. The reply hides the loading
 * dialog, turns on the two verification flags and icons whose status is "SUCCESS", and fills the
 * three text fields.
 */
package com.welmebex.wepay.ui.viewModel

import android.databinding.ObservableField
import android.util.Log
import com.welmebex.wepay.net.bean.ResponseBean
import com.welmebex.wepay.ui.activity.AccountActivity
import com.sk.weichat.MyApplication
import com.sk.weichat.R
import com.sk.weichat.bean.User
import com.sk.weichat.ui.base.CoreController
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import app.monitor.net.ApiClient
import app.monitor.net.Constants
import app.monitor.net.ErrorConsumer
import app.monitor.net.PayService
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider

class AccountViewModel(private val activity: AccountActivity) {    //真实姓名  身份证号码  手机号码
    val firstText = ObservableField<String>("")
    val secondText = ObservableField<String>("")
    val thirdText = ObservableField<String>("")
    /**
     * The flags start false and the icons start as chahao. The code only ever sets them to
     * checked, so a later reply that is not "SUCCESS" leaves an earlier checked state in place.
     */
    val firstChecked = ObservableField<Boolean>(false)
    val secondChecked = ObservableField<Boolean>(false)
    val firstIcon = ObservableField<Int>(R.mipmap.chahao)
    val secondIcon = ObservableField<Int>(R.mipmap.chahao)

    fun loadAccountInfo(){
        activity.showLoadingDialog()
        val service = ApiClient.getInstance().create(activity.applicationContext,PayService::class.java)
        val map : MutableMap<String,String> = HashMap()
        map["version"]= "3.0"
        map["merchantId"]= Constants.merchantId
        map["walletId"] = Constants.walletId
        val user: User = CoreController.requireSelf(MyApplication.getInstance())
        val userId = user.userId
        map["userId"] = userId
        val stringExtra = activity.intent.getStringExtra("accessToken")
        map["access_token"] = stringExtra
        Log.e("abc", "$userId---")

        // The main-thread observer is required because the handler touches the dialog and the
        // bound fields.
        service.queryWallet(map)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<Any> {
                    override fun accept(o: Any?) {
                        handleResponse(o as ResponseBean.BaseResponse<ResponseBean.WalletQuery>)
                    }

                    fun handleResponse(response:ResponseBean.BaseResponse<ResponseBean.WalletQuery>){
                        activity.hideLoadingDialog()
                        val info = response.data
                        // With the literal on the left, a null status counts as not verified
                        // instead of failing.
                        if ("SUCCESS" == info.idCardRzStatus){
                            firstChecked.set(true)
                            firstIcon.set(R.mipmap.duihao2)
                        }
                        if ("SUCCESS" == info.operatorRzStatus){
                            secondChecked.set(true)
                            secondIcon.set(R.mipmap.duihao2)
                        }
                        // The second field gets the ID-card text and the first gets the name,
                        // matching the field order noted on the class.
                        secondText.set(info.idCardNoDesc)
                        firstText.set(info.nameDesc)
                        thirdText.set(info.mobileDesc)
                    }
                }, ErrorConsumer(activity))
    }
}
