/*
 * Builds a Retrofit client over OkHttp whose interceptor chain attaches an authorization header,
 * refreshes the session token and repeats a request, retries failed calls with a growing delay,
 * and falls back to stale cached responses while offline. Subclasses supply the base URL, the
 * access token, session saving, token refresh and an optional authenticator. The header
 * interceptor rebuilds each request from the current accessToken, so a token stored by
 * attemptFetchRefreshToken is used on the repeated call. config must be assigned before
 * getRetrofit is called, because every read of it is forced non-null. A pair of interceptors keyed
 * by cacheMap can also stand a synthetic 418 response in for a network call and fill it from
 * EMCachingService.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import android.util.Log

import com.fenlavo.emobakotlin.services.demodata.CaptureInterceptor
import com.fenlavo.emobakotlin.services.demodata.CaptureMode
import com.fenlavo.emobakotlin.services.demodata.DemoModeInterceptor
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.github.simonpercic.oklog3.OkLogInterceptor
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Subclasses provide the service URL, token storage, session saving, token refresh and
 * authenticator; everything else here is built around those hooks.
 */
abstract class EMRestService {

    companion object {
        private val TAG = EMRestService::class.java.simpleName
        /**
         * Runs the observable on a new thread and delivers each emitted item to the callback on
         * the Android main thread; errors and completion invoke nothing.
         */
        fun <T> getResult(observable: Observable<T>, onNextCallback: ((Any?) -> Any?)?) {
            observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(type: Any?) {
                        onNextCallback?.invoke(type)
                    }

                    override fun onError(e: Throwable) {
                        //Something went wrong
                    }

                    override fun onComplete() {
                        //When the observable is complete
                    }
                })
        }


        /**
         * Serializes the request body into an okio Buffer and reads it back as UTF-8 text, so a
         * bodyless request yields empty text. An IOException is returned as message text rather
         * than thrown, so callers always get a String.
         */
        fun bodyToString(request: Request): String {
            try {
                val copy = request.newBuilder().build()
                val buffer = Buffer()
                copy.body()?.writeTo(buffer)
                return buffer.readUtf8()
            } catch (e: IOException) {
                return "bodyToString() IOException: ${e.localizedMessage}"
            }
        }
    }

    /**
     * getRetrofit passes an empty route here to obtain the Retrofit base URL.
     */
    abstract fun getServiceUrl(route: String): String
    abstract var accessToken: String?
    protected abstract fun attemptSaveWebSession(rawJson: String)
    /**
     * Called by the header interceptor before it repeats a request; the repeat reads accessToken
     * again, so the new token must be stored there to take effect.
     */
    protected abstract fun attemptFetchRefreshToken(loggingInterceptors: List<Interceptor>)


    /**
     * Each setter returns this so the settings can be chained in one expression.
     */
    class EMRestConfig {
        //Logging configuration
        var loggingEnabled = false
        var loggingLevel =Level.BODY

        //Header configuration
        var AUTHORIZATION_KEY = "token"
        // The header value is this prefix, a space, then accessToken, as composed in
        // rebuildRequestChain.
        var AUTHORIZATION_VALUE_KEY = "Bearer "

        //Session token configuration
        var REFRESH_TOKEN_ROUTE = ""

        //Retry logic configuration
        var retryEnabled = true
        // Counts every attempt, the first included, so 3 means at most two retries.
        var MAX_TRY_COUNT = 3
        var RETRY_BACKOFF_DELAY = 3000 // milliseconds, multiplied by the try count
        var retryRouteList: List<String> = ArrayList()

        fun setLoggingEnabled(loggingEnabled: Boolean): EMRestConfig {
            this.loggingEnabled = loggingEnabled; return this
        }

        fun setLoggingLevel(level: Level): EMRestConfig {
            this.loggingLevel = level; return this
        }

        fun setAuthorizationKey(key: String): EMRestConfig {
            this.AUTHORIZATION_KEY = key; return this
        }

        fun setAuthorizationValueKey(valueKey: String): EMRestConfig {
            this.AUTHORIZATION_VALUE_KEY = valueKey; return this
        }

        fun setRefreshTokenRoute(route: String): EMRestConfig {
            this.REFRESH_TOKEN_ROUTE = route; return this
        }

        fun setRetryConfig(maxRetryCount: Int, retryBackOffDelay: Int): EMRestConfig {
            this.MAX_TRY_COUNT = maxRetryCount; this.RETRY_BACKOFF_DELAY = retryBackOffDelay; return this
        }

        fun setRetryRoutes(routes: List<String>): EMRestConfig {
            this.retryRouteList = routes; return this
        }

        fun setRetryEnabled(enabled: Boolean): EMRestConfig {
            this.retryEnabled = enabled; return this
        }
    }


    var config: EMRestConfig? = null
    /**
     * Response codes that make the header interceptor refresh the token and send the request once
     * more.
     */
    var unauthorizedCodes: List<Int> = mutableListOf(401)
    /**
     * Maps a full request URL to the cache age given to EMCachingService; only URLs present here
     * are read from or written to that cache.
     */
    var cacheMap = HashMap<String, Int>()
    /**
     * Appended after the retry and demo interceptors and before the authenticator, logging and
     * offline cache steps.
     */
    private var additionalInterceptors: List<Interceptor>? = ArrayList()
    abstract fun getTokenAuthenticator(loggingInterceptors: List<Interceptor>): Authenticator?
    private var unauthenticatedRouteNames: List<String> = ArrayList(listOf("login", "authentication"))

    fun setAdditionalInterceptors(interceptors: List<Interceptor>) {
        additionalInterceptors = interceptors
    }

    fun setUnauthenticatedRouteNames(unauthenticatedRouteNames: List<String>) {
        this.unauthenticatedRouteNames = unauthenticatedRouteNames
    }


    /**
     * OkHttp runs application interceptors in the order they are added, so each later interceptor
     * sees the request as changed by the earlier ones. The two logging interceptors are also
     * handed to the refresh and authenticator hooks so those calls can log the same way.
     */
    fun getRetrofit(context: Context): Retrofit {
        val apiLoggingInterceptor = OkLogInterceptor.builder().build() //Log to logcat using OkLog
        val loggingInterceptor = getLoggingInterceptor()
        val loggingInterceptors = listOf(loggingInterceptor, apiLoggingInterceptor)

        val builder = OkHttpClient.Builder()
                .addInterceptor(getHeaderInterceptor(loggingInterceptors))
        // The retry interceptor sits inside the header interceptor, so every retry of one proceed
        // call carries the header chosen for that call.
        if(config!!.retryEnabled) builder.addInterceptor(getRetryInterceptor(context))

        if(EMDemoDataService.captureMode == CaptureMode.Capture) builder.addInterceptor(CaptureInterceptor())

        if(EMDemoDataService.captureMode == CaptureMode.Demo) builder.addInterceptor(DemoModeInterceptor())

        //Add interceptors
        additionalInterceptors?.let {
            if(it.isNotEmpty()){
                for(interceptor in it) {
                    builder.addInterceptor(interceptor)
                }
            }
        }


        // OkHttp calls this authenticator when the server answers 401 or 407.
        getTokenAuthenticator(loggingInterceptors)?.let { builder.authenticator(it) }


        // Added after the header and retry steps, so the logs show the final headers and each
        // retry attempt separately.
        if(config!!.loggingEnabled){
            builder.addInterceptor(apiLoggingInterceptor)
            builder.addInterceptor(loggingInterceptor)
        }

        // Added last, so the max-stale directive is set on the request just before it reaches the
        // network and the HTTP cache.
        builder.addInterceptor(provideOfflineCacheInterceptor())

        val retrofit = Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getServiceUrl(""))
                .build()

        return retrofit
    }

    /**
     * While EMNetworkConnectivityMonitor reports no connection, a cached response up to 7 days
     * stale may be accepted instead of a network call.
     */
    private fun provideOfflineCacheInterceptor(): Interceptor {
        return Interceptor {chain ->
            var request: Request = chain.request()

            if (!EMNetworkConnectivityMonitor.hasNetworkConnection) {
                val cacheControl = CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build()

                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build()
            }

            chain.proceed(request)
        }
    }

    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.level = config!!.loggingLevel
        return logInterceptor
    }


    /**
     * Uses addHeader, which appends, so an authorization header already on the request is kept
     * alongside the new one.
     */
    private fun rebuildRequestChain(chain: Interceptor.Chain): Request {
        return if (accessToken == null || accessToken == "" || checkIsUnauthenticatedRoute(chain.request())) {
            //No token or unauthenticated route, just make request
            chain.request().newBuilder().build()


        } else {

            chain.request().newBuilder().addHeader(
                    config!!.AUTHORIZATION_KEY,
                    "${config!!.AUTHORIZATION_VALUE_KEY} $accessToken"
            ).build()

        }
    }

    /**
     * Example with REFRESH_TOKEN_ROUTE "authentication/refresh": ".../authentication/login"
     * matches "authentication" and lacks the refresh route, so it counts as unauthenticated;
     * ".../authentication/refresh" contains the refresh route, so it gets the header.
     */
    private fun checkIsUnauthenticatedRoute(request: Request): Boolean {
        val url = request.url().toString().toLowerCase()


        // A URL counts as unauthenticated only if it contains one of the route names and does not
        // contain the refresh token route. Matching is substring-based on the lowercased URL, so
        // route names should be lowercase. When REFRESH_TOKEN_ROUTE is left empty, the second
        // check is skipped.
        return unauthenticatedRouteNames.map { url.contains(it) }.contains(true) && (if(config != null) config!!.REFRESH_TOKEN_ROUTE.isEmpty() || !url.contains(config!!.REFRESH_TOKEN_ROUTE) else true)
    }


    /**
     * The response body can be read only once, so it is held as a string, checked, and then put
     * back into a rebuilt response.
     */
    private fun getHeaderInterceptor(loggingInterceptors: List<Interceptor>): Interceptor {
        // Every outgoing request, including the retried ones, goes through rebuildRequestChain,
        // which skips the header for a null or empty token or an unauthenticated route.
        return Interceptor { chain ->
            var request: Request = rebuildRequestChain(chain)

            try {
                //Try and proceed with the request
                var response: Response = chain.proceed(request)

                //Check if body string contains an error code and if its 1003
                var bodyString = response.body()!!.string()
                // A body containing the text "errorCode" is parsed as a JSON object, and the value
                // "1003" triggers one refresh and repeat. The 401 check below then runs on
                // whichever response is current, so a request can be repeated twice.
                if (bodyString.contains("errorCode") && JSONUtils.gson.fromJson(bodyString, JsonObject::class.java).get("errorCode").asString == "1003") {
                    //The token has expired, fetch another one using the refresh token
                    attemptFetchRefreshToken(loggingInterceptors)

                    //Rebuild the request
                    request = rebuildRequestChain(chain)

                    //Proceed with new request
                    response = chain.proceed(request)

                    //Get the new body string
                    bodyString = response.body()!!.string()
                }

                //Check if response failed due to invalid access token
                if (unauthorizedCodes.contains(response.code())) {
                    //The token has expired, fetch another one using the refresh token
                    attemptFetchRefreshToken(loggingInterceptors)

                    //Rebuild the request
                    request = rebuildRequestChain(chain)

                    //Proceed with new request
                    response = chain.proceed(request)

                    //Get the new body string
                    bodyString = response.body()!!.string()
                }


                // Receives the body of the final response, after any repeat.
                attemptSaveWebSession(bodyString)

                // A new body is built from the saved string with the original content type,
                // because reading the body consumed the stream.
                response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), bodyString)).build()
            } catch (e: Exception) {
                //UnknownHostException || SocketTimeoutException || ConnectException etc...
                e.printStackTrace()
                Log.d(TAG, "EMRestService: ERROR!!")

                // Any exception, whether network, JSON parsing or a missing body, leads to a token
                // refresh and one more attempt for authenticated routes. Exceptions from that
                // attempt are not caught here.
                if (!checkIsUnauthenticatedRoute(request)) {

                    //The token has expired, fetch another one using the refresh token
                    attemptFetchRefreshToken(loggingInterceptors)

                    //Rebuild the request
                    request = rebuildRequestChain(chain)

                    //Proceed with new request
                    var response = chain.proceed(request)

                    //Get the new body string
                    val bodyString = response.body()!!.string()

                    attemptSaveWebSession(bodyString)

                    response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), bodyString)).build()
                } else {
                    // Unauthenticated routes are sent once more, unchanged and without a refresh.
                    chain.proceed(request)
                }

            }


        }
    }

    /**
     * An unsuccessful response is retried immediately; only exceptions cause a backoff sleep. Once
     * the attempts run out, the last response is returned.
     */
    private fun getRetryInterceptor(context: Context): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response? {
                val request = chain.request()
                var response: Response? = null
                var tryCount = 1
                // With MAX_TRY_COUNT below 1 the loop never runs and null is returned.
                while (tryCount <= config!!.MAX_TRY_COUNT) {
                    try {
                        // The previous try's unsuccessful response is closed first, or its unread
                        // body would be read as the next response's status line.
                        response?.close()
                        response = chain.proceed(request)
                        if (response.isSuccessful) {
                            break
                        }
                        // 418 is the status the cache check interceptor gives a cache hit, so
                        // retrying it would not help.
                        if (response.code() == 418) {
                            break
                        }
                    } catch (e: Exception) {
                        // Checked in order: unauthenticated route, no network, manual cancel,
                        // attempts used up; only if none applies does it sleep and try again.
                        if (checkIsUnauthenticatedRoute(request)) {
                            // For unauthenticated routes, an exception on the first try is
                            // rethrown. If an earlier try had returned an
                            // unsuccessful response, that response is returned instead.
                            return response ?: throw e
                        } else if (!EMNetworkConnectivityMonitor.isNetworkAvailable(context)) {
                            // No Internet Available: DOnt bother retrying...
                            Log.d(TAG, "retryInterceptor: No Internet Available: DOnt bother retrying")
                            throw e
                        } else if ("Canceled".equals(e.message, ignoreCase = true)) {
                            // The OkHTTP request Canceled Manually: Do not retry
                            Log.d(TAG, "retryInterceptor: Request canceled, do not retry")
                            throw e
                        } else if (tryCount >= config!!.MAX_TRY_COUNT) {
                            // Request try count reached max retry: giving up
                            Log.d(TAG, "retryInterceptor: max retry count reached, giving up")
                            throw e
                        } else {
                            try {
                                // The delay grows linearly. With 3000 and MAX_TRY_COUNT 3: a
                                // failure on try 1 sleeps 3000 ms, on try 2 sleeps 6000 ms, and on
                                // try 3 rethrows.
                                Thread.sleep((config!!.RETRY_BACKOFF_DELAY * tryCount).toLong())
                            } catch (e1: InterruptedException) {
                                throw RuntimeException(e1)
                            }

                        }
                    }

                    tryCount++
                }
                return response
            }
        }
    }

    /**
     * Treats the full URL plus the body text as the cache key. When EMCachingService reports a
     * stored response still within the age from cacheMap, it returns a bodiless 418 response
     * without calling the network.
     */
    private fun getCacheCheckInterceptor(context: Context): Interceptor {
        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val route = request.url().toString()
                val params = EMRestService.bodyToString(request)
                // A URL missing from cacheMap makes this lookup throw.
                val cacheAge = cacheMap[route]!!
                val withinCacheExpiry = EMCachingService.checkWSResponseCacheValid(context, route, params, cacheAge)
                return if (cacheMap.containsKey(request.url().toString()) && withinCacheExpiry) {
                    //This hits the cache
                    Response.Builder()
                            .code(418)
                            .protocol(Protocol.HTTP_2)
                            .message("Dummy response")
                            .request(chain.request())
                            .build()
                } else {
                    chain.proceed(chain.request())
                }
            }

        }
    }

    /**
     * Fills the 418 marker with the cached JSON. For any other response to a URL listed in
     * cacheMap, it saves the body text to the cache under the same URL-and-body key.
     */
    private fun getCacheResultNetworkInterceptor(context: Context): Interceptor {
        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                var response = chain.proceed(request)
                val route = request.url().toString()
                val params = EMRestService.bodyToString(request)

                // The cached JSON keeps the marker response's content type, so the 418 status
                // travels on with the restored body.
                if (response.code() == 418) {
                    val json = getCachedResponse(context, route, params)
                    val contentType = response.body()!!.contentType()
                    response = response.newBuilder()
                            .body(ResponseBody.create(contentType, json!!))
                            .build()

                } else if (cacheMap.containsKey(route)) {
                    // Reading the body as a string consumes it.
                    val actualResponseJsonString = response.body()!!.string()
                    EMCachingService.saveWSResponseToCache(context, route, params, actualResponseJsonString)
                }

                return response
            }

        }
    }

    /**
     * The cache age comes from cacheMap, so the URL must be a key there.
     */
    private fun getCachedResponse(context: Context, url: String, params: String): String? {
        return EMCachingService.getWSResponseFromCache(context, url, params, cacheMap[url]!!)
    }

}
