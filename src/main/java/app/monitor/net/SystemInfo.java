/*
 * Holds one report's description of the device, its system and the app as plain fields. Each
 * setter overwrites one field with no check or conversion, so a field never set stays null, false
 * or 0.
 */
package app.monitor.net;

/** The device, its system and the app, as reported. */
public class SystemInfo {
    private String deviceId;
    private String deviceName;
    private String deviceModel;
    private String osVersion;
    /**
     * Like emulator, this stays false unless a caller sets it.
     */
    private boolean rooted;
    private String networkType;
    private boolean emulator;
    private String carrier;
    private String appVersion;
    private String language;
    /**
     * The numeric version, next to the text appVersion; it is 0 until set.
     */
    private int versionCode;
    private String platform;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
