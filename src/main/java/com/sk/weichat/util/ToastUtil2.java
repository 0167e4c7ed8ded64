/*
 * Shows short toasts; the show methods and the resource-id forms all end in the string form.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

/** The chat app's short messages. */
public class ToastUtil2 {

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // The id is resolved through the given context.
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showErrorData(Context context) {
        showToast(context, "数据异常");
    }

    public static void showErrorNet(Context context) {
        showToast(context, "网络连接失败");
    }
}
