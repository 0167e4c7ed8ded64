package com.welmebex.wepay.ui.wallet;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.fragment.AccountSession;
import com.sk.weichat.ui.base.CoreManager;

/** Static doors of the wallet screens to the chat app's session ({@link CoreManager}). */
public class SessionManager {

    /**
     * Looked up on every call and never stored here, so it follows the current login.
     */
    public static User getUser() {
        return CoreManager.getInstance(MyApplication.getInstance()).getUser();
    }

    public static AccountSession getUserStatus() {
        return CoreManager.getInstance(MyApplication.getInstance()).getLoginInfo();
    }
}
