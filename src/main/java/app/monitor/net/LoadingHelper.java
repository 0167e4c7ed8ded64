package app.monitor.net;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one loading dialog shown while a chat-wallet request runs. */
public class LoadingHelper {

    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        dialog = ProgressDialog.show(activity, null, "加载中...");
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
