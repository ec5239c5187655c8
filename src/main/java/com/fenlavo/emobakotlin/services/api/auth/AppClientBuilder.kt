/*
 * Builds the OkHttpClient for API calls. toClient sets 15-second connect and read timeouts and an
 * optional Authenticator. It adds an interceptor chosen by EMDemoDataService.captureMode, and
 * another that adds a Bearer Authorization header when authorization is on and the session is
 * logged in. When logging is enabled it also adds OkLog and body-level HTTP logging. Interceptors
 * run in the order added, so the demo or capture interceptor sees the request before the header is
 * added, while the logging interceptors see it with the header.
 */
package com.fenlavo.emobakotlin.services.api.auth

import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.services.demodata.CaptureInterceptor
import com.fenlavo.emobakotlin.services.demodata.CaptureMode
import com.fenlavo.emobakotlin.services.demodata.DemoModeInterceptor
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.github.simonpercic.oklog3.OkLogInterceptor
import dagger.Lazy
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Configurations presumed for standard OAuth2 calls are as below:
 * - Timeouts.
 * - Interceptor (for logging).
 * - Authorization adding interceptor.
 */
class AppClientBuilder(
    private val appSession: Lazy<IAppSession>,
    private var authenticator: Authenticator? = null,
    private var apiLoggingConfig: ApiLoggingConfig? = null,
    private val okLogInterceptor: OkLogInterceptor,
    private var useAuthorization: Boolean = true
) {

    fun toClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .also { if(authenticator != null) it.authenticator(authenticator!!) }
            .also {
                // Demo mode adds the demo interceptor and Capture the capture interceptor; Normal
                // adds neither.
                when(EMDemoDataService.captureMode) {
                    // captureMode is read once, when toClient runs, so changing it later does not
                    // affect a client already built.
                    CaptureMode.Demo -> {it.addInterceptor(DemoModeInterceptor())}
                    CaptureMode.Capture ->{it.addInterceptor(CaptureInterceptor())}
                    //for other modes additional interceptor is not required
                    else -> {}
                }
            }
            .addInterceptor { chain ->
                chain.request().newBuilder().also {
                    // here user can add headers and so on things
                    if (useAuthorization && appSession.get().isLoggedIn) {
                        // The token is read from the session on every request, so a token saved
                        // after a refresh is used by later requests. If logged in but webSession
                        // or its accessToken is null, the header is "Bearer " followed by an empty
                        // token.
                        it.addHeader(
                            "Authorization",
                            "Bearer ${appSession.get().webSession?.accessToken ?: ""}"
                        )
                    }
                }.build().let(chain::proceed)
            }
            .also {
                // Only an explicit true enables logging; a null config or false adds no logging
                // interceptors.
                if (apiLoggingConfig?.isLoggingEnabled == true) {
                    it.addInterceptor(okLogInterceptor)
                        .addInterceptor(HttpLoggingInterceptor(::logMessage).apply {
                            // BODY logs the headers and bodies of both requests and responses,
                            // each line passed to Timber at info level.
                            level = HttpLoggingInterceptor.Level.BODY
                        })
                }
            }
            .build()
    }

    private fun logMessage(s: String) {
        Timber.i(s)
    }
}
