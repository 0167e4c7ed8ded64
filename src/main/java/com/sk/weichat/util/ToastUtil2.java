package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

/** The chat app's short messages. */
public class ToastUtil2 {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
