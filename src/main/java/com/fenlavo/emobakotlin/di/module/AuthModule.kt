/*
 * Builds the authentication-server stack and the token handling that the main API client relies
 * on. The base URL comes from protocolAuth() and urlAuth(), and its client has no authenticator.
 * Retrofit is built from these, and AuthHandler uses that Retrofit. OAuth2Authenticator wraps
 * AuthHandler and the refresh-invalid handler. ApiModule injects it by
 * AUTHENTICATOR_AUTHENTICATION. Unlike ApiModule, this module's providers are instance methods, so
 * Dagger creates the module object itself.
 */
package com.fenlavo.emobakotlin.di.module

import com.fenlavo.emobakotlin.di.module.AppConfigModule.Companion.APPLICATION_ENV
import com.fenlavo.emobakotlin.di.module.AppConfigModule.Companion.REFRESH_INVALID_HANDLER
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.GSON
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.LOGGING_CONFIG
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.OK_LOGGING_INTERCEPTOR
import com.fenlavo.emobakotlin.di.module.WSCommonModule.Companion.RETROFIT_EXECUTOR
import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.services.api.auth.AppClientBuilder
import com.fenlavo.emobakotlin.services.api.auth.AuthHandler
import com.fenlavo.emobakotlin.services.api.auth.OAuth2Authenticator
import com.fenlavo.emobakotlin.services.api.auth.RefreshTokenInvalidHandler
import com.github.simonpercic.oklog3.OkLogInterceptor
import com.google.gson.Gson

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

import javax.inject.Named

import okhttp3.Authenticator
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AuthModule {

    /**
     * AUTHENTICATOR_AUTHENTICATION is imported by ApiModule, so renaming it breaks that binding.
     * The three _AUTHENTICATION names keep this stack apart from ApiModule's same-typed bindings.
     */
    companion object {
        const val AUTH_HANDLER = "AUTH_HANDLER"
        const val AUTHENTICATOR_AUTHENTICATION = "AUTHENTICATOR_AUTHENTICATION"

        const val BASE_URL_AUTHENTICATION = "BASE_URL_AUTHENTICATION"
        const val CLIENT_AUTHENTICATION = "CLIENT_AUTHENTICATION"
        const val RETROFIT_AUTHENTICATION = "RETROFIT_AUTHENTICATION"
    }

    /**
     * Gets the authentication-server Retrofit rather than the API one, so its calls go to
     * urlAuth() through a client without an authenticator.
     */
    @PerActivity
    @Provides
    @Named(AUTH_HANDLER)
    fun authHandler(@Named(RETROFIT_AUTHENTICATION) retrofit: Retrofit,
                    appSession: IAppSession, @Named(APPLICATION_ENV) applicationEnv: ApplicationEnv): AuthHandler {
        return AuthHandler(retrofit, appSession, applicationEnv)
    }

    /**
     * Lazy defers building AuthHandler and RefreshTokenInvalidHandler until OAuth2Authenticator
     * first uses them. Creating the main API client therefore does not build the authentication
     * stack up front.
     */
    @PerActivity
    @Provides
    @Named(AUTHENTICATOR_AUTHENTICATION)
    fun authenticator(@Named(AUTH_HANDLER) authHandler: Lazy<AuthHandler>,
                      appSession: IAppSession,
                      @Named(REFRESH_INVALID_HANDLER) refreshTokenInvalidHandler: Lazy<RefreshTokenInvalidHandler>): Authenticator {
        return OAuth2Authenticator(authHandler, appSession, refreshTokenInvalidHandler)
    }

    /**
     * Passes null as the authenticator, so a 401 from the authentication server goes back to the
     * caller. It never re-enters OAuth2Authenticator. The trailing false is a further
     * AppClientBuilder option that the main client leaves at its default.
     */
    @PerActivity
    @Provides
    @Named(CLIENT_AUTHENTICATION)
    fun provideClient(@Named(LOGGING_CONFIG) apiLoggingConfig: ApiLoggingConfig,
                      @Named(OK_LOGGING_INTERCEPTOR) okLogInterceptor: OkLogInterceptor, appSession: Lazy<IAppSession>): OkHttpClient = AppClientBuilder(
            appSession, null, apiLoggingConfig, okLogInterceptor, false).toClient()

    @PerActivity
    @Provides
    @Named(BASE_URL_AUTHENTICATION)
    fun provideBaseUrl(@Named(APPLICATION_ENV) applicationEnv: ApplicationEnv): HttpUrl {
        // A malformed protocolAuth() or urlAuth() makes parse return null, and !! then throws when
        // the binding is first built.
        return HttpUrl.parse("${applicationEnv.protocolAuth()}://${applicationEnv.urlAuth()}")!!
    }

    /**
     * Mirrors the API Retrofit setup, with the same executor, Gson and io() scheduler, but uses
     * this module's base URL and client.
     */
    @PerActivity
    @Provides
    @Named(RETROFIT_AUTHENTICATION)
    fun provideRetrofit(@Named(BASE_URL_AUTHENTICATION) baseUrl: HttpUrl,
                        @Named(CLIENT_AUTHENTICATION) client: OkHttpClient,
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
