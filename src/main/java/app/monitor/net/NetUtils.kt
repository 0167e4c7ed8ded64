package app.monitor.net

import android.content.Context
import com.sk.weichat.ad.DeviceInfoUtils
import java.net.NetworkInterface

/** This device's network identity, sent with wallet requests. */
object NetUtils {

    /** The hardware address of the first interface that has one, as "aa:bb:..". */
    @JvmStatic
    fun getMacAddress(context: Context): String {
        for (nif in NetworkInterface.getNetworkInterfaces()) {
            // Interfaces with no address, such as loopback, give null or an empty array and are
            // skipped.
            val mac = nif.hardwareAddress ?: continue
            // E.g. the bytes 0x0A, 0xFF give "0a:ff".
            if (mac.isNotEmpty()) return mac.joinToString(":") { String.format("%02x", it) }
        }
        // The value returned when no interface reports an address.
        return "02:00:00:00:00:00"
    }

    @JvmStatic
    fun getMac(context: Context): String = getMacAddress(context)

    /** The device's IPv4 address on its network (loopback when it has no other). */
    @JvmStatic
    fun getNetIp(): String = DeviceInfoUtils.getIpAddress() ?: "127.0.0.1"
}
