package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * One step of a notification's troubleshooting guide, shown numbered in the notification detail.
 */
open class TroubleshootStep (
    @SerializedName("description") val description: String? = null
) {
    /**
     * The empty companion lets extensions be declared on TroubleshootStep itself.
     */
    companion object
}
