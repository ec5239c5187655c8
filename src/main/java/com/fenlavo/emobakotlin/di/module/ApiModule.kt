/*
 * Builds the main API stack as a Dagger module. The base URL comes from ApplicationEnv, and the
 * OkHttpClient carries AuthModule's authenticator plus the shared logging pieces. Retrofit joins
 * both with WSCommonModule's executor and Gson. Every binding is named because AuthModule provides
 * HttpUrl, OkHttpClient and Retrofit of the same types for the authentication server. Without
 * distinct names, Dagger could not tell the two stacks apart. All bindings are @PerActivity, so
 * each activity-scoped component builds each one once.
 */
package com.fenlavo.emobakotlin.di.module

import com.fenlavo.emobakotlin.di.module.AppConfigModule.Companion.APPLICATION_ENV
import com.fenlavo.emobakotlin.di.module.AuthModule.Companion.AUTHENTICATOR_AUTHENTICATION
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.GSON
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.LOGGING_CONFIG
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.OK_LOGGING_INTERCEPTOR
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.RETROFIT_EXECUTOR
import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.services.api.auth.AppClientBuilder
import com.github.simonpercic.oklog3.OkLogInterceptor
import com.google.gson.Gson

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

import javax.inject.Named

import kotlin.jvm.JvmStatic

import okhttp3.Authenticator
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
abstract class ApiModule {

    @Module
    companion object {
        const val BASE_URL_API = "BASE_URL_API"
        const val CLIENT_API = "CLIENT_API"
        const val RETROFIT_API = "RETROFIT_API"

        @PerActivity
        @JvmStatic
        @Provides
        @Named(BASE_URL_API)
        fun provideBaseUrl(@Named(APPLICATION_ENV) applicationEnv: ApplicationEnv): HttpUrl {
            return HttpUrl.parse("${applicationEnv.protocol()}://${applicationEnv.url()}")!!
        }

        /**
         * Session access is wrapped in Lazy, so IAppSession is resolved only when AppClientBuilder
         * first asks for it. The attached authenticator lets this client answer OkHttp 401
         * challenges, unlike the authentication-server client.
         */
        @PerActivity
        @JvmStatic
        @Provides
        @Named(CLIENT_API)
        fun provideClient(@Named(AUTHENTICATOR_AUTHENTICATION) authenticator: Authenticator,
                          @Named(LOGGING_CONFIG) apiLoggingConfig: ApiLoggingConfig,
                          @Named(OK_LOGGING_INTERCEPTOR) okLogInterceptor: OkLogInterceptor,
                          appSession: Lazy<IAppSession>): OkHttpClient = AppClientBuilder(
                appSession, authenticator, apiLoggingConfig, okLogInterceptor).toClient()

        /**
         * Retrofit callbacks are delivered through the named executor. RxJava2 calls subscribe on
         * Schedulers.io() by default. Gson converts request and response bodies.
         */
        @PerActivity
        @JvmStatic
        @Provides
        @Named(RETROFIT_API)
        fun provideRetrofit(@Named(BASE_URL_API) baseUrl: HttpUrl,
                            @Named(CLIENT_API) client: OkHttpClient,
                            @Named(RETROFIT_EXECUTOR) executor: Executor,
                            @Named(GSON) gson: Gson): Retrofit =
                Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .callbackExecutor(executor)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build()
    }
}
