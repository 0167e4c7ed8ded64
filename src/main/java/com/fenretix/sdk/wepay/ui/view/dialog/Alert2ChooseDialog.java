package com.fenretix.sdk.wepay.ui.view.dialog;

import android.app.Activity;

import com.welmebex.wepay.ui.view.dialog.DialogHelper;

/** A message with a cancel and a confirm button (only confirm when cancelText is empty), on DialogHelper's message dialog. */
public class Alert2ChooseDialog extends DialogHelper {

    public void showMessage(Activity activity, String message, String cancelText, String confirmText) {
        showMessageDialog(activity, message, cancelText, confirmText);
    }

    public void setOnCancleClickListener(final OnCancleClickListener listener) {
        // The callback's result is dropped because the listener takes no arguments.
        setCancelCallback(result -> listener.onCancleClick());
    }

    public void setOnConfirmClickListener(final OnConfirmClickListener listener) {
        setConfirmCallback(result -> listener.onConfirmClick());
    }

    public interface OnCancleClickListener {
        void onCancleClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
