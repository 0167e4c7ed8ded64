package com.fenretix.sdk.wepay.constant;

/** Settings of the wallet SDK for the current wallet, and the intent extra keys its screens share. */
public class Constants {
    /** Intent extra keys. */
    public static final String businessCode = "businessCode";
    public static final String tokenId = "tokenId";
    public static final String forgetPasswordToken = "forgetPasswordToken";

    /**
     * Process-wide statics shared by every screen; evoke and each info query overwrite them.
     */
    public static String walletId = "";
    /** The wallet owner's masked name and phone number. */
    public static String REALNAME = "";
    public static String mobileDesc = "";
    public static String environment = "pro";
    public static String buttonColor = "#2765FD";
    public static String buttonTextColor = "#FFFFFF";
    public static String toolBarColor = "#FFFFFF";
    public static String toolBarTextColor = "#333333";
    /** The current wallet's certificate file. */
    public static String storePath = "";
    /** The private key of the installed certificate, Base64. */
    public static String key;
    public static String IntegrationSdkVersion = "";
}
