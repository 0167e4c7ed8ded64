/*
 * Shows the signed-in user's real-name verification details and lets them upload an ID card photo.
 * When the content view is set, the layout is inflated, the photo row is wired to open
 * UploadIdCardActivity for a result, and the details are fetched. getUserInfo sends the request on
 * the io scheduler and handles the reply on the main thread, filling the text views only when the
 * status is "SUCCESS". When the upload screen returns RESULT_OK for request code UPDATE_DATA,
 * onActivityResult fetches the details again so the screen shows the new photo status.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Intent
import android.text.TextUtils

import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.utlis.RequestIdUtils
import com.welmebex.sdk.integrations.R

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.webox_activity_user_info.*

import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider

class UserInfoActivity : BaseActivity() {
    var isClick: Boolean =  false
    var name: String = ""

    override fun setContentView() {
        setContentView(R.layout.webox_activity_user_info)
        name = Constants.REALNAME
        // Tapping the photo row opens the upload screen with request code UPDATE_DATA. Both
        // business-code extras carry the ACCESS_SAFETY name, and the boolean extra tells that
        // screen which caller opened it.
        webox_tv_user_info_id_card_photo.setOnClickListener {
            startActivityForResult(
                Intent(
                    this@UserInfoActivity,
                    UploadIdCardActivity::class.java
                ).putExtra("currentBusinessCode", AuthType.ACCESS_SAFETY.name)
                    .putExtra("businessCode", AuthType.ACCESS_SAFETY.name)
                    .putExtra("isUserInfoActivityTo", true),
                UPDATE_DATA
            )
        }
        // The fetch runs after the layout is inflated, so the synthetic view references used in
        // the callback already resolve.
        getUserInfo()
    }

    override fun initActionBar() {
        super.initActionBar()

        /**
         * 导航标题处理
         */
        webox_toolbar_name.text = "实名认证中心"
    }

    private fun getUserInfo() {
        // The dialog is hidden only in the success callback; the failure path is handed to
        // FailedConsumer.
        showLoadingDialog()
        // The request carries RequestIdUtils.requestId. Observing on the main thread is what lets
        // the success callback write to views directly.
        RetrofitClient.instance
            .create(applicationContext, WepayApi::class.java)
            .realNameInfo(RequestBean.UserInfoRequest(RequestIdUtils.requestId))
            .subscribeOn(SchedulerProvider.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ResultConsumer<Beans.UserInfoResult> {
                override fun accept(result: Beans.UserInfoResult) {
                    // The dialog is hidden before the status check. A reply whose status is not
                    // "SUCCESS" therefore closes the dialog but leaves whatever the views already
                    // showed.
                    hideLoadingDialog()
                    //处理用户数据
                    if (result.status == "SUCCESS") {
                        webox_tv_user_info_name.text = result.nameDesc
                        //国籍
                        webox_tv_user_info_nationality.text = result.nationality
                        webox_tv_user_info_papers_type.text = result.idCardType
                        webox_tv_user_info_id_card_name.text = result.idCardNoDesc
                        // Three cases apply. The first matched status is shown in black, and the
                        // second in color_FF504D. Any other value, including null, shows the
                        // upload prompt in color_888888. In each case the photo row and the
                        // validity row get the same colour.
                        if (result.idCardPicStatus == "已上传") {
                            webox_tv_user_info_id_card_photo.text = result.idCardPicStatus
                            webox_tv_user_info_id_card_photo.setTextColor(resources.getColor(R.color.black))
                            webox_tv_user_info_id_card_period_of_validity.setTextColor(resources.getColor(R.color.black))
                        } else if (result.idCardPicStatus == "已过期") {
                            webox_tv_user_info_id_card_photo.text = result.idCardPicStatus
                            webox_tv_user_info_id_card_photo.setTextColor(resources.getColor(R.color.color_FF504D))
                            webox_tv_user_info_id_card_period_of_validity.setTextColor(resources.getColor(R.color.color_FF504D))
                        } else {
                            webox_tv_user_info_id_card_photo.text = "上传身份证照片"
                            webox_tv_user_info_id_card_photo.setTextColor(resources.getColor(R.color.color_888888))
                            webox_tv_user_info_id_card_period_of_validity.setTextColor(resources.getColor(R.color.color_888888))
                        }
                        // TextUtils.isEmpty treats both null and "" as empty, so either one shows
                        // the placeholder text instead of a validity value.
                        if (!TextUtils.isEmpty(result.idCardValidity)) {
                            webox_tv_user_info_id_card_period_of_validity.text = result.idCardValidity
                        } else {
                            webox_tv_user_info_id_card_period_of_validity.text = "待完善"
                        }
                    }
                }
            }, FailedConsumer(this))
    }

    companion object {
        /**
         * This request code ties the upload launch to the check in onActivityResult, so the two
         * must stay equal.
         */
        const val UPDATE_DATA = 101
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            UPDATE_DATA -> {
                // Only RESULT_OK triggers a reload. A cancelled or other result leaves the details
                // already on screen.
                when (resultCode) {
                    RESULT_OK -> {
                        getUserInfo()
                    }
                }
            }
        }
    }

}
