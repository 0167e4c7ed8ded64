/*
 * Holds the configuration for launching a wallet component and drives its walletPay object. That
 * configuration covers merchant and wallet IDs, a token, an environment name, five theme colors
 * and the calling activity. The expected order is getInstance, optionally setEnvironment and the
 * color setters, then initWalletWithConfig, then evokeOpenWallet or evokeOperation.
 * initWalletWithConfig calls initConfigSingleton, which picks the environment and fills
 * still-empty colors with defaults before passing them to walletPay. evokeOpenWallet picks a
 * manual or an automatic certificate check from whether a token is set. Either check opens
 * IntegrationHomeActivity on success.
 */
package com.welmebex.sdk.integrations.net.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.net.bean.AuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.welmebex.sdk.integrations.ui.activity.IntegrationHomeActivity;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import org.jetbrains.annotations.Nullable;

import galdalin.sdk.integrations.EnvironmentConfig;

public class IntegrationConfigSingleton {

    /**
     * Public and non-final. getInstance fills it lazily and destroy sets it back to null.
     * initConfigSingleton reads walletPay through it.
     */
    public static IntegrationConfigSingleton instance = null;


    public WalletPay walletPay = null;

    public String merchantID;//商户代码

    public String walletID;//钱包ID

    public String homeBGColor;//首页背景色

    public String toolbarBGColor;//顶部通栏背景色

    public String toolbarTextColor;//顶部通栏标题字体色

    public String buttonBGColor;//按钮背景色

    public String buttonTextColor;//按钮标题字体色

    public IntegrationHomeStyle walletThemeStyle;//钱包首页Title风格

    public Activity parentActivity;//调用SDK时父类

    /**
     * Read only by initConfigSingleton, so setEnvironment must run before that call to take
     * effect.
     */
    public String environment = "pro";//SDK环境标识

    public String token;

    private void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }
    public String getMerchantID() {
        return merchantID;
    }

    private void setWalletID(String walletID) {
        this.walletID = walletID;
    }
    public String getWalletID() {
        return walletID;
    }

    /**
     * Empty input never clears a set color; it only fills an empty field. Example: with
     * homeBGColor null and style type_2, an empty argument gives switchThemeStyle(false), which
     * returns "#01D296".
     */
    public void setHomeBGColor(String homeBGColor) {
        if (TextUtils.isEmpty(homeBGColor)){
            if (!TextUtils.isEmpty(getHomeBGColor())){
                return;
            }
            this.homeBGColor = switchThemeStyle(false);
            return;
        }
        this.homeBGColor = homeBGColor;
    }
    /**
     * With isTextColor true the result is always "#FFFFFF". Otherwise an already set home color
     * wins, so once homeBGColor is filled the button background inherits it. Only an empty home
     * color falls back to the style table, which needs walletThemeStyle to be non-null.
     */
    private String switchThemeStyle(Boolean isTextColor){
        if (isTextColor){
            return "#FFFFFF";
        }else{
            if (!TextUtils.isEmpty(getHomeBGColor())){
                return getHomeBGColor();
            }else{
                if (walletThemeStyle.equals(IntegrationHomeStyle.type_1))
                    return "#FF504D";
                else if (walletThemeStyle.equals(IntegrationHomeStyle.type_2))
                    return "#01D296";
                else
                    return "#2A85F2";
            }
        }
    }
    public String getHomeBGColor() {
        return homeBGColor;
    }


    /**
     * Same fill-only-when-empty rule, with fixed defaults that do not depend on walletThemeStyle.
     */
    public void setToolbarBGColor(String toolbarBGColor) {
        if (TextUtils.isEmpty(toolbarBGColor)) {
            if (!TextUtils.isEmpty(getToolbarBGColor())){
                return;
            }
            this.toolbarBGColor = switchToolStyle(false);
            return;
        }
        this.toolbarBGColor = toolbarBGColor;
    }
    private String switchToolStyle(Boolean isTextColor){
        if (isTextColor){
            return "#2C2C2C";
        }else{
            return "#FFF5F5F5";
        }
    }
    public String getToolbarBGColor() {
        return toolbarBGColor;
    }

    public void setToolbarTextColor(String toolbarTextColor) {
        if (TextUtils.isEmpty(toolbarTextColor)) {
            if (!TextUtils.isEmpty(getToolbarTextColor())){
                return;
            }
            this.toolbarTextColor = switchToolStyle(true);
            return;
        }
        this.toolbarTextColor = toolbarTextColor;
    }
    public String getToolbarTextColor() {
        return toolbarTextColor;
    }

    /**
     * On an empty field this takes switchThemeStyle(false), which returns homeBGColor when that is
     * set. That is why initConfigSingleton fills the home color before this one.
     */
    public void setButtonBGColor(String buttonBGColor) {
        if (TextUtils.isEmpty(buttonBGColor)) {
            if (!TextUtils.isEmpty(getButtonBGColor())){
                return;
            }
            this.buttonBGColor = switchThemeStyle(false);
            return;
        }
        this.buttonBGColor = buttonBGColor;
    }
    public String getButtonBGColor() {
        return buttonBGColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        if (TextUtils.isEmpty(buttonTextColor)) {
            if (!TextUtils.isEmpty(getButtonTextColor())){
                return;
            }
            this.buttonTextColor = switchThemeStyle(true);
            return;
        }
        this.buttonTextColor = buttonTextColor;
    }
    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setWalletThemeStyle(IntegrationHomeStyle walletThemeStyle) {
        this.walletThemeStyle = walletThemeStyle;
    }
    public IntegrationHomeStyle getWalletThemeStyle() {
        return walletThemeStyle;
    }

    public WalletPay getWalletPay() {
        return walletPay;
    }

    public IntegrationWalletPayCallback callBack;

    /**
     * Registers a callback that forwards only status and errorMessage, dropping source, to the
     * callBack passed here, not to the callBack field. The token argument is sent directly and not
     * stored.
     */
    public void evokeOperation(Activity activity, String token, String evokeType, IntegrationWalletPayCallback callBack) {
        this.parentActivity = activity;
        walletPay.init(activity);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String source, @Nullable String status, @Nullable String errorMessage) {
                callBack.callback(status, errorMessage);
            }
        });
        walletPay.evoke(getMerchantID(), getWalletID(), token, evokeType);
    }

    /**
     * Null or empty IDs are stored as "". The token is stored as given. walletPay is fetched again
     * before initConfigSingleton uses it.
     */
    public void initWalletWithConfig(String merchantNo, String walletNo, String token) {
        if (TextUtils.isEmpty(merchantNo))
            merchantNo = "";
        setMerchantID(merchantNo);

        if (TextUtils.isEmpty(walletNo))
            walletNo = "";
        setWalletID(walletNo);

        this.token = token;

        walletPay = WalletPay.Companion.getInstance();
        Constants.IntegrationSdkVersion = "1.0.2";
        initConfigSingleton();
    }

    /**
     * Reads walletPay through the static instance, so getInstance must have run before this call.
     * type_1 is applied only when no style was set.
     */
    public void initConfigSingleton() {
        if (getWalletThemeStyle() == null)
            setWalletThemeStyle(IntegrationHomeStyle.type_1);

        if (environment.equals("dev")){
            instance.walletPay.setEnvironment(EnvironmentConfig.devEnv);
        }else if (environment.equals("qa")){
            instance.walletPay.setEnvironment(EnvironmentConfig.qaEnv);
        }else if (environment.equals("uat")){
            instance.walletPay.setEnvironment(EnvironmentConfig.uatEnv);
        }else{
            // any other value uses the production environment
            instance.walletPay.setEnvironment(EnvironmentConfig.proEnv);
        }

        // Empty arguments make each setter keep a value the caller already set and default the
        // rest. Example: with nothing set and type_1, the home and button backgrounds both become
        // "#FF504D", the toolbar background "#FFF5F5F5", the toolbar text "#2C2C2C" and the button
        // text "#FFFFFF".
        setHomeBGColor("");
        setToolbarBGColor("");
        setToolbarTextColor("");
        setButtonBGColor("");
        setButtonTextColor("");

        // Argument order is button background, toolbar background, button text, toolbar text.
        this.walletPay.setColor(getButtonBGColor(),getToolbarBGColor(),getButtonTextColor(),getToolbarTextColor());
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * Synchronized so that concurrent first calls create only one object. walletPay is attached
     * right away, so the other methods can use it.
     */
    public static synchronized IntegrationConfigSingleton getInstance() {
        if (instance == null) {
            instance = new IntegrationConfigSingleton();
            instance.walletPay = com.fenretix.sdk.wepay.interfaces.WalletPay.Companion.getInstance();
        }
        return instance;
    }

    /**
     * The callBack field stored here is what both certificate flows report to. An empty or null
     * token selects the manual flow.
     */
    public void evokeOpenWallet(Activity activity, IntegrationWalletPayCallback callBack) {
        this.callBack = callBack;
        this.parentActivity = activity;
        if (TextUtils.isEmpty(token)) {
            manualDownLoadCer();
        } else {
            autoDownLoadCer();
        }
    }

    /**
     * Every result is forwarded to callBack. SUCCESS also opens the home activity after
     * forwarding.
     */
    private void manualDownLoadCer() {
        walletPay.init(parentActivity);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String source, @Nullable String status, @Nullable String errorMessage) {
                if (status.equals(Status.SUCCESS.name())) {
                    callBack.callback(status, errorMessage);
                    downloadCerCompleteToHomeActivity();
                } else {
                    callBack.callback(status, errorMessage);
                }
            }
        });
        walletPay.evoke(merchantID, walletID, token, AuthType.MANUAL_CHECK_CER.name());
    }

    /**
     * SUCCESS forwards and opens the home activity. CANCEL only forwards. Any other status is not
     * forwarded and starts the manual flow, which registers its own callback in place of this one.
     */
    private void autoDownLoadCer() {
        walletPay.init(parentActivity);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(@Nullable String source, @Nullable String status, @Nullable String errorMessage) {
                if (status.equals(Status.SUCCESS.name())) {
                    callBack.callback(status, errorMessage);
                    downloadCerCompleteToHomeActivity();
                } else if (status.equals(Status.CANCEL.name())) {
                    callBack.callback(status, errorMessage);
                } else {
                    manualDownLoadCer();
                }
            }
        });
        walletPay.evoke(merchantID, walletID, token, AuthType.AUTO_CHECK_CER.name());
    }

    /// <summary>
    /// 下载证书完成跳转到IntegrationHomeActivity
    /// </summary>
    private void downloadCerCompleteToHomeActivity() {
        // parentActivity must be non-null here. evokeOpenWallet sets it and freeConfigSingleton
        // clears it.
        Intent intent = new Intent();
        intent.setClass(parentActivity.getApplication(), IntegrationHomeActivity.class);
        parentActivity.startActivity(intent);
    }

    /// <summary>
    /// 设置是否启用随机按键
    /// </summary>
    public void setKeyRandom(boolean isRandom) {
        walletPay.setIsRandomKeyboard(isRandom);
    }

    /// <summary>
    /// 单例释放
    /// </summary>
    public void destroy() {
        // Clears only the static reference. The next getInstance builds a fresh object with
        // environment "pro" and all other fields unset, while references already held keep the old
        // object.
        if (instance != null) {
            instance = null;
        }
    }

    /// <summary>
    /// 释放配置Bean中部分参数
    /// </summary>
    public void freeConfigSingleton() {
        // Blank colors count as unset to the setters, so the next initConfigSingleton refills them
        // from defaults. walletThemeStyle is kept, so those defaults follow the last style. The
        // IDs, token and walletPay stay as they were.
        homeBGColor = "";
        toolbarBGColor = "";
        toolbarTextColor = "";
        buttonBGColor = "";
        buttonTextColor = "";
        parentActivity = null;
    }
}
