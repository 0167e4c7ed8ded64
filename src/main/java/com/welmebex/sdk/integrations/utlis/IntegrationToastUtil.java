/*
 * Shows a short toast through one static slot, cancelling any toast still held there, so rapid
 * calls display only the latest message.
 */
package com.welmebex.sdk.integrations.utlis;

import android.content.Context;
import android.widget.Toast;

public class IntegrationToastUtil {

    public static Toast mToast;

    /**
     * 显示短时提示，并取消上一个提示
     */
    public static void showToast(Context context, String message) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
