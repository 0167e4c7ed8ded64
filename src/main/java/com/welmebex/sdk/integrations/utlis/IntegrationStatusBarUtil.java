/*
 * Colors the status bar by API level. On 21 and up it sets the window's bar color directly. On 19
 * and 20 it puts a view of status-bar height, filled with the color, inside the activity's content
 * view. Below 19 it changes nothing. The color defaults to the app's colorPrimaryDark unless the
 * caller passes a value other than INVALID_VAL, and on 23 and up dark status bar icons can be
 * requested.
 */
package com.welmebex.sdk.integrations.utlis;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welmebex.sdk.integrations.R;

/**
 * 设置状态栏颜色为自定义颜色（兼容4.4设备）
 */

public class IntegrationStatusBarUtil {

    // 无效的颜色值
    public static final int INVALID_VAL = -1;

    /**
     * 兼容低版本设备
     *
     * @param isDark 状态栏字体是否为深色
     */
    @TargetApi(21)
    public static View compat(Activity activity, int statusColor, boolean isDark) {

        int defaultBarColor = ContextCompat.getColor(activity,R.color.colorPrimaryDark);


        int color = defaultBarColor;
        Window window = activity.getWindow();


        // OR-ing keeps the other UI flags. A false isDark never clears a light-status flag set
        // earlier.
        if (Build.VERSION.SDK_INT >= 23 && isDark) {
            int oldUI = window.getDecorView().getSystemUiVisibility();
            int newUI = oldUI | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(newUI);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (statusColor != INVALID_VAL) {
                color = statusColor;
            }

            // Translucent status has to be cleared and system bar drawing enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // null tells the caller that no extra view was added.
            return null;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (statusColor != INVALID_VAL) {
                color = statusColor;
            }
            View statusBarView = contentView.getChildAt(0);
            // A first child that already measures exactly the status bar height is taken as the
            // bar view and only recolored.
            if (statusBarView != null && statusBarView.getMeasuredHeight() == getStatusBarHeight(activity)) {
                statusBarView.setBackgroundColor(color);
                return statusBarView;
            }
            statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            statusBarView.setBackgroundColor(color);
            // addView without an index appends the new bar after the content's existing children.
            contentView.addView(statusBarView, lp);
            return statusBarView;

        }
        return null;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform dimen is not found, and the height then stays
        // 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 使用默认颜色设置状态栏
     */
    public static void compat(Activity activity) {
        IntegrationStatusBarUtil.compat(activity, INVALID_VAL, false);
    }

}
