/*
 * Replays captured responses instead of calling the network. The request's encoded path and body
 * are looked up in stored demo data for the current capture user; when nothing matches the request
 * goes out normally, otherwise a Response is rebuilt from the stored JSON with its code, protocol,
 * message, headers and body.
 */
package com.fenlavo.emobakotlin.services.demodata

import com.fenlavo.emobakotlin.services.EMRestService
import com.google.gson.JsonObject
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class DemoModeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestUrl = chain.request().url().encodedPath()
        val requestBody = EMRestService.bodyToString(request)
        val responseJson = EMDemoDataService.getDemoDataJson(requestUrl, requestBody) ?:
                return chain.proceed(request) // if there is no data for this url and request body then proceed with network call

        val code = responseJson.get("code").asInt
        // Protocol.get takes the protocol text stored by CaptureInterceptor, such as "http/1.1",
        // and turns it back into the enum.
        val protocol = Protocol.get(responseJson.get("protocol").asString)
        val message = responseJson.get("message").asString
        val responseHeaders = getResponseHeaders(responseJson)
        val responseBody = getResponseBody(responseJson)

        // The original request is attached so callers see the rebuilt response as answering it.
        return Response.Builder()
                .protocol(protocol)
                .request(request)
                .code(code)
                .headers(responseHeaders)
                .body(responseBody)
                .message(message)
                .build()
    }

    private fun getResponseHeaders(responseJson: JsonObject): Headers {
        val headersBuilder = Headers.Builder()
        val headersJsonObject = responseJson.get("headers").asJsonObject

        // Each stored header name becomes one header line.
        for (key in headersJsonObject.keySet()) {
            headersBuilder.add(key, headersJsonObject.get(key).asString)
        }

        return headersBuilder.build()
    }

    private fun getResponseBody(responseJson: JsonObject): ResponseBody {
        val bodyString = responseJson.get("body").asString
        return ResponseBody.create(MediaType.parse(responseJson.get("contentType").asString), bodyString)
    }
}
