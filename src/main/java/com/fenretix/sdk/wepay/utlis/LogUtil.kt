package com.fenretix.sdk.wepay.utlis

import android.util.Log
import com.fenretix.sdk.wepay.interfaces.WalletPay

/** The SDK's debug log, written when WalletPay is set to debug. */
object LogUtil {
    @JvmStatic
    fun d(msg: String) {
        // The flag is read on every call, so a change of the debug setting applies at once.
        if (WalletPay.getInstance().isDebug) {
            Log.d("WalletPay", msg)
        }
    }
}
