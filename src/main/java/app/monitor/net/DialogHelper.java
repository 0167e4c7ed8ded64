package app.monitor.net;

import android.app.Activity;

/** {@link LoadingHelper} under the names the wallet and bank-card screens call. */
public class DialogHelper {

    public static void showLoading(Activity activity) {
        LoadingHelper.showLoading(activity);
    }

    /**
     * Needs no activity: it closes whichever dialog LoadingHelper last showed.
     */
    public static void dismissLoading() {
        LoadingHelper.hideLoading();
    }
}
