package com.sk.weichat.ui.me.redpacket.alipay;

import android.app.Activity;

import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.ToastUtil2;

/**
 * Stand-in for the Alipay sign-in and withdrawal (Alipay's SDK and app are not here): each call reports that there
 * is no Alipay app, and no sign-in completes.
 */
public class AlipayHelper {

    public interface Callback {
        void onAuthorized(String password);
    }

    /**
     * Only shows a toast; the callback is never called, so nothing waiting on onAuthorized goes
     * on.
     */
    public static void auth(Activity activity, CoreManager session, Callback callback) {
        ToastUtil2.showToast(activity, "未安装支付宝");
    }

    /**
     * Only shows a toast; nothing is withdrawn.
     */
    public static void withdraw(Activity activity, CoreManager session, String amount, String password) {
        ToastUtil2.showToast(activity, "未安装支付宝");
    }
}
