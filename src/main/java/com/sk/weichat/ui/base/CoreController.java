package com.sk.weichat.ui.base;

import com.sk.weichat.AppConfig;

import android.content.Context;

import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;

/** Static doors to the session ({@link CoreManager}). */
public class CoreController {

    /** The built-in configuration, used when the server's could not be had. */
    public static ConfigBean loadLocalConfig(Context context) {
        ConfigBean config = new ConfigBean();
        // apiUrl gets a trailing slash, and balanceUrl is a full path: with apiUrl "X" they are
        // "X/" and "X/app/pay/balance".
        config.apiUrl = AppConfig.apiUrl + "/";
        config.balanceUrl = AppConfig.apiUrl + "/app/pay/balance";
        return config;
    }

    /** The session is read from storage when first asked for, so there is nothing to reload. */
    public static void refresh() {
    }

    /**
     * loadSelf, getSelf, getUser and requireSelf all return the same cached user object.
     */
    public static User loadSelf(Context context) {
        return CoreManager.getInstance(context).getSelf();
    }

    public static User getSelf(Context context) {
        return CoreManager.getInstance(context).getSelf();
    }

    public static User getUser(Context context) {
        return CoreManager.getInstance(context).getUser();
    }

    public static com.sk.weichat.fragment.AccountSession getUserStatus(Context context) {
        return CoreManager.getInstance(context).getSelfStatus();
    }

    public static User requireSelf(Context context) {
        return CoreManager.requireSelf(context);
    }
}
