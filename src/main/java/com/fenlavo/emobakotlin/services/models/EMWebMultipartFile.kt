/*
 * Holds one file's name, MIME type and bytes; getRequestList takes a Context and such files and
 * returns a new list typed as multipart parts.
 */
package com.fenlavo.emobakotlin.services.models

import android.content.Context
import okhttp3.MultipartBody

class EMWebMultipartFile(
    var filename: String,
    var mimeType: String,
    var data: List<Byte>
) {
    companion object {
        fun getRequestList(context: Context, attachments: List<EMWebMultipartFile>): List<MultipartBody.Part> {
            val filesList = mutableListOf<MultipartBody.Part>()

            for (attachment in attachments) {
            }

            return filesList
        }
    }
}
