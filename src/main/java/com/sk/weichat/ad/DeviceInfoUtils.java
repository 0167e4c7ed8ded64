/*
 * Static getters of device facts: OS release, brand and model come from Build, and screen size in
 * pixels from the context's display metrics. The IP address comes from walking the network
 * interfaces.
 */
package com.sk.weichat.ad;

import android.content.Context;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's facts that the ad request sends. */
public class DeviceInfoUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** The device's first non-loopback IPv4 address, or null. */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first match
            // wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A raw address of 4 bytes is IPv4, so IPv6 addresses (16 bytes) are passed
                    // over, as is 127.0.0.1.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no interface has a non-loopback IPv4 address, or when the lookup throws and
        // the exception is swallowed.
        return null;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
