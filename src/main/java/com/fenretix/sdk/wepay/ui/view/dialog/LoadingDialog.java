package com.fenretix.sdk.wepay.ui.view.dialog;

import android.content.Context;

import com.welmebex.wepay.ui.view.dialog.LoadingDialog2;

/** The SDK's name for the wallet's loading dialog. */
public class LoadingDialog extends LoadingDialog2 {
    /**
     * Adds nothing of its own. All behaviour is LoadingDialog2's.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
