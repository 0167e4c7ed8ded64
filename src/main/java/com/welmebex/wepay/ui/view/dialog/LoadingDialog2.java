/*
 * A ProgressDialog with its own loading layout. It keeps the latest message in a field, so a
 * message set before the view exists is shown once the dialog is created. Once created, it cannot
 * be cancelled.
 */
package com.welmebex.wepay.ui.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sk.weichat.R;

public class LoadingDialog2 extends ProgressDialog {

    private TextView messageView;

    private String message;

    public LoadingDialog2(Context context) {
        // Uses the loading_dialog style unless a theme is passed to the other constructor.
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webox_dialog_common_loading);

        // messageView is bound only in onCreate; a message set before then is applied here.
        messageView = (TextView) findViewById(android.R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Set in onCreate, so it overrides any setCancelable call made before the dialog was first
        // shown.
        setCancelable(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message.toString();
        // Before onCreate only the field changes. An empty message updates the field but leaves
        // the shown text as it is.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(this.message);
        }
    }
}
