/*
 * Handles errors while loading trade records. It casts the received object to Throwable, runs the
 * base handling, then ends the fragment's load-more state.
 */
package com.welmebex.wepay.ui.viewModel

import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.fragment.SendFragment

class ErrorConsumer(private val fragment: SendFragment,private val activity : BaseActivity,hostActivity : BaseActivity) : app.monitor.net.ErrorConsumer(hostActivity) {
    override fun accept(o: Any?) {
        onError(o as Throwable)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.completeLoadMore()
    }
}
