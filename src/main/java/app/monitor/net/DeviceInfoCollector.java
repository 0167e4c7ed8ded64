/*
 * Holds one shared set of device and app facts: collectInfo fills the ScreenInfo and SystemInfo
 * objects in place, while channel, appVersion and buildType are plain values set by callers. The
 * two info objects are created once per collector and returned by reference, so a later
 * collectInfo call changes what earlier getters handed out.
 */
package app.monitor.net;

import com.pgyer.pgyersdk.b;
import com.pgyer.pgyersdk.g;

public class DeviceInfoCollector {

    public static DeviceInfoCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCollector.class){
                if(instance == null){
                    instance = new DeviceInfoCollector();
                }
            }
        }
        return instance;
    }
    private ScreenInfo screenInfo = new ScreenInfo();
    private SystemInfo systemInfo = new SystemInfo();
    private  String channel;
    private  String appVersion;
    private  String buildType;
    public static DeviceInfoCollector instance;

    public void setChannel(String chanel) {
        channel = chanel;
    }
    /**
     * Resets channel to an empty string, so setChannel must be called after collectInfo for its
     * value to survive.
     */
    public void collectInfo() {
        channel = "";
        screenInfo.setHeight(g.g(b.a_4).heightPixels);
        screenInfo.setWidth(g.g(b.a_4).widthPixels);
        screenInfo.setDensity(g.g(b.a_4).density);
        systemInfo.setDeviceId(g.a(b.a_4));
        // Device name and model both receive the same g.a() value.
        systemInfo.setDeviceName(g.a());
        systemInfo.setDeviceModel(g.a());
        systemInfo.setOsVersion(g.b());
        systemInfo.setRooted(g.f());
        systemInfo.setNetworkType(g.e(b.a_4));
        systemInfo.setEmulator(g.h());
        systemInfo.setCarrier(g.f(b.a_4));
        // This app version goes into systemInfo only and is separate from the appVersion field set
        // through setAppVersion.
        systemInfo.setAppVersion(AppUtils.getAppVersion(b.a_4));
        systemInfo.setLanguage(g.l(b.a_4));
        systemInfo.setVersionCode(g.m(b.a_4));
        systemInfo.setPlatform("Android");
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildType() {
        return buildType;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }



}
