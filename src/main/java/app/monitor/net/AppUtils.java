package app.monitor.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's own version, as its package declares it, and its monitoring key. */
public class AppUtils {

    /**
     * Gives this package's versionName, or an empty string when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's key of the monitoring SDK: the manifest's meta-data "PGYER_APPID", or null when it has none. */
    public static String getAppKey(Context context) {
        try {
            // Without GET_META_DATA, metaData is not filled in and the key would always be null.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("PGYER_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
