/*
 * Builds a three-column grid of twelve tappable text keys in code and shows it as a full-width
 * popup at the bottom of the given view's window. Each tap edits the field's text directly. Digits
 * and the point are appended at the end whatever the cursor position, and the delete key removes
 * the last character.
 */
package com.sk.weichat.view.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** An amount keypad at the bottom of the screen: digits, a decimal point and delete, typed into one field. */
public class AmountKeyboardWindow extends PopupWindow {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};
    private final View decorView;

    public AmountKeyboardWindow(Activity activity, View decorView, EditText input) {
        super(activity);
        this.decorView = decorView;
        GridLayout pad = new GridLayout(activity);
        pad.setColumnCount(3);
        // Each key is a third of the screen width and at least half as tall: on a 1080-pixel
        // screen, keys are 360 wide and at least 180 high.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : KEYS) {
            TextView button = new TextView(activity);
            button.setText(key);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(22);
            button.setMinHeight(width / 2);
            button.setOnClickListener(v -> {
                int length = input.getText().length();
                if (key.equals("删除")) {
                    // Nothing happens on an empty field.
                    if (length > 0) {
                        input.getText().delete(length - 1, length);
                    }
                } else {
                    input.getText().append(key);
                }
            });
            pad.addView(button, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(pad);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showKeyboard() {
        // Skipped when already open. The view must be attached to a window for showAtLocation to
        // place the popup.
        if (!isShowing()) {
            showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Hides the keypad when hide is true, else shows it. */
    public void refreshState(boolean hide) {
        if (hide) {
            dismiss();
        } else {
            showKeyboard();
        }
    }
}
