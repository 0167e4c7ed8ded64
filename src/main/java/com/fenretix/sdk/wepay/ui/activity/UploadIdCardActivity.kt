/*
 * Collects photos of both sides of an ID card, each read by text recognition in
 * AuthImageSourceActivity, and submits both images with the recognised fields to the server.
 * Tapping a side's add area or its preview opens that picker with request code 1 (portrait) or 2
 * (national emblem), and onActivityResult stores the returned OcrResult and shows the picture.
 * Submit goes ahead only once both OcrResult values are set, and uploadIdCard reads the bitmaps
 * back from the two ImageViews. On success the flow does one of three things, chosen from the
 * launch extras: it notifies the WalletPay callback, opens the result screen or continues with
 * goAuth.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View

import com.fenretix.sdk.wepay.constant.ConfigConstants
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.utlis.ImageUtil
import com.fenretix.sdk.wepay.utlis.RequestIdUtils
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R

import io.reactivex.android.schedulers.AndroidSchedulers


import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider

import kotlinx.android.synthetic.main.webox_activity_upload_id_card.*

class UploadIdCardActivity : BaseActivity() {
    var isClick = false
    var name = ""

    // Portrait-side recognition result, which supplies address, birthday, ID number, nation and
    // sex to the submit request; it stays null until request 1 comes back with result code 17.
    private var mFrontData: Beans.OcrResult? = null

    // Emblem-side recognition result, which supplies issue and period to the submit request.
    private var mBackData: Beans.OcrResult? = null

    // File paths returned by the picker, used here only to decode the preview bitmaps.
    private var mFrontPath = ""

    private var mBackPath = ""

    // Business code the screen was launched with; after a successful submit it is compared with
    // AuthType.AUTO_CHECK_CER.name to choose the callback branch.
    private var mSource = ""

    override fun setContentView() {
        setContentView(R.layout.webox_activity_upload_id_card)

        upload_id_card_top_tip.text = "根据《支付机构反洗钱和反恐怖融资管理办法》等法规要求，需上传本人身份证照片"
        upload_id_card_submit.setBackgroundColor(Color.parseColor(Constants.buttonColor))
        upload_id_card_submit.setTextColor(Color.parseColor(Constants.buttonTextColor))

        // 人像面 按钮事件
        upload_id_card_portrait_add_layout.setOnClickListener {
            // Request code 1 marks the portrait side, and onActivityResult routes on this value.
            AuthImageSourceActivity.goAuthImageSourcePage(this, 1)
        }
        upload_id_card_portrait_img.setOnClickListener {
            AuthImageSourceActivity.goAuthImageSourcePage(this, 1)
        }
        // 国徽面 按钮事件
        upload_id_card_national_emblem_add_layout.setOnClickListener {
            AuthImageSourceActivity.goAuthImageSourcePage(this, 2)
        }
        upload_id_card_national_emblem_img.setOnClickListener {
            AuthImageSourceActivity.goAuthImageSourcePage(this, 2)
        }
        // 提交 按钮事件
        upload_id_card_submit.setOnClickListener {
            // Checks only the recognition results, not the previews; if both are missing, the
            // toast asks for the portrait side first.
            if (mFrontData == null) {
                showToast(this, "请上传身份证人像面")
            } else if (mBackData == null) {
                showToast(this, "请上传身份证国徽面")
            } else {
                uploadIdCard()
            }

        }
        mSource = intent.getStringExtra(Constants.businessCode)
    }

    override fun fetchData() {
    }

    private fun uploadIdCard() {
        // The dialog is hidden at the start of the success consumer; errors are passed to
        // FailedConsumer(this).
        showLoadingDialog()
        // The cast relies on the preview holding the BitmapDrawable set in onActivityResult; each
        // side is recompressed by quality with ConfigConstants.maxFileLength as the limit, then
        // Base64-encoded and labelled "jpg".
        val portraitBitmap = (upload_id_card_portrait_img?.drawable as BitmapDrawable).bitmap
        val portraitData = ImageUtil.compressByQuality(portraitBitmap, ConfigConstants.maxFileLength)
        val emblemBitmap = (upload_id_card_national_emblem_img?.drawable as BitmapDrawable).bitmap
        val emblemData = ImageUtil.compressByQuality(emblemBitmap, ConfigConstants.maxFileLength)
        // All text fields come from the recognition results rather than user input: identity
        // fields from the front, issue and period from the back.
        var submitBean = RequestBean.IdCardPicSubmit(
                requestId = RequestIdUtils.getRequestId(),
                address = mFrontData!!.address,
                frontPic = ImageUtil.imageToBase64(portraitData),
                frontPicApp = "jpg",
                birthday = mFrontData!!.birthday,
                backPic = ImageUtil.imageToBase64(emblemData),
                backPicApp = "jpg",
                idCardNumber = mFrontData!!.idCardNumber,
                issue = mBackData!!.issue,
                nation = mFrontData!!.nation,
                period = mBackData!!.period,
                sex = mFrontData!!.sex
        )
        // The request runs on the IO scheduler and is observed on the main thread, so the consumer
        // can touch views, dialogs and the activity result.
        RetrofitClient.getInstance()
                .create(applicationContext, WepayApi::class.java)
                .idCardPicSubmit(submitBean)
                .subscribeOn(SchedulerProvider.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ResultConsumer<Beans.IdCardPicSubmitResult> {
                    override fun accept(result: Beans.IdCardPicSubmitResult) {
                        hideLoadingDialog() // 隐藏加载进度框
                        // Only an orderStatus of "SUCCESS" closes the screen; any other status
                        // shows tipsMessage and leaves the screen open so the user can submit
                        // again.
                        if (result.orderStatus == "SUCCESS") {
                            if (mSource == AuthType.AUTO_CHECK_CER.name) {
                                WalletPay.instance.walletPayCallback?.callback( mSource , Status.SUCCESS.name , "")
                            } else {
                                // When opened from the user-info flow, the same intent, with all
                                // its extras, is retargeted to UploadIdCardResultActivity.
                                if (intent.getBooleanExtra("isUserInfoActivityTo", false)) {
                                    intent.setClass(this@UploadIdCardActivity, UploadIdCardResultActivity::class.java)
                                    startActivity(intent)
                                } else {
                                    // Otherwise the auth flow continues with the extras from the
                                    // launch intent; isPassword defaults to true when absent.
                                    WalletPay.instance.goAuth(
                                            businessCode = intent.getStringExtra(Constants.businessCode),
                                            currentBusinessCode = intent.getStringExtra("currentBusinessCode"),
                                            tokenId = intent!!.getStringExtra(Constants.tokenId),
                                            isPassword = intent!!.getBooleanExtra("isPassword", true)
                                    )
                                }
                            }
                            // RESULT_OK is set for all three success branches before the screen
                            // closes.
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showToast(this@UploadIdCardActivity, result.tipsMessage)
                        }
                    }
                }, FailedConsumer(this))


    }

    // Enabled colours come from Constants, the same ones applied in setContentView; disabled
    // colours come from the btnNoClick resource with white text.
    private fun btnNextIsClick(isClick: Boolean) { // 设置提交按钮是否可点击
        upload_id_card_submit.isEnabled = isClick
        if (isClick) {
            upload_id_card_submit.setBackgroundColor(Color.parseColor(Constants.buttonColor))
            upload_id_card_submit.setTextColor(Color.parseColor(Constants.buttonTextColor))
        } else {
            upload_id_card_submit.setBackgroundColor(resources.getColor(R.color.btnNoClick))
            upload_id_card_submit.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        webox_toolbar_name.text = "上传身份证照片"
        // Replaces the default up arrow with a close icon.
        supportActionBar?.setHomeAsUpIndicator(R.mipmap.ic_black_close)
    }

    // 获取回调的身份信息，显示到界面上
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // Any other result code, including a cancelled picker, leaves the stored data for
                // this side unchanged.
                if (resultCode != 17)
                    return
                // The ID number string only decides whether the preview is shown; mFrontData is
                // set even when it is empty.
                val name: String = data!!.getStringExtra("image_idNo")
                mFrontPath = data.getStringExtra("image_path")
                val bundle = data.getBundleExtra("idNo_front_data")
                // The recognition result travels as a Parcelable under the key "data" inside the
                // "idNo_front_data" bundle.
                mFrontData = bundle?.getParcelable<Beans.OcrResult>("data")!!
                if (!TextUtils.isEmpty(name) && requestCode == 1) {
                    val bitmap = BitmapFactory.decodeFile(mFrontPath)
                    upload_id_card_portrait_img.setImageBitmap(bitmap)
                    upload_id_card_portrait_img.visibility = View.VISIBLE
                }
            }
            2 -> {
                if (resultCode != 17)
                    return
                // Mirrors the portrait branch, but the preview is shown only when the
                // validity-period string is non-empty.
                val period: String = data!!.getStringExtra("image_id_period")
                mBackPath = data.getStringExtra("image_path")
                val bundle = data.getBundleExtra("idNo_back_data")
                mBackData = bundle?.getParcelable<Beans.OcrResult>("data")!!
                if (!TextUtils.isEmpty(period) && requestCode == 2) {
                    val bitmap = BitmapFactory.decodeFile(mBackPath)
                    upload_id_card_national_emblem_img.setImageBitmap(bitmap)
                    upload_id_card_national_emblem_img.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Cancellation is reported to the host callback only when a business code was passed and
        // the screen was not opened from the user-info flow.
        if (!TextUtils.isEmpty(intent.getStringExtra(Constants.businessCode)) &&
                !intent.getBooleanExtra("isUserInfoActivityTo", false)) {
            WalletPay.instance.walletPayCallback?.callback(intent.getStringExtra(Constants.businessCode) , Status.CANCEL.name , "用户取消")
        }

        super.onBackPressed()
    }
}
