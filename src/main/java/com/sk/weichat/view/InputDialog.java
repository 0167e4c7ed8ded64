/*
 * setup stores the title, hint, starting text, length limit and listener, and onCreate applies
 * them when the dialog is first shown, so setup and setSureText must come before show. Both
 * buttons close the dialog before calling the listener, which must not be null.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;

/** A dialog asking for one line of text, up to a length: cancel, or send what was typed. */
public class InputDialog extends Dialog {

    private String title;
    private String hint;
    private String text;
    private int maxLength;
    private int sureTextId;
    private OnSendListener listener;

    public InputDialog(Context context) {
        super(context);
    }

    public void setup(String title, String hint, String text, int maxLength, OnSendListener listener) {
        this.title = title;
        this.hint = hint;
        this.text = text;
        this.maxLength = maxLength;
        this.listener = listener;
    }

    public void setSureText(int resId) {
        sureTextId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        setTitle(title);
        EditText input = findViewById(R.id.input_et);
        input.setHint(hint);
        // A maxLength of 0 blocks all typing.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setText(text);
        TextView sure = findViewById(R.id.input_sure);
        // An id of 0 keeps the layout's own label.
        if (sureTextId != 0) {
            sure.setText(sureTextId);
        }
        sure.setOnClickListener(v -> {
            dismiss();
            // The text is trimmed, so "  hi " arrives as "hi". Closing by the back key or an
            // outside tap calls neither listener method.
            listener.send(input.getText().toString().trim());
        });
        findViewById(R.id.input_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }

    public interface OnSendListener {
        void onCancel();

        void send(String text);
    }
}
