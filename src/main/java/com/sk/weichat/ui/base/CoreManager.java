package com.sk.weichat.ui.base;

import com.sk.weichat.MyApplication;

import android.content.Context;

import com.google.gson.Gson;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.fragment.AccountSession;
import com.sk.weichat.util.PreferenceUtil;

/**
 * The session: the logged-in user, their access token and the server's configuration, kept in the app's
 * preferences. Screens reach it as coreManager, userSession, session or coreController; CoreController and
 * AccountSession hand on to it.
 */
public class CoreManager {
    private static CoreManager instance;
    private final Context context;

    private User self;

    private CoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CoreManager getInstance(Context context) {
        // A different application context makes a new instance, which drops the cached user.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CoreManager(context);
        }
        return instance;
    }

    public static User requireSelf(Context context) {
        return getInstance(context).getSelf();
    }

    /** The user logged in; one object for the session, so what is set on it (the balance) holds. */
    public User getSelf() {
        // The user is read from the preferences once, then cached; null means no user is stored.
        if (self == null) {
            self = read("self", User.class);
        }
        return self;
    }

    public User getUser() {
        return getSelf();
    }

    public AccountSession getSelfStatus() {
        // Read anew on every call, and never null: with nothing stored an empty AccountSession
        // comes back.
        AccountSession status = read("selfStatus", AccountSession.class);
        return status != null ? status : new AccountSession();
    }

    public AccountSession getLoginInfo() {
        return getSelfStatus();
    }

    public boolean isLogin() {
        // Logged in only with both a stored user and a stored access token.
        return getSelf() != null && getSelfStatus().accessToken != null;
    }

    /** Keeps the user who logged in and their access token. */
    public void login(User self, String accessToken) {
        AccountSession status = new AccountSession();
        status.accessToken = accessToken;
        // The user, the cache and the token are all set before this returns, so isLogin() is true
        // right after.
        write("self", self);
        this.self = self;
        write("selfStatus", status);
        // The token is also kept in MyApplication.accessToken for code that reads it from there.
        MyApplication.accessToken = accessToken;
    }

    public ConfigBean readConfigBean() {
        return read("configBean", ConfigBean.class);
    }

    public void saveConfigBean(ConfigBean configBean) {
        write("configBean", configBean);
    }

    /** The configuration in force: the saved one, else the built-in one. */
    public ConfigBean getConfig() {
        ConfigBean bean = readConfigBean();
        // The built-in fallback is returned without being saved.
        return bean != null ? bean : CoreController.loadLocalConfig(context);
    }

    private <T> T read(String key, Class<T> type) {
        String json = PreferenceUtil.getString(context, key);
        // Each read parses the stored JSON into a new object; only the user is cached.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private void write(String key, Object value) {
        PreferenceUtil.putString(context, key, new Gson().toJson(value));
    }
}
