package com.fenretix.sdk.wepay.utlis

import android.content.Context
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil

/** The SDK's short toast: IntegrationToastUtil's, which replaces the previous one. */
object ToastUtil {
    /**
     * msg may be null and is passed through unchanged.
     */
    @JvmStatic
    fun showToast(context: Context, msg: String?) = IntegrationToastUtil.showToast(context, msg)
}
