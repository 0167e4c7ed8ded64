package com.fenretix.sdk.wepay.net.client

import android.content.Context
import app.monitor.net.ServerSetting
import com.fenretix.sdk.wepay.constant.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the Retrofit services of the wallet API and of the apps, on the base URL of the one server setting.
 * Every request names the current wallet in a "walletId" header.
 */
class RetrofitClient private constructor() {

    private var retrofit: Retrofit? = null

    /**
     * Synchronized so two threads can't each build a Retrofit and overwrite the other's.
     */
    @Synchronized
    fun <T> create(context: Context, service: Class<T>): T {
        val baseUrl = ServerSetting.baseUrl()
        var current = retrofit
        // Rebuilt when the server setting's base URL changes, so a switch applies on the next
        // create.
        if (current == null || current.baseUrl().toString() != baseUrl) {
            // The interceptor reads Constants.walletId per request, so a wallet change needs no
            // rebuild.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("walletId", Constants.walletId).build())
                }
                .build()
            current = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            retrofit = current
        }
        return current!!.create(service)
    }

    companion object {
        private val client = RetrofitClient()

        @JvmStatic
        fun getInstance(): RetrofitClient = client

        val instance: RetrofitClient
            @JvmName("instance") get() = client
    }
}
