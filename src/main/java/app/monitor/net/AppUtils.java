package app.monitor.net;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own version, as its package declares it. */
public class AppUtils {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
