package app.monitor.net

import android.content.Context
import com.fenretix.sdk.wepay.net.client.RetrofitClient

/** The apps' name for the wallet SDK's RetrofitClient, under the three method names the apps call. */
object ApiClient {

    val apiClient: ApiClient
        get() = this

    @JvmStatic
    fun getInstance(): ApiClient = this

    fun <T> create(context: Context, service: Class<T>): T = RetrofitClient.getInstance().create(context, service)

    fun <T> getService(context: Context, service: Class<T>): T = create(context, service)

    fun <T> createService(context: Context, service: Class<T>): T = create(context, service)
}
