package com.sk.weichat.bean;

/** The chat server's configuration (path "config"); the session's configuration in force. */
public class ConfigBean {
    /**
     * Fields the response lacks keep Java's defaults: false, 0 or null.
     */
    public boolean disableLocation;
    /** The chat server's address, ending in "/". */
    public String apiUrl;
    /** Where the purse's balance is asked for. */
    public String balanceUrl;
    public String transferUrl;
    private String address;
    /**
     * Kept as an int here, while MyApplication holds a boolean of the same name.
     */
    private int isOpenCluster;
    private String androidDisable;
    private String androidAppUrl;

    public String getAddress() {
        return address;
    }

    public int getIsOpenCluster() {
        return isOpenCluster;
    }

    /** The app versions up to which the app is disabled. */
    public String getAndroidDisable() {
        return androidDisable;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }
}
