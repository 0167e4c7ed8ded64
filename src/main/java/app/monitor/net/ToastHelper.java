package app.monitor.net;

import android.content.Context;

import com.sk.weichat.util.ToastUtil2;

/** {@link ToastUtil2} under the name the withdraw screens call. */
public class ToastHelper {

    public static void show(Context context, String message) {
        // Both arguments pass through unchanged; any checks are ToastUtil2's.
        ToastUtil2.showToast(context, message);
    }
}
