package app.monitor.net

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/** This device's network identity, sent with wallet requests. */
object NetUtils {

    /** The hardware address of the first interface that has one, as "aa:bb:..". */
    @JvmStatic
    fun getMacAddress(context: Context): String {
        for (nif in NetworkInterface.getNetworkInterfaces()) {
            val mac = nif.hardwareAddress ?: continue
            if (mac.isNotEmpty()) return mac.joinToString(":") { String.format("%02x", it) }
        }
        return "02:00:00:00:00:00"
    }

    @JvmStatic
    fun getMac(context: Context): String = getMacAddress(context)

    /** The device's IPv4 address on its network (loopback when it has no other). */
    @JvmStatic
    fun getNetIp(): String {
        for (nif in NetworkInterface.getNetworkInterfaces()) {
            for (address in nif.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress
            }
        }
        return "127.0.0.1"
    }
}
