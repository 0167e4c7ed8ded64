package com.sk.weichat.fragment;

import com.sk.weichat.MyApplication;
import com.sk.weichat.ui.base.CoreManager;

/** The login state of the session: its access token. */
public class AccountSession {
    public String accessToken;

    public static AccountSession getInstance() {
        // Not a separate object: this is the CoreManager's session status for the app context.
        return CoreManager.getInstance(MyApplication.getInstance()).getSelfStatus();
    }
}
