/*
 * Shows a bottom-anchored panel where the user either captures a card with the camera or picks a
 * gallery image, then sends the image for OCR and returns the recognized fields to the caller. The
 * request code passed in the intent extra picks the card kind and steers the button label, the OCR
 * type and which result branch runs. Camera results come back under that same code and are passed
 * straight through. Gallery picks come back under REQUEST_CODE_PICK_IMAGE, are turned into a file
 * path, compressed, Base64-encoded and uploaded, and a match finishes the screen with result code
 * 17.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.ui.view.LoadingTip
import com.fenretix.sdk.wepay.utlis.IDCardCamera
import com.fenretix.sdk.wepay.utlis.ImageUtil
import com.fenretix.sdk.wepay.utlis.RealPathFromUriUtils
import com.fenretix.sdk.wepay.utlis.RequestIdUtils
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 选择拍照还是从相册选择
 */
class AuthImageSourceActivity : Activity() {

    companion object {
        const val KEY_REQUEST_CODE = "KEY_REQUEST_CODE"
        const val REQUEST_CODE_PICK_IMAGE = 3113

        /**
         * The same requestCode is stored as an extra and used as the launch code, so the caller's
         * onActivityResult receives it and this screen can read it back later.
         */
        fun goAuthImageSourcePage(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AuthImageSourceActivity::class.java)
            intent.putExtra(KEY_REQUEST_CODE, requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webox_activity_auth_image_source)

        // Request code 3 gives the bank card label; every other value, including -1 when the extra
        // is missing, gives the ID card label.
        var textValue = getString(R.string.scan1) + if (getWbxRequestCode() == 3) getString(R.string.bank_card) else getString(R.string.id_card_no)
        findViewById<AppCompatButton>(R.id.use_camera).text = textValue
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the camera screen arrive under the caller's own code. They are forwarded
        // unchanged and this screen closes.
        if (requestCode == getWbxRequestCode()) {
            setResult(resultCode, data)
            finish()
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // A cancelled pick delivers no data, so handling stops here and nothing is uploaded.
            val uri = data?.data ?: return
            val realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, uri)
            upload(realPathFromUri)
        }
    }

    /**
     * 从相册选择图片
     */
    fun onSelectPhoto(view: View?) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    fun onCancel(view: View?) {
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    fun onUseCamera(view: View?) {
        IDCardCamera.create(this).openCamera(getWbxRequestCode())
    }

    /**
     * 压缩图片并提交OCR识别
     */
    private fun upload(path: String) {
        // The path is saved before the upload so the success handler can return it in the result
        // intent.
        this.mImagePath = path

        val compressImage = ImageUtil.compressImage(path)
        // Codes 1 and 2 both map to the ID card OCR type and 3 to the bank card type. Any other
        // code returns here, after compression but before any network call.
        val ocrType = when (getWbxRequestCode()) {
            1,
            2 -> "IDCARD"
            3 -> "BANKCARD"
            else -> return
        }

        ocrIdCard(RequestBean.OcrIdentify(ImageUtil.imageToBase64(compressImage), RequestIdUtils.getRequestId(), "jpg", ocrType))
    }

    //记录图片路径，ORC的照片。
    var mImagePath = ""

    /**
     * 开始进行身份证信息识别
     */
    private fun ocrIdCard(requestParam: RequestBean.OcrIdentify) {
        // The indicator is hidden in both consumers and again in onStop.
        LoadingTip.show(this)

        RetrofitClient.instance.create(this, WepayApi::class.java)
                .ocrIdentify(requestParam)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer<Beans.OcrResult> { data ->
                    LoadingTip.hide(this)
                    // Each branch needs a non-blank field plus the matching request code. A
                    // success status whose fields do not fit the code falls through to the generic
                    // toast below.
                    if (data.orderStatus == "SUCCESS") {
                        if (data.idCardNumber.isNotBlank() && getWbxRequestCode() == 1) {
                            val intent = Intent();
                            intent.putExtra("image_path", mImagePath)
                            intent.putExtra("image_idNo", data.idCardNumber)
                            val bundle = Bundle()
                            bundle.putParcelable("data", data)

                            intent.putExtra("idNo_front_data", bundle)

                            setResult(17, intent)
                            finish()
                            return@ResultConsumer
                        }

                        if(data.idCardNumber.isNotBlank() && getWbxRequestCode() == 3){
                            val intent = Intent()
                            intent.putExtra("image_path", mImagePath)
                            intent.putExtra("card_number", data.idCardNumber)
                            setResult(17, intent)
                            finish()
                            return@ResultConsumer
                        }

                        if (data.period.isNotBlank() && getWbxRequestCode() == 2) {
                            // An unreadable period shows its own toast and keeps the screen open,
                            // so the user can retry.
                            if (checkIdValidPeriod(data.period)) {
                                val intent = Intent();
                                intent.putExtra("image_path", mImagePath)
                                intent.putExtra("image_id_period", data.period)

                                val bundle = Bundle()
                                bundle.putParcelable("data", data)

                                intent.putExtra("idNo_back_data", bundle)

                                setResult(17, intent)
                                finish()
                                return@ResultConsumer
                            } else {
                                showToast(this, "有效期限无法识别，请重新拍照")
                                return@ResultConsumer
                            }
                        }
                    }
                    showToast(this, "系统未成功识别该${getTypeDescription()}的照片，请重新拍摄")
                }, ResultConsumer<Throwable> { throwable ->
                    LoadingTip.hide(this)
                    // On a network error the screen closes without setting a result, so the caller
                    // receives the default RESULT_CANCELED.
                    showToast(this, throwable.message ?: "")
                    finish()
                })
    }

    /**
     * 验证身份证的有效期限
     */
    private fun checkIdValidPeriod(idValidPeriod: String): Boolean {
        // Each dash-separated part must survive a parse-and-format round trip. For example,
        // "20201301" parses leniently to 2021-01-01 and formats as "20210101", which differs, so
        // it is rejected. Text that is not a date throws ParseException and also yields false.
        val sdf = SimpleDateFormat("yyyyMMdd")
        idValidPeriod.split("-").forEach {
            try {
                val time = sdf.parse(it.toString())
                if (sdf.format(time) != it) {
                    return false
                }
            } catch (e: ParseException) {
                return false
            }
        }
        return true
    }

    /**
     * Returns -1 when the activity was started without the extra.
     */
    private fun getWbxRequestCode(): Int = intent.getIntExtra(KEY_REQUEST_CODE, -1)

    private fun getTypeDescription(): String {
        if (getWbxRequestCode() == 3) {
            return "银行卡"
        }
        return "身份证"
    }

    override fun onStart() {
        super.onStart()
        // The window is resized on every start so the screen stays a full-width panel pinned to
        // the bottom.
        window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.BOTTOM
    }

    override fun onStop() {
        super.onStop()
        LoadingTip.hide(this)
    }
}
