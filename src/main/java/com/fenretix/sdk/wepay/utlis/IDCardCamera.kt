package com.fenretix.sdk.wepay.utlis

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/** Takes the photo of an ID card side or a bank card with the device's camera app; its result comes back under the type as request code. */
class IDCardCamera private constructor(private val activity: Activity) {

    fun openCamera(type: Int) {
        // type is the request code, so onActivityResult tells an ID card side from a bank card by
        // it.
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), type)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = IDCardCamera(activity)
    }
}
