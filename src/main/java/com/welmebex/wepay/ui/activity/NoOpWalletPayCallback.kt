/*
 * Implements the wallet SDK callback with a method that ignores every result it receives.
 */
package com.welmebex.wepay.ui.activity

import com.fenretix.sdk.wepay.interfaces.WalletPay

class NoOpWalletPayCallback : WalletPay.WalletPayCallback {
    override fun callback(source: String?, status: String?, errorMessage: String?) {
    }
}
