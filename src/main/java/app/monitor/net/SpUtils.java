package app.monitor.net;

import android.content.Context;

/** The monitoring SDK's saved values (preferences "pgyer" of the app's context). */
public class SpUtils {
    public static void putString(String key, String value) {
        SdkManager.getInstance().getContext().getSharedPreferences("pgyer", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A key never put reads as the empty string, not null.
        return SdkManager.getInstance().getContext().getSharedPreferences("pgyer", Context.MODE_PRIVATE).getString(key, "");
    }
}
