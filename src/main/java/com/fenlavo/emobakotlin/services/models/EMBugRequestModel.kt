/*
 * Holds a bug report's title, priority, description and attachments, and turns the attachments
 * into multipart parts for upload. Both constructors start from the defaults of low priority and
 * empty text, and the secondary one then overwrites every field with its arguments.
 * getAttachmentsList needs a Context, which it passes to BugReportRestService.prepareFilePart for
 * each file and to EMAppDetailUtils for the app info file.
 */
package com.fenlavo.emobakotlin.services.models

import android.content.Context
import com.fenlavo.emobakotlin.services.BugReportRestService
import com.fenlavo.emobakotlin.utils.EMAppDetailUtils
import okhttp3.MultipartBody

class EMBugRequestModel() {
    var title: String = ""
    var priority: EMBugPriority = EMBugPriority.low
    var description: String = ""
    var attachments: List<AttachmentModel> = mutableListOf()

    constructor(
        title: String,
        priority: EMBugPriority,
        description: String,
        attachments: List<AttachmentModel> = mutableListOf()
    ) : this() {
        this.title = title
        this.priority = priority
        this.description = description
        this.attachments = attachments
    }

    // Function to create a multipart file list from the attachments and app info
    fun getAttachmentsList(context: Context): List<MultipartBody.Part> {
        val filesList = mutableListOf<MultipartBody.Part>()

        // Add attachments from the list
        for (attachment in attachments) {

            val filePart = BugReportRestService.prepareFilePart(context, "attachments", attachment.attachmentFile)
            filesList.add(filePart)
        }

        // Add app detail info file
        val appInfoFile = EMAppDetailUtils.getAppInfoFile(context)
        // The app info file is added after all attachments under the same part name, so the list
        // has one more part than attachments, even when attachments is empty.
        filesList.add(BugReportRestService.prepareFilePart(context, "attachments", appInfoFile))

        return filesList
    }

    val tags = "android"
}
