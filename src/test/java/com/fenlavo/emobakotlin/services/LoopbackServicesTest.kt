/*
 * Runs the framework's HTTP clients against real sockets on the loopback address. These are an
 * EMRestService subclass built on Retrofit, the token stack that AuthModule builds, demo capture
 * and replay, and EMWebService with its database cache. serve records every request into a list
 * under that list's lock and answers with a status and JSON chosen per request. Each test can
 * therefore check both what the client returned and the exact sequence sent over the wire. Tests
 * that change shared state, such as the demo capture mode, the web service session token or the
 * active network, reset it or stop the server in finally blocks.
 */
package com.fenlavo.emobakotlin.services

import android.net.ConnectivityManager
import com.fenlavo.emobakotlin.delegates.EMWSCacheCallback
import com.fenlavo.emobakotlin.di.module.AuthModule
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.models.reponse.WebSession
import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig
import com.fenlavo.emobakotlin.services.api.AppSession
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.services.api.auth.MainThreadExecutor
import com.fenlavo.emobakotlin.services.api.auth.RefreshTokenInvalidHandler
import com.fenlavo.emobakotlin.services.demodata.CaptureMode
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.github.simonpercic.oklog3.OkLogInterceptor
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import dagger.Lazy
import java.net.InetSocketAddress
import okhttp3.Authenticator
import okhttp3.HttpUrl
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.http.GET

/** A server on the loopback address answering each request with a status and JSON; [seen] gets each request's method, path, Authorization and body. */
fun serve(seen: MutableList<String>, answer: (HttpExchange, String) -> Pair<Int, String>): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 lets the system choose a free port, which callers read back from address. The
        // root context receives every path.
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            // Handlers run on server threads, so appends take the list's lock. A missing
            // Authorization header prints as "null", as the expected token POST shows.
            synchronized(seen) { seen += "${ex.requestMethod} ${ex.requestURI.path} ${ex.requestHeaders.getFirst("Authorization")} $body" }
            val (code, json) = answer(ex, body)
            val bytes = json.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, not the character count. An empty answer passes 0,
            // which HttpServer treats as a chunked body, and the stream is then closed with
            // nothing written.
            ex.sendResponseHeaders(code, bytes.size.toLong())
            // Closing the response body ends the exchange.
            ex.responseBody.use { it.write(bytes) }
        }
        // Started before returning, so a caller can send requests at once.
        start()
    }

/** The framework's web service clients against a server on the loopback address. */
@RunWith(RobolectricTestRunner::class)
class LoopbackServicesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a fresh test instance per test, so each test starts with an empty record.
     */
    private val seen = mutableListOf<String>()

    /**
     * No trailing slash; callers append "/" or a path themselves.
     */
    private val HttpServer.base get() = "http://127.0.0.1:${address.port}"

    /**
     * The relative path "machines" is recorded as /api/machines, resolved against the base that
     * getServiceUrl builds.
     */
    interface Api {
        @GET("machines") fun machines(): Call<JsonObject>
    }

    /** An app's REST service as the generator writes it, with the token in the app session. */
    private class RestService(val base: String, val session: IAppSession, val authenticator: Authenticator?) : EMRestService() {
        /**
         * The header name and prefix produce the "Bearer <token>" values that the server script
         * matches.
         */
        init { config = EMRestConfig().setAuthorizationKey("Authorization").setAuthorizationValueKey("Bearer") }
        override fun getServiceUrl(route: String) = "$base/api/$route"
        /**
         * The token is read from the session on every request, so a retry after a refresh sends
         * the new token. Writes are ignored.
         */
        override var accessToken: String?
            get() = session.webSession?.accessToken
            set(_) {}
        override fun attemptSaveWebSession(rawJson: String) {}
        /**
         * Calling this fails the test, which shows that refreshing goes through the authenticator
         * instead.
         */
        override fun attemptFetchRefreshToken(loggingInterceptors: List<Interceptor>) = fail("the authenticator refreshes")
        /**
         * Null in tests that never refresh.
         */
        override fun getTokenAuthenticator(loggingInterceptors: List<Interceptor>) = authenticator
    }

    @Test
    fun restCallWithAnExpiredTokenIsRefreshedOnceAndRetried() {
        // The token endpoint always succeeds. The API succeeds only with the fresh token, and any
        // other request gets 401.
        val server = serve(seen) { ex, _ ->
            when {
                ex.requestURI.path == "/oauth/token" -> 200 to """{"access_token":"fresh","refresh_token":"r2"}"""
                ex.requestHeaders.getFirst("Authorization") == "Bearer fresh" -> 200 to """{"count":2}"""
                else -> 401 to """{"message":"expired"}"""
            }
        }
        try {
            // The session starts with an access token the server rejects and a refresh token the
            // token endpoint accepts.
            val session = AppSession(app).apply { saveWebSession(WebSession("stale", "r1")) }
            // the auth stack as AuthModule builds it for the app's Dagger graph
            val auth = AuthModule()
            val authClient = auth.provideClient(ApiLoggingConfig(false), OkLogInterceptor.builder().build(), Lazy<IAppSession> { session })
            // The auth Retrofit uses the server root, so the refresh POST lands on /oauth/token.
            val handler = auth.authHandler(auth.provideRetrofit(HttpUrl.get("${server.base}/"), authClient, MainThreadExecutor(), Gson()), session, ApplicationEnv.Production)
            // Fails the test if the refresh is reported invalid.
            val invalid = object : RefreshTokenInvalidHandler { override fun onRefreshTokenInvalid() = fail("refresh refused") }
            val authenticator = auth.authenticator(Lazy { handler }, session, Lazy { invalid })

            val api = RestService(server.base, session, authenticator).getRetrofit(app).create(Api::class.java)

            // Only the retried call carries the fresh token, so a count of 2 shows that the
            // retry's answer reached the caller.
            assertEquals(2, api.machines().execute().body()!!.get("count").asInt)
            // Exactly three exchanges: the 401, one form-encoded refresh carrying r1 with
            // client_id and client_secret empty, and the retry. A second refresh would add a
            // fourth entry.
            assertEquals(listOf(
                "GET /api/machines Bearer stale ",
                "POST /oauth/token null grant_type=refresh_token&refresh_token=r1&client_id=&client_secret=",
                "GET /api/machines Bearer fresh "), seen)
            // the refreshed tokens are stored in the session, whose token later calls send
            assertEquals(listOf("fresh", "r2"), session.webSession!!.run { listOf(accessToken, refreshToken) })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aRouteThatKeepsFailingAnswersItsLastErrorAfterTheConfiguredTries() {
        val server = serve(seen) { _, _ -> 500 to """{"message":"down"}""" }
        try {
            // A retry config of 4 must produce exactly four requests, as checked below.
            val service = RestService(server.base, AppSession(app), null).apply { config!!.setRetryConfig(4, 0) }
            val answer = service.getRetrofit(app).create(Api::class.java).machines().execute()

            assertEquals(500, answer.code())
            // After the tries run out, the last 500 answer and its body are handed to the caller
            // unchanged.
            assertEquals("""{"message":"down"}""", answer.errorBody()!!.string())
            assertEquals(4, seen.size)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun demoModeAnswersWithTheCapturedResponseWithoutTheNetwork() {
        // Initialized before any capture mode is set.
        EMDemoDataService.initialize(app)
        val server = serve(seen) { _, _ -> 200 to """{"count":5}""" }
        val service = RestService(server.base, AppSession(app), null)
        try {
            // In Capture mode the call goes to the server and its answer is stored.
            EMDemoDataService.captureMode = CaptureMode.Capture
            // The server is stopped straight after capturing, so any later network request would
            // fail.
            try { service.getRetrofit(app).create(Api::class.java).machines().execute() } finally { server.stop(0) }

            EMDemoDataService.captureMode = CaptureMode.Demo
            val answer = service.getRetrofit(app).create(Api::class.java).machines().execute()

            assertEquals(5, answer.body()!!.get("count").asInt)
            // Only the capture request reached the server; the Demo-mode answer came from the
            // stored capture.
            assertEquals(1, seen.size)
        } finally {
            // captureMode is set on the shared object, so it is reset whatever the test's outcome.
            EMDemoDataService.captureMode = CaptureMode.Normal
        }
    }

    @Test
    fun webServiceAnswersOfflineWithTheResponseItCachedInTheDatabase() {
        var count = 0
        // Each answer carries a higher count, so a cached answer can be told apart from a fresh
        // one.
        val server = serve(seen) { _, _ -> 200 to """{"count":${++count}}""" }
        try {
            // serviceURL is host and port without a scheme.
            val ws = EMWebService().apply { context = app; serviceURL = "127.0.0.1:${server.address.port}" }
            val db = EMDatabase.get(app)
            val cache = object : EMWSCacheCallback {
                // Cached per route URL with an empty second key.
                override fun cacheRouteResponse(routeUrl: String, response: String) = db.cacheResponseForUrl(routeUrl, "", response)
                // The parameter named response is used as the URL. A missing entry gives an empty
                // string.
                override fun getCachedResponseForRoute(response: String) = db.getCachedResponseForUrl(response, "")?.json ?: ""
            }
            val url = ws.getServiceUrl("api/machines")

            // Online answers come back with success:true added to the server's JSON.
            assertEquals("""{"count":1,"success":true}""", ws.postRequest(url, mapOf("site" to 7), cache))
            ws.postRequest(url, mapOf("site" to 7), cache)
            // Clearing the active network makes the next request take the offline path.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

            // Offline, the answer is the latest raw body cached from the second call (count 2),
            // without the added success field, and no third request is made.
            assertEquals("""{"count":2}""", ws.postRequest(url, mapOf("site" to 7), cache))
            assertEquals(2, seen.size)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun webServicePostAnsweredWithAnEmptyBodySucceeds() {
        val server = serve(seen) { _, _ -> 200 to "" }
        try {
            val ws = EMWebService().apply { context = app; serviceURL = "127.0.0.1:${server.address.port}" }
            // An empty 200 body is still reported as success.
            assertEquals("""{"success":true}""", ws.postRequest(ws.getServiceUrl("api/machines"), mapOf("site" to 7), false))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun unauthorizedWebServiceCallAsksForANewToken() {
        // Every call is refused with 401, whatever token it carries.
        val server = serve(seen) { _, _ -> 401 to "{}" }
        try {
            var refreshes = 0
            val ws = EMWebService().apply { context = app; serviceURL = "127.0.0.1:${server.address.port}" }
            ws.setTokenRefreshHandlerAction { refreshes++ }
            EMWebService.setSessionToken("expired")

            // A 401 gives null to the caller and calls the refresh action exactly once.
            assertNull(ws.getRequest(ws.getServiceUrl("api/machines")))
            assertEquals(1, refreshes)
        } finally {
            // The session token is set on EMWebService itself, not on this instance, so it is
            // cleared after the test.
            EMWebService.setSessionToken(null)
            server.stop(0)
        }
    }
}
