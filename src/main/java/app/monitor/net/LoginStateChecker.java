package app.monitor.net;

import android.content.Context;

import com.sk.weichat.ui.base.CoreManager;

/** The session's login state: 1 no login, 2 logged in. */
public class LoginStateChecker {

    /**
     * Only the two values 1 and 2 are ever returned.
     */
    public static int checkLoginState(Context context, CoreManager coreManager) {
        return coreManager.isLogin() ? 2 : 1;
    }
}
