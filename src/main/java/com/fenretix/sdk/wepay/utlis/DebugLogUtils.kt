package com.fenretix.sdk.wepay.utlis

import android.util.Log
import com.fenretix.sdk.wepay.interfaces.WalletPay

/** The SDK's info log for hosts, written when WalletPay is set to debug. */
object DebugLogUtils {
    @JvmStatic
    fun i(msg: String) {
        // The flag is read on each call, so turning debug on or off applies to the next message.
        if (WalletPay.getInstance().isDebug) {
            Log.i("WalletPay", msg)
        }
    }
}
