package app.monitor.net

import android.content.Context
import com.fenretix.sdk.wepay.net.client.RetrofitClient

/** The apps' name for the wallet SDK's RetrofitClient. */
object ApiClient {

    /**
     * Returns the object itself, so Java callers can chain getInstance().create(...).
     */
    @JvmStatic
    fun getInstance(): ApiClient = this

    fun <T> create(context: Context, service: Class<T>): T = RetrofitClient.getInstance().create(context, service)
}
