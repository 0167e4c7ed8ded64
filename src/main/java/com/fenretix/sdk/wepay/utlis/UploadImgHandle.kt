/*
 * Compresses a bitmap into a file, sends that file Base64-encoded to an OCR endpoint, and reports
 * the outcome to a listener. toUploadImg first calls compressionPic, which calls saveToFile again
 * until the file is small enough, then it subscribes to the request on the io scheduler and
 * handles the reply on the main thread. A "SUCCESS" reply goes to the listener, another status
 * hides the activity's loading dialog and shows a toast, and a failed request reaches
 * onUploadError through FailedConsumer.
 */
package com.fenretix.sdk.wepay.utlis

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.fenretix.sdk.wepay.constant.ConfigConstants
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import java.io.File
import java.io.FileOutputStream

class UploadImgHandle(val mActivity: BaseActivity) {
    interface UploadResultInterface {
        fun onUploadResult(imgPath: String, localPath: String)
        fun onUploadError(errorMsg: String?)
    }

    /**
     * The size test uses integer division, so a 5.9 MB file gives 5 and is kept, while a 6 MB file
     * gives 6 and is encoded again as JPEG at quality 80 under the same name, replacing the
     * previous file.
     */
    private fun compressionPic(idPic: Bitmap, pictureName: String): File {
        // 如果压缩后的文件大于5m,则再次压缩
        var quality = 100
        var mIdPic = idPic
        var fileTemp = saveToFile(mIdPic, pictureName, quality)
        // PNG output ignores the quality value, so the re-encodes are JPEG, which honours it.
        while (fileTemp.length() / 1024 / 1024 > 5) {
            // Each pass decodes the file written by the previous pass rather than the original
            // bitmap.
            mIdPic = BitmapFactory.decodeFile(fileTemp.path)
            quality = 80
            fileTemp = saveToFile(mIdPic, pictureName, quality)
        }
        return fileTemp
    }

    /**
     * The path joins weboxFilePath and the name directly, so the file lands inside that directory
     * only if the path ends with a separator; mkdir creates just the last directory level.
     */
    private fun saveToFile(bm: Bitmap, fileName: String, quality: Int): File {
        val dirPath = ConfigConstants.weboxFilePath
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdir()
        }
        val myCaptureFile = File("$dirPath$fileName")
        val bos = FileOutputStream(myCaptureFile)
        // Quality 100 selects PNG and anything lower selects JPEG.
        if (bm.compress(if (quality < 100) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, quality, bos)) {
            bos.flush()
            bos.close()
        }
        return myCaptureFile
    }

    /**
     * Compression and file writing run on the caller's thread before the request is built.
     */
    fun toUploadImg(bm: Bitmap, fileName: String, uploadListener: UploadResultInterface) {
        val uploadFile = compressionPic(bm, fileName)
        val request = RetrofitClient.getInstance().create(
            mActivity.applicationContext,
            WepayApi::class.java
        )

        request.ocrIdentify(
            RequestBean.OcrIdentify(
                ImageUtil.imageToBase64(
                    uploadFile.absolutePath
                )
            )
        )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultConsumer<Beans.OcrResult> {
                    // On the success path the listener gets the compressed file's absolute path as
                    // both arguments; on any other status it is not called at all.
                    override fun accept(bean: Beans.OcrResult) {
                        if ("SUCCESS" == bean.orderStatus) {
                            uploadListener.onUploadResult(
                                uploadFile.absolutePath,
                                uploadFile.absolutePath
                            )
                        } else {
                            val errorMsg = "未知异常"
                            // A null or empty cause falls back to the generic message.
                            val displayMsg =
                                if (TextUtils.isEmpty(bean.cause)) errorMsg else bean.cause

                            mActivity.hideLoadingDialog()

                            ToastUtil.showToast(
                                mActivity,
                                if (TextUtils.isEmpty(bean.cause)) displayMsg else bean.cause
                            )

                        }
                    }
                },
                FailedConsumer(mActivity) { errorMsg -> uploadListener.onUploadError(errorMsg) }
            )
    }
}
