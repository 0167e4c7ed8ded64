package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for GridPasswordView (not served as a jar): a masked six-digit password field. Its listener gets the
 * digits as typed ({@code a}) and, once all six are in, the whole password ({@code b}).
 */
public class GridPasswordView extends EditText {

    /**
     * Fixed at six here; the library reads the length from its layout attributes, six by default.
     */
    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        /** The digits typed so far. */
        void a(String psw);

        /** All digits are in. */
        void b(String psw);
    }

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.a(s.toString());
                if (s.length() == LENGTH) {
                    listener.b(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }
}
