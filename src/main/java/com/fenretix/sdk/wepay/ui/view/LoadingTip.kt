/*
 * Keeps one dialog per activity in a weak map. show reuses an existing dialog, and a finished
 * activity's entry can be collected. hide removes the entry and dismisses the dialog if it is
 * showing.
 */
package com.fenretix.sdk.wepay.ui.view

import android.app.Activity
import com.fenretix.sdk.wepay.ui.view.dialog.LoadingDialog
import java.util.WeakHashMap

/** The loading dialog of a screen that has no BaseActivity's. */
object LoadingTip {
    private val dialogs = WeakHashMap<Activity, LoadingDialog>()

    @JvmStatic
    fun show(activity: Activity) {
        val dialog = dialogs.getOrPut(activity) { LoadingDialog(activity) }
        if (!dialog.isShowing) dialog.show()
    }

    @JvmStatic
    fun hide(activity: Activity) {
        dialogs.remove(activity)?.let { if (it.isShowing) it.dismiss() }
    }
}
