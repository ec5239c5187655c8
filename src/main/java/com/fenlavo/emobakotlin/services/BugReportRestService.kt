/*
 * Builds a Retrofit client for a multipart ticket endpoint and forms the web page address of a
 * created ticket. The companion helpers build the request parts: each text field becomes a
 * plain-text body, and each file becomes a form-data part whose content type is guessed from the
 * file name. The client is created on the first read of api from whatever serviceUrl holds at that
 * moment, so serviceUrl must be set before then.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import com.fenlavo.emobakotlin.services.api.constructRetrofit
import com.fenlavo.emobakotlin.services.api.auth.MainThreadExecutor
import com.fenlavo.emobakotlin.utils.JSONUtils
import io.reactivex.Observable
import java.io.File
import java.net.URLConnection
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Files bug tickets (a work item in the project's DevOps board) with the bug reporting service.
 * The app sets serviceUrl and ticketsUrl to its own hosts.
 */
class BugReportRestService(val context: Context) {

    /**
     * The submission reply; both the inner response and its workItemId can be null.
     */
    class TicketSubmissionRes(val response: TicketRes?) {
        class TicketRes(val workItemId: Int?)
    }

    interface Api {
        @Multipart
        @POST("tickets")
        fun submitTicket(
            @Part("project") project: RequestBody,
            @Part("title") title: RequestBody,
            @Part("description") description: RequestBody,
            @Part("priority") priority: RequestBody,
            @Part("applicationId") applicationId: RequestBody,
            @Part attachments: List<MultipartBody.Part>
        ): Observable<TicketSubmissionRes>
    }

    /**
     * Built once: later changes to serviceUrl do not rebuild it, and HttpUrl.get throws on a
     * malformed URL.
     */
    val api: Api by lazy {
        constructRetrofit(HttpUrl.get(serviceUrl), OkHttpClient(), MainThreadExecutor(), JSONUtils.gson).create(Api::class.java)
    }

    /**
     * The web page of a created ticket.
     */
    fun getUrlForTicketOrderNo(projectName: String, workItemId: Int?): String {
        // Plain concatenation, so ticketsUrl needs its trailing slash; project "App" with id 42
        // gives ticketsUrl + "App/_workitems/edit/42", and a null id appears as "null".
        return "$ticketsUrl$projectName/_workitems/edit/$workItemId"
    }

    companion object {
        var serviceUrl = "http://localhost/"
        var ticketsUrl = "http://localhost/"

        fun getTextRequestBody(text: String): RequestBody {
            return RequestBody.create(MediaType.parse("text/plain"), text)
        }

        fun prepareFilePart(context: Context, partName: String, file: File): MultipartBody.Part {
            // "shot.png" gives image/png; an unknown extension gives null, which falls back to the
            // generic binary type.
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            return MultipartBody.Part.createFormData(partName, file.name, RequestBody.create(MediaType.parse(type), file))
        }
    }
}
