package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sk.weichat.R;

/** A tip with one button; the button closes the dialog, after running the confirm listener when one is set. */
public class TipDialog extends Dialog {
    private final TextView tipTv;
    private OnConfirmListener listener;

    public TipDialog(Context context) {
        super(context);
        // The content is set in the constructor, so setTip works before the dialog is shown.
        setContentView(R.layout.dialog_tip);
        tipTv = findViewById(R.id.tip_tv);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // Dismissed before the listener runs, so the listener can open another dialog.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setTip(String tip) {
        tipTv.setText(tip);
    }

    public void setTipWithConfirm(String tip, OnConfirmListener listener) {
        setTip(tip);
        // Replaces any earlier listener; setTip alone keeps the previous one.
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
