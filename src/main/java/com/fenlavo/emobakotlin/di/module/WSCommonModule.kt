/*
 * Provides the web-service pieces that ApiModule and AuthModule both inject: a logging config,
 * Gson, the OkLog interceptor and the Retrofit callback executor. Each is named and built once per
 * activity scope, so both stacks share the same instances.
 */
package com.fenlavo.emobakotlin.di.module

import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig
import com.fenlavo.emobakotlin.services.api.auth.MainThreadExecutor
import com.github.simonpercic.oklog3.OkLogInterceptor
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor

import javax.inject.Named

@Module
class WSCommonModule {

    companion object {
        const val TIMEOUT:Long = 15

        const val HEADER_AUTHORIZATION = "Authorization"

        const val LOGGING_CONFIG = "LOGGING_CONFIG"
        const val RETROFIT_EXECUTOR = "RETROFIT_EXECUTOR"
        const val GSON = "GSON"
        const val OK_LOGGING_INTERCEPTOR = "OK_LOGGING_INTERCEPTOR"
    }

    @PerActivity
    @Provides
    @Named(LOGGING_CONFIG)
    fun provideLoggingConfig(): ApiLoggingConfig {
        // Both OkHttpClients receive this same config, so changing the flag here affects API and
        // authentication logging alike.
        return ApiLoggingConfig(false)
    }

    @PerActivity
    @Provides
    @Named(GSON)
    fun provideGson(): Gson {
        return Gson()
    }

    @PerActivity
    @Provides
    @Named(OK_LOGGING_INTERCEPTOR)
    fun provideOKLogInterceptor(): OkLogInterceptor =
            OkLogInterceptor.builder().build()

    @PerActivity
    @Provides
    @Named(RETROFIT_EXECUTOR)
    fun provideRetrofitExecutor(): Executor {
        // Both Retrofit instances use this executor for callbacks, so callback code can touch
        // views directly.
        return MainThreadExecutor()
    }
}
