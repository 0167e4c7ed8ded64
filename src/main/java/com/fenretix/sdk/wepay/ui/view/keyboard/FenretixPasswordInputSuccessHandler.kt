package com.fenretix.sdk.wepay.ui.view.keyboard

import android.view.View

/** Hears the six digits of a pay password once they are all in. */
interface FenretixPasswordInputSuccessHandler {
    /**
     * The empty default lets an implementation leave this out, and the password is then ignored.
     */
    fun onSuccess(view: View, password: String) {}
}
