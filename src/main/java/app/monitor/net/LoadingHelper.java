/*
 * Keeps at most one loading dialog in a static field. Showing first dismisses any dialog that is
 * open, and hiding dismisses it if shown and clears the field.
 */
package app.monitor.net;

import android.app.Activity;

import com.welmebex.wepay.ui.view.dialog.LoadingDialog2;

/** The one loading dialog shown while a chat-wallet request runs. */
public class LoadingHelper {

    private static LoadingDialog2 dialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        dialog = new LoadingDialog2(activity);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
