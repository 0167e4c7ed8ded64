package com.sk.weichat.ui.account;

import android.content.Context;

import app.monitor.net.AppUtils;

/** The app's facts on this device. */
public class DeviceInfo {

    /**
     * Callers use this name; the value comes from AppUtils.
     */
    public static String getVersionName(Context context) {
        return AppUtils.getAppVersion(context);
    }
}
