package com.sk.weichat.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sk.weichat.ui.account.LoginActivity;

/**
 * Base of the chat app's screens: the session under its several names and the screen as context. A screen needs
 * a login unless it says {@link #noLoginRequired()}: without one it hands over to the login screen. A screen
 * needs the server's configuration unless it says {@link #noConfigRequired()}: without a saved one the built-in
 * one is saved.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Context context;
    protected CoreManager coreManager;
    protected CoreManager userSession;
    protected CoreManager session;
    /**
     * Both flags default to true and must be cleared in a subclass constructor, before onCreate
     * reads them.
     */
    private boolean loginRequired = true;
    private boolean configRequired = true;

    protected void noLoginRequired() {
        loginRequired = false;
    }

    protected void noConfigRequired() {
        configRequired = false;
    }

    public void showLoading() {
        app.monitor.net.LoadingHelper.showLoading(this);
    }

    public void hideLoading() {
        app.monitor.net.LoadingHelper.hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        coreManager = CoreManager.getInstance(this);
        // The three names hold one object.
        userSession = coreManager;
        session = coreManager;
        // The built-in configuration is saved only when none is stored; a stored one is never
        // overwritten here.
        if (configRequired && coreManager.readConfigBean() == null) {
            coreManager.saveConfigBean(CoreController.loadLocalConfig(this));
        }
        // Subclasses check isFinishing() after super.onCreate, since this screen may already be
        // handing over to login.
        if (loginRequired && !coreManager.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
