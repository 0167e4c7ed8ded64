/*
 * Implements WalletPay.WalletPayCallback with an empty body, so every SDK result is ignored; the
 * APP_PAY order path installs it.
 */
package com.welmebex.wepay.ui.viewModel

import com.fenretix.sdk.wepay.interfaces.WalletPay

public class EmptyWalletPayCallback internal constructor() : WalletPay.WalletPayCallback {
    override fun callback(source: String?, status: String?, errorMessage: String?) {

    }
}
