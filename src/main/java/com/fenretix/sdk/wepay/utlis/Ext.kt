package com.fenretix.sdk.wepay.utlis

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.monitor.net.ErrorConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable

fun showToast(context: Context, msg: String?) = ToastUtil.showToast(context, msg)

/** Asks with cancelText and confirmText; onConfirm runs on confirm. */
fun confirm(activity: Activity, message: String, cancelText: String, confirmText: String, onConfirm: () -> Unit) {
    val dialog = Alert2ChooseDialog()
    dialog.showMessage(activity, message, cancelText, confirmText)
    // Only confirm gets a callback. A cancel runs nothing of the caller's.
    dialog.setOnConfirmClickListener { onConfirm() }
}

/** Runs block on the main thread after ms milliseconds. */
fun setTimeout(ms: Long, block: () -> Unit) {
    // No handle is kept, so the post cannot be cancelled once it is made.
    Handler(Looper.getMainLooper()).postDelayed(block, ms)
}

/**
 * Sends the wallet API request that call makes; the result, or the error's message after ErrorConsumer's handling,
 * comes back on the main thread. A password request the server refuses is an error, its cause shown.
 */
fun sendApiRequest(activity: BaseActivity, call: (WepayApi) -> Flowable<*>, onSuccess: (Any?) -> Unit, onError: (Any?) -> Unit) {
    call(RetrofitClient.getInstance().create(activity, WepayApi::class.java))
        .subscribeOn(SchedulerProvider.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Only PasswordResult is checked, and its status must be exactly "SUCCESS". Any other
            // result reaches onSuccess whatever it holds.
            if (it is Beans.PasswordResult && "SUCCESS" != it.status) {
                showToast(activity, it.cause)
                onError(it.cause)
            } else {
                onSuccess(it)
            }
        }, { e ->
            ErrorConsumer(activity).accept(e)
            // ErrorConsumer has already handled the error. onError gets only its message.
            onError(ErrorConsumer.message(e))
        })
}
