/*
 * Builds a Retrofit instance from a base URL, an OkHttp client, a callback executor and Gson. By
 * default it adds an RxJava2 call adapter whose calls subscribe on the io scheduler.
 */
package com.fenlavo.emobakotlin.services.api

import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun constructRetrofit(
    baseUrl: HttpUrl,
    client: OkHttpClient,
    executor: Executor,
    gson: Gson,
    schedulerFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.createWithScheduler(
        Schedulers.io()
    ),
    /**
     * Custom configurations for Retrofit client. These can overwrite any of the above
     * configurations. By default do nothing (empty block `{}`).
     */
    customConfiguration: Retrofit.Builder.() -> Unit = {}
): Retrofit {
    // customConfiguration runs after every fixed setting and just before build. A baseUrl or
    // client it sets replaces the one given here, and any factories it adds come after these.
    return Retrofit.Builder().baseUrl(baseUrl)
        .client(client)
        .callbackExecutor(executor)
        .addCallAdapterFactory(schedulerFactory)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .apply { customConfiguration() }
        .build()
}
