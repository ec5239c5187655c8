/*
 * Gson model of a pause request's state: requestStatus is required, while the request id, message
 * and last modified time may be absent.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class PauseRequest (
    @field:SerializedName("requestStatus") val requestStatus: RequestStatus,
    @field:SerializedName("requestId") val requestId: kotlin.String? = null,
    @field:SerializedName("message") val message: kotlin.String? = null,
    @field:SerializedName("lastModified") val lastModified: kotlin.String? = null
) {
    companion object
}
