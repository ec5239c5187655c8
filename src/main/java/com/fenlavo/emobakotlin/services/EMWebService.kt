/*
 * Sends HTTP GET, POST, PUT and DELETE requests over HttpURLConnection and returns each response
 * body as a string. URLs are built from serviceProtocol and serviceURL. openConnection attaches
 * either the additional headers or the shared session token; each request method then writes any
 * body, checks the response message and code, and reads the body. POST, PUT and DELETE also add a
 * "success" flag to JSON object replies. When the reply's message is "Unauthorized", the token
 * refresh action runs if one is set. The basic*Route methods run these calls on AsyncTask's thread
 * pool through WebServiceTask and pass string results to a success or failure callback. The
 * session token and the logging flags live in the companion object, so every instance shares them.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.fenlavo.emobakotlin.delegates.EMWSCacheCallback
import com.fenlavo.emobakotlin.delegates.WebServiceCallback
import com.fenlavo.emobakotlin.models.reponse.BaseRes
import com.fenlavo.emobakotlin.services.exceptions.InvalidTokenException
import com.fenlavo.emobakotlin.services.exceptions.NetworkException
import com.fenlavo.emobakotlin.services.exceptions.NotLoggedInException
import com.fenlavo.emobakotlin.services.exceptions.PageNotFoundException
import com.fenlavo.emobakotlin.utils.EML
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import kotlin.text.Charsets

/**
 * Each instance holds its own endpoint, headers and context, while the token and the logging
 * switches are companion-level and shared.
 */
open class EMWebService {

    /**
     * Runs with a null argument when a reply's message is "Unauthorized"; while it is set, the
     * request returns null instead of that message.
     */
    private var tokenRefreshHandlerAction: ((Any?) -> Any?)? = null
    var serviceProtocol = "http"

    var serviceURL: String? = null
    /**
     * When this map holds any entries, openConnection sends only these headers and skips the token
     * and cookie headers entirely.
     */
    private val additionalHeaders = HashMap<String, String>()

    var showWarnings: Boolean? = false
    /**
     * Must be set before isNetworkAvailable or any basic*Route call, because both dereference it
     * with !! and throw NullPointerException when it is null.
     */
    var context: Context? = null

    var defaultErrorMessage = "There was an issue communicating with the network, please try again later."

    fun getServiceUrl(route: String): String {
        return "$serviceProtocol://$serviceURL/$route"

    }

    /**
     * Parameters are appended in the map's iteration order: "?" before the first and "&" before
     * the rest. Only the values are encoded with Uri.encode; keys are appended raw. For example,
     * {a=1, b="x y"} gives ".../route?a=1&b=x%20y".
     */
    fun getURLRequest(route: String, usingApi: Boolean, parameters: Map<String, Any>): String {
        var url: String
        if (usingApi)
            url = getServiceUrl(route)
        else
            url = "$serviceProtocol://$serviceURL/$route"

        var firstParam = true
        for (key in parameters.keys) {
            val paramString = if (firstParam) "?" else "&"

            url += paramString + key + "=" + Uri.encode(parameters[key].toString())
            firstParam = false
        }

        return url
    }


    /**
     * Replaces rather than merges the stored headers; passing an empty map returns openConnection
     * to token-based headers.
     */
    fun setAdditionalHeaders(additionalHeaders: Map<String, String>) {
        this.additionalHeaders.clear()
        this.additionalHeaders.putAll(additionalHeaders)
    }

    /**
     * Returns null, so openConnection never adds a Cookie header.
     */
    fun getCookie(): String? {
        return null
    }


    /**
     * Reports true only when an active network exists and reports itself connected.
     */
    private val isNetworkAvailable: Boolean
        get() {
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected()
        }

    /**
     * Opening the connection sends nothing yet; the request goes out later, when the response is
     * first read. MalformedURLException and other IOExceptions raised here are wrapped in
     * NetworkException.
     */
    private fun openConnection(method: String, path: String, requireLogin: Boolean): HttpURLConnection {
        try {
            val url = URL(path)
            val conn = url.openConnection() as HttpURLConnection

            conn.requestMethod = method

            if (requireLogin && token == null) {
                throw NotLoggedInException()
            } else {
                if (additionalHeaders.size > 0) {
                    for ((key, value) in additionalHeaders) {
                        conn.setRequestProperty(key, value)
                    }
                } else {
                    // The token is sent in a "www-authenticate" header only when it is non-empty.
                    val currentToken = token
                    if (currentToken != null) {
                        if (currentToken != "") {
                            conn.setRequestProperty("www-authenticate", currentToken)
                        }
                        if (getCookie() != null) {
                            conn.setRequestProperty("Cookie", getCookie())
                        }
                    }
                }
            }


            // This runs after the custom headers, so it overrides any Content-Type in
            // additionalHeaders; the body-sending methods may override it again.
            conn.setRequestProperty("Content-Type", "application/json")
            return conn
        } catch (ioe: IOException) {
            throw NetworkException("unable to open connection", ioe)
        }

    }


    fun setTokenRefreshHandlerAction(tokenRefreshHandlerAction: ((Any?) -> Any?)?) {
        this.tokenRefreshHandlerAction = tokenRefreshHandlerAction
    }

    /**
     * The chain runs with no query object and with login required.
     */
    fun getRequest(path: String): String? {
        return getRequest(path, null)
    }

    fun getRequest(path: String, request: Any?): String? {
        return getRequest(path, request, true)
    }

    /**
     * processResponseCode runs first and throws for 403, 404 and unlisted codes. For 401 its
     * result is ignored here, and the reason phrase alone decides between the refresh action and
     * reading the body.
     */
    fun getRequest(path: String, request: Any?, requireLogin: Boolean): String? {
        var path = path
        // Appends the request object's non-empty fields as query parameters; a null request leaves
        // the path unchanged.
        path = buildQueryParams(path, request)

        if (showURL)
            Log.d(TAG, "GET: URL: $path")

        val conn = openConnection("GET", path, requireLogin)
        try {
            processResponseCode(conn)

            if (conn.responseMessage == "Unauthorized") {
                if (this.tokenRefreshHandlerAction != null) {
                    this.tokenRefreshHandlerAction!!.invoke(null)
                    return null
                }
                return conn.responseMessage
            } else {
                return read(conn)
            }

        } finally {
            // Runs in finally, so the connection is released on early returns and on exceptions
            // alike.
            conn.disconnect()
        }
    }

    private fun buildQueryParams(path: String, `object`: Any?): String {
        if (`object` == null) return path

        val uri = Uri.parse(path)
        val builder = uri.buildUpon()

        val c = `object`.javaClass
        val i = c.declaredFields
        for (f in i) {
            try {
                f.isAccessible = true
                if (f.get(`object`) != null && f.get(`object`).toString() != "") {
                    builder.appendQueryParameter(f.name, f.get(`object`).toString() + "")
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }

        return builder.build().toString()
    }

    /**
     * Do a put request. See postRequest for description.
     */
    fun putRequest(serviceURL: String, request: Any?, requireLogin: Boolean): String? {
        // The body is the request object unchanged; null means an empty body.
        val data: Any?
        if (request === null) data = null
        else data = request


        if (showURL)
            Log.d(TAG, "PUT: URL: $serviceURL")

        val conn = openConnection("PUT", serviceURL, requireLogin)
        try {

            // Strings are sent as text/plain with their own bytes, and any other object is
            // serialized to JSON by Gson.
            if (data != null) {
                conn.doOutput = true
                if (data is String) {
                    conn.setRequestProperty("Content-Type", "text/plain")
                } else {
                    conn.setRequestProperty("Content-Type", "application/json")
                }

                write(conn, data)
            } else {
                // With no body, the request declares an explicit zero length.
                conn.setRequestProperty("Content-Length", "0")
            }

            // Reading responseMessage sends the request, so the body must already be written by
            // this point; the output stream cannot be opened afterwards.
            if (conn.responseMessage == "Unauthorized") {
                if (this.tokenRefreshHandlerAction != null) {
                    this.tokenRefreshHandlerAction!!.invoke(null)
                    return null
                }
                return conn.responseMessage
            } else {
                // CODE_OK comes from status 200 or from a code in codesToSkip. Status 401 yields
                // CODE_LOGIN_ERROR, which becomes a serialized BaseRes(false, "Login Error").
                if (processResponseCode(conn) == CODE_OK) {
                    val jsonString = read(conn)
                    // Gson returns null for an empty body, which yields a fresh object, so an
                    // empty reply becomes {"success":true}. For example, {"id":3} becomes
                    // {"id":3,"success":true}.
                    val userJson = JSONUtils.gson.fromJson(jsonString, JsonObject::class.java) ?: JsonObject()
                    if (!userJson.has("success") && !userJson.has("Success")) {
                        userJson.add("success", JsonPrimitive(true))
                    }
                    return JSONUtils.gson.toJson(userJson)
                } else
                    return JSONUtils.gson.toJson(BaseRes(false, CODE_LOGIN_ERROR))

            }

        } finally {
            conn.disconnect()
        }
    }

    /**
     * Passes requireLogon through with no body.
     */
    fun postRequest(path: String, requireLogon: Boolean): String? {
        return postRequest(path, null, requireLogon)
    }

    /**
     * Sends no body and requires login.
     */
    fun postRequest(path: String): String? {
        return postRequest(path, null, true, null)
    }

    fun postRequest(path: String, request: Any?): String? {
        return postRequest(path, request, true, null)
    }

    // Falls back to the cached response for the route when there is no network
    fun postRequest(path: String, request: Any, cacheCallback: EMWSCacheCallback): String? {
        // While online, the request is posted without requiring login, and the response is cached
        // under the route key.
        if (isNetworkAvailable) {
            return postRequest(path, request, false, cacheCallback, null)
        }
        val cachedResponse = cacheCallback.getCachedResponseForRoute(getUrlString(path).replace("api/", ""))
        // An empty cached string counts as a miss, so the request is still attempted. A hit
        // returns the raw cached body without the added success flag.
        return if (cachedResponse == "") postRequest(path, request, false, cacheCallback, null) else cachedResponse
    }

    fun postRequest(path: String, request: Any?, requireLogin: Boolean): String? {
        return postRequest(path, request, requireLogin, null)
    }

    fun postRequest(path: String, request: Any?, requireLogin: Boolean, cacheCallback: EMWSCacheCallback?): String? {
        return postRequest(path, request, requireLogin, cacheCallback, null)
    }

    /**
     *
     * Post request, passing in the path and the data to post
     *
     * @param path
     * The url to request from
     * @param request
     * The data to post
     * @param requireLogin
     * Throw exception if not logged in, or continue?
     * @return The response
     */
    fun postRequest(path: String, request: Any?, requireLogin: Boolean, cacheCallback: EMWSCacheCallback?, adtlCacheKey: String?): String? {

        // The body is the request object unchanged; null sends an empty POST.
        val data: Any?
        if (request === null) data = null
        else data = request

        if (showURL)
            Log.d(TAG, "POST: URL: $path")

        val conn = openConnection("POST", path, requireLogin)
        try {

            if (data != null) {
                conn.doOutput = true
                if (data is String) {
                    conn.setRequestProperty("Content-Type", "text/plain")
                } else {
                    conn.setRequestProperty("Content-Type", "application/json")
                }

                write(conn, data)
            } else {
                conn.setRequestProperty("Content-Length", "0")
            }

            // Checking responseMessage first sends the request after the body has been written;
            // only after that is the status code examined.
            if (conn.responseMessage == "Unauthorized") {
                if (this.tokenRefreshHandlerAction != null) {
                    this.tokenRefreshHandlerAction!!.invoke(null)
                    return null
                }
                return conn.responseMessage
            } else {
                if (processResponseCode(conn) == CODE_OK) {
                    val jsonString = read(conn)

                    // The raw body is cached before the success flag is added. A non-empty
                    // adtlCacheKey extends the key; for example, route "items" with key "page2" is
                    // stored as "items|page2".
                    if (cacheCallback != null) {
                        if (adtlCacheKey != null && adtlCacheKey != "") {
                            cacheCallback!!.cacheRouteResponse(getUrlString(path).replace("api/", "") + "|" + adtlCacheKey, jsonString)
                        } else {
                            cacheCallback!!.cacheRouteResponse(getUrlString(path).replace("api/", ""), jsonString)
                        }
                    }

                    // An empty body parses to null and becomes a fresh object, so callers receive
                    // {"success":true}.
                    val userJson = JSONUtils.gson.fromJson(jsonString, JsonObject::class.java) ?: JsonObject()
                    if (!userJson.has("success") && !userJson.has("Success")) {
                        userJson.add("success", JsonPrimitive(true))
                    }

                    return JSONUtils.gson.toJson(userJson)
                } else
                    return JSONUtils.gson.toJson(BaseRes(false, CODE_LOGIN_ERROR))
            }
        } finally {
            conn.disconnect()
        }
    }

    fun deleteRequest(path: String, request: Any?, requireLogin: Boolean): String? {
        // The body is the request object unchanged; null sends no body.
        val data: Any?
        if (request === null) data = null
        else data = request

        if (showURL)
            Log.d(TAG, "DELETE: URL: $path")

        val conn = openConnection("DELETE", path, requireLogin)
        try {

            if (data != null) {
                conn.doOutput = true
                if (data is String) {
                    conn.setRequestProperty("Content-Type", "text/plain")
                } else {
                    conn.setRequestProperty("Content-Type", "application/json")
                }

                write(conn, data)
            } else {
                conn.setRequestProperty("Content-Length", "0")
            }

            conn.connect()
            if (conn.responseMessage == "Unauthorized") {
                if (this.tokenRefreshHandlerAction != null) {
                    this.tokenRefreshHandlerAction!!.invoke(null)
                    return null
                }
                return conn.responseMessage
            } else {
                if (processResponseCode(conn) == CODE_OK) {
                    val jsonString = read(conn)
                    // Unlike POST and PUT, an empty DELETE reply is returned as an empty string,
                    // with no success flag added.
                    if (jsonString.isEmpty()) return jsonString

                    val userJson = JSONUtils.gson.fromJson(jsonString, JsonObject::class.java)
                    if (userJson != null) {
                        if (!userJson.has("success") && !userJson.has("Success")) {
                            userJson.add("success", JsonPrimitive(true))
                        }
                    } else {
                        // A non-empty body that Gson parses to null, such as whitespace only, is
                        // returned exactly as read.
                        return jsonString
                    }


                    return JSONUtils.gson.toJson(userJson)
                } else
                    return JSONUtils.gson.toJson(BaseRes(false, CODE_LOGIN_ERROR))
            }
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Posts without requiring login. Any exception inside doInBack, including the one !! throws on
     * a null result, becomes its message or defaultErrorMessage. postExecute then sends strings
     * that JSONUtils.isJSONValid accepts to successCallback and all other strings to
     * failureCallback.
     */
    fun basicPostRoute(request: Any, url: String, showIndicator: Boolean, successCallback: ((Any?) -> Any?)?, failureCallback: ((Any?) -> Any?)?) {
        val task = WebServiceTask(this.context!!, object : WebServiceCallback {

            override fun doInBack(): Any {
                try {
                    return postRequest(url, request, false, null)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    return e.message ?: defaultErrorMessage
                }

               }

            override fun postExecute(status: AsyncTask.Status, result: Any) {
                if (result is String) {
                    if (JSONUtils.isJSONValid(result)) {
                        if (successCallback != null) successCallback!!.invoke(result)
                    } else {
                        if (context != null)
                            Log.d(TAG, "$url Error")
                        if (failureCallback != null) failureCallback!!.invoke(result)
                    }
                }

            }

        }, showIndicator)
        // Uses THREAD_POOL_EXECUTOR so that several route calls can run at once instead of queuing
        // on AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)


    }

    /**
     * Requires login, and the request object is turned into query parameters through
     * buildQueryParams.
     */
    fun basicGetRoute(request: Any, url: String, showIndicator: Boolean, successCallback: ((Any?) -> Any?)?, failureCallback: ((Any?) -> Any?)?) {

        val task = WebServiceTask(this.context!!, object : WebServiceCallback {

            override fun doInBack(): Any {
                try {
                    return getRequest(url, request, true)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    return e.message ?: defaultErrorMessage
                }

            }

            override fun postExecute(status: AsyncTask.Status, result: Any) {
                if (result is String) {
                    if (JSONUtils.isJSONValid(result)) {
                        if (successCallback != null) successCallback!!.invoke(result)
                    } else {
                        if (context != null)
                            Log.d(TAG, "$url Error")
                        if (failureCallback != null) failureCallback!!.invoke(result)
                    }
                }

            }

        }, showIndicator)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * Requires login and sends the request object as the PUT body.
     */
    fun basicPutRoute(request: Any, url: String, showIndicator: Boolean, successCallback: ((Any?) -> Any?)?, failureCallback: ((Any?) -> Any?)?) {

        val task = WebServiceTask(this.context!!, object : WebServiceCallback {

            override fun doInBack(): Any {
                try {
                    return putRequest(url, request, true)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    return e.message ?: defaultErrorMessage
                }

            }

            override fun postExecute(status: AsyncTask.Status, result: Any) {
                if (result is String) {
                    if (JSONUtils.isJSONValid(result)) {
                        if (successCallback != null) successCallback!!.invoke(result)
                    } else {
                        if (context != null)
                            Log.d(TAG, "$url Error")
                        if (failureCallback != null) failureCallback!!.invoke(result)
                    }
                }

            }

        }, showIndicator)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * Requires login and sends the request object as the DELETE body.
     */
    fun basicDeleteRoute(request: Any, url: String, showIndicator: Boolean, successCallback: ((Any?) -> Any?)?, failureCallback: ((Any?) -> Any?)?) {

        val task = WebServiceTask(this.context!!, object : WebServiceCallback {

            override fun doInBack(): Any {
                try {
                    return deleteRequest(url, request, true)!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    return e.message ?: defaultErrorMessage
                }

            }

            override fun postExecute(status: AsyncTask.Status, result: Any) {
                if (result is String) {
                    if (JSONUtils.isJSONValid(result)) {
                        if (successCallback != null) successCallback!!.invoke(result)
                    } else {
                        if (context != null)
                            Log.d(TAG, "$url Error")
                        if (failureCallback != null) failureCallback!!.invoke(result)
                    }
                }

            }

        }, showIndicator)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)


    }

    /**
     * Holds state shared by every EMWebService instance: the session token, the debug logging
     * switches and the status codes treated as success.
     */
    companion object {

        private val TAG = "EMWebService"

        private val CODE_OK = "OK"
        private val CODE_LOGIN_ERROR = "Login Error"
        private var codesToSkip: Array<Int>? = null

        var loggedIn: Boolean? = false
        /**
         * Read by openConnection for every instance; setSessionToken replaces it for all of them.
         */
        var token: String? = null
        var showJSON: Boolean? = false
        var showJSONAsObject = false
        var showURL = false
        var showErrorCodes = false
        var showRequest = false

        fun setSessionToken(_token: String?) {
            token = _token
        }

        // Writes request data into an output stream
        private fun write(conn: HttpURLConnection, data: Any) {
            try {
                // Strings are encoded as UTF-8, and fixed-length streaming sends the exact byte
                // count as Content-Length; for example, "héllo" is 6 bytes. Any other object is
                // serialized by Gson and passed back through this same string branch.
                if (data is String) {
                    val output = data.toByteArray(Charsets.UTF_8)
                    conn.setFixedLengthStreamingMode(output.size)
                    conn.outputStream.write(output)
                } else {
                    var output = JSONUtils.gson.toJson(data)
                    if (showRequest) Log.d(TAG, "[URL: " + getUrlString(conn.url.toString()) + ", REQUEST: " + output + "]")

                    write(conn, output)
                }


            } catch (ioe: IOException) {
                throw NetworkException("unable to write data!", ioe)
            }

        }

        /**
         * Maps the HTTP status to a result: codes in codesToSkip and 200 give CODE_OK, and 401
         * gives CODE_LOGIN_ERROR. 403 throws InvalidTokenException, 404 throws
         * PageNotFoundException, and any other code throws a plain Exception. Reading responseCode
         * also sends the request if it has not been sent yet.
         */
        private fun processResponseCode(conn: HttpURLConnection): String {
            try {
                val code = conn.responseCode

                if (showErrorCodes && code != 200)
                    Log.d(TAG, "[URL: " + getUrlString(conn.url.toString()) + ", ERROR CODE: " + code + ", MSG: " + conn.responseMessage + "]")

                if (codesToSkip != null && codesToSkip!!.size > 0) {
                    for (codeToSkip in codesToSkip!!) {
                        if (code == codeToSkip) return CODE_OK
                    }
                }

                if (code == 200) {
                    return CODE_OK
                } else if (code == 401) {
                    return CODE_LOGIN_ERROR
                } else if (code == 403) {
                    throw InvalidTokenException()
                } else if (code == 404) {
                    throw PageNotFoundException()
                } else {
                    if (showErrorCodes)
                        Log.d(TAG, "[URL: " + getUrlString(conn.url.toString()) + ", ERROR CODE: " + code + ", MSG: " + conn.responseMessage + "]")
                    throw Exception("Unknown Error")
                }
            } catch (ioe: IOException) {
                throw NetworkException("unable to read response code", ioe)
            }

        }

        /**
         * Returns the data read with the open connection
         */
        private fun read(conn: HttpURLConnection): String {
            val sb = StringBuilder()

            try {
                // Copies the stream in 1000-byte chunks and decodes the collected bytes once at
                // the end, so a UTF-8 character split across two chunks still decodes correctly.
                // For error statuses, inputStream throws IOException, which surfaces as
                // NetworkException.
                val buffer = ByteArray(1000)
                val out = ByteArrayOutputStream()

                val `is` = conn.inputStream

                var c = `is`.read(buffer)
                while (c != -1) {
                    out.write(buffer, 0, c)

                    c = `is`.read(buffer)
                }

                `is`.close()
                sb.append(String(out.toByteArray(), Charsets.UTF_8))

            } catch (e: IOException) {
                throw NetworkException("unable to read data", e)
            }

            // showJSON is nullable and read with !!, so setting it to null makes every read throw
            // NullPointerException.
            if (showJSON!!) {
                Log.d(TAG, "Response JSON: [URL: " + getUrlString(conn.url.toString()) + "] ------------------------------")
                if (showJSONAsObject) {
                    EML.printJSON(sb.toString())
                } else {
                    EML.printLongString("JSON: ", sb.toString())
                }
                Log.d(TAG, "Response JSON: [URL: " + getUrlString(conn.url.toString()) + "] ------------------------------")
            }
            return sb.toString()
        }

        private fun getUrlString(url: String): String {
            val p = Pattern.compile(".+/(.+/.+)$")
            val m = p.matcher(url)

            return if (m.find()) {
                m.group(1)
            } else {
                url
            }
        }
    }


}
