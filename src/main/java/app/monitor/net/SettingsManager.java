package app.monitor.net;

import android.content.Context;

import com.sk.weichat.util.PreferenceUtil;

/** The chat app's alert settings, kept in its preferences. */
public class SettingsManager {
    private final Context context;

    private SettingsManager(Context context) {
        this.context = context;
    }

    public static SettingsManager getSettings(Context context) {
        // A new wrapper on each call; nothing is cached, so each getter reads the preferences
        // again.
        return new SettingsManager(context);
    }

    /** 1 when an alert also vibrates (preference "isVibration", on unless set to 0). */
    public int getIsVibration() {
        return PreferenceUtil.getInt(context, "isVibration", 1);
    }
}
