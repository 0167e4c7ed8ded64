package com.sk.weichat.util;

import android.content.Context;

public class ScreenUtil {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        // Returns whatever DeviceInfoUtils.getScreenWidth returns, unchanged.
        return com.sk.weichat.ad.DeviceInfoUtils.getScreenWidth(context);
    }
}
