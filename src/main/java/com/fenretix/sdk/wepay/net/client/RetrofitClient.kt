package com.fenretix.sdk.wepay.net.client

import android.content.Context
import app.monitor.net.ServerSetting
import com.fenretix.sdk.wepay.constant.Constants
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.i
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Makes the Retrofit services of the wallet API and of the apps, on the base URL of the one server setting.
 * Every request names the current wallet in a "walletId" header.
 */
class RetrofitClient private constructor() {

    private var retrofit: Retrofit? = null

    @Synchronized
    fun <T> create(context: Context, service: Class<T>): T {
        val baseUrl = ServerSetting.baseUrl()
        var current = retrofit
        if (current == null || current.baseUrl().toString() != baseUrl) {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("walletId", Constants.walletId).build())
                }
                .build()
            current = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(FlowableCallAdapterFactory)
                .build()
            retrofit = current
        }
        return current!!.create(service)
    }

    /** Serves the return type io.reactivex.i (Flowable under a short name) through RxJava 2's adapter. */
    private object FlowableCallAdapterFactory : CallAdapter.Factory() {
        private val rxJava = RxJava2CallAdapterFactory.create()

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != i::class.java) return null
            val item = getParameterUpperBound(0, returnType as ParameterizedType)
            @Suppress("UNCHECKED_CAST")
            val flowable = rxJava.get(TypeToken.getParameterized(Flowable::class.java, item).type, annotations, retrofit)
                    as CallAdapter<Any, Flowable<Any>>
            return object : CallAdapter<Any, i<Any>> {
                override fun responseType(): Type = flowable.responseType()
                override fun adapt(call: Call<Any>): i<Any> = i(flowable.adapt(call))
            }
        }
    }

    companion object {
        private val client = RetrofitClient()

        @JvmStatic
        fun getInstance(): RetrofitClient = client

        val instance: RetrofitClient
            @JvmName("instance") get() = client
    }
}
