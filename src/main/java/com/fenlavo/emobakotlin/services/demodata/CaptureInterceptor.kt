/*
 * Records each network exchange: the real call runs first, then the request path, body, headers
 * and a JSON description of the response are saved via EMDemoDataService. The JSON keys match
 * those DemoModeInterceptor reads back when replaying.
 */
package com.fenlavo.emobakotlin.services.demodata

import com.fenlavo.emobakotlin.services.EMRestService
import com.google.gson.JsonObject
import okhttp3.Interceptor
import okhttp3.Response

class CaptureInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val demoData = DemoData()
        // Only the encoded path is stored, so the query string plays no part in later matching.
        demoData.requestUrl = request.url().encodedPath()
        demoData.requestBody = EMRestService.bodyToString(request)
        demoData.requestHeaders = request.headers().toString()
        demoData.responseBody = getResponseJsonString(response)
        demoData.responseCode = response.code()
        EMDemoDataService.saveDemoData(demoData)

        return response
    }

    private fun getResponseJsonString(response: Response): String {
        // peekBody copies the body without consuming it, so the returned response can still be
        // read by the caller.
        val body = response.peekBody(Long.MAX_VALUE)

        val responseJson = JsonObject()
        responseJson.add("headers", getResponseHeadersJson(response))
        responseJson.addProperty("code", response.code())
        responseJson.addProperty("protocol", response.protocol().toString())
        responseJson.addProperty("message", response.message())
        responseJson.addProperty("body", body.string())
        responseJson.addProperty("contentType", response.body()?.contentType()?.toString())

        return responseJson.toString()
    }

    private fun getResponseHeadersJson(response: Response): JsonObject {
        val headersJson = JsonObject()
        for (key in response.headers().names()) {
            headersJson.addProperty(key, response.headers()[key])
        }
        return headersJson
    }
}
