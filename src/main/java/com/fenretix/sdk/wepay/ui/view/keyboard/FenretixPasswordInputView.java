/*
 * The constructor builds everything in code: three text lines, a row of six bordered boxes, and
 * four rows of pad keys added directly to this layout. Key taps go to press, which edits the
 * password buffer, redraws the boxes and calls the handler whenever a press leaves six characters.
 * setPassword replaces the buffer and redraws the boxes but never calls the handler.
 */
package com.fenretix.sdk.wepay.ui.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretix.sdk.wepay.interfaces.WalletPay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pay password entry: a title, a message, six boxes, an error line and a number pad. The pad's digits are
 * shuffled when the SDK is set to a random keyboard. When the sixth digit is typed the handler gets the password.
 */
public class FenretixPasswordInputView extends LinearLayout {

    /**
     * Sets the number of boxes and the most characters press will append.
     */
    private static final int LENGTH = 6;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView errorView;
    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    /**
     * The view passed to the handler when the password is complete. It is set through
     * setOnSuccessHandler and need not be this view.
     */
    private FenretixPasswordInputView successView;
    private FenretixPasswordInputSuccessHandler handler;

    public FenretixPasswordInputView(Context context) {
        this(context, null);
    }

    public FenretixPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = text(18, Color.parseColor("#333333"));
        messageView = text(14, Color.parseColor("#666666"));
        errorView = text(13, Color.parseColor("#E13F40"));
        addView(titleView);
        addView(messageView);
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text(20, Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            boxes[i].setBackground(border);
            boxRow.addView(boxes[i], new LayoutParams(dp(40), dp(40)));
        }
        addView(boxRow);
        addView(errorView);
        addPad(context);
    }

    private void addPad(Context context) {
        List<String> digits = new ArrayList<>();
        for (int d = 1; d <= 9; d++) {
            digits.add(String.valueOf(d));
        }
        digits.add("0");
        // Only the ten digits are shuffled, so the blank key and the delete key always keep their
        // places.
        if (WalletPay.getInstance().isRandomKeyboard()) {
            Collections.shuffle(digits);
        }
        // Inserting the blank at index 9 puts it bottom-left and pushes the tenth digit to index
        // 10, bottom-middle; delete then sits at index 11, bottom-right. Unshuffled, the rows read
        // 1 2 3, 4 5 6, 7 8 9, then blank, 0, delete.
        digits.add(9, "");
        digits.add("删除");
        for (int row = 0; row < 4; row++) {
            LinearLayout keys = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // row * 3 + col walks the twelve labels in order; for example, row 3, column 1 is
                // index 10.
                final String label = digits.get(row * 3 + col);
                TextView key = text(20, Color.parseColor("#333333"));
                key.setText(label);
                // The blank key gets a darker background and no click listener, so tapping it does
                // nothing.
                key.setBackgroundColor(label.isEmpty() ? Color.parseColor("#D5D8DE") : Color.parseColor("#F7F7F7"));
                if (!label.isEmpty()) {
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(label);
                        }
                    });
                }
                // Zero width with weight 1 splits each row equally among its three keys.
                LayoutParams lp = new LayoutParams(0, dp(52), 1);
                lp.setMargins(1, 1, 1, 1);
                keys.addView(key, lp);
            }
            addView(keys);
        }
    }

    private void press(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        showBoxes();
        // The check runs after every press, so a digit tapped while the buffer is already full
        // calls the handler again with the same six digits.
        if (password.length() == LENGTH && handler != null) {
            handler.onSuccess(successView, password.toString());
        }
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // Filled positions show a dot, never the digit itself.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded: at density 3.0, 40 dp becomes 120 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** handler gets view with the password. */
    public void setOnSuccessHandler(FenretixPasswordInputView view, FenretixPasswordInputSuccessHandler handler) {
        this.successView = view;
        this.handler = handler;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
    }

    public void setPassword(String text) {
        // Unlike press, this does not call the handler, even when text has six characters.
        password.setLength(0);
        password.append(text);
        showBoxes();
    }
}
