/*
 * Status values used by PauseRequest, read and written by Gson as the capitalized strings in each
 * SerializedName, such as Timeout for timeout; value carries the same text.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: failed,sent,accepted,completed,timeout
 */
enum class RequestStatus(val value: kotlin.String) {
    @SerializedName(value = "Failed")
    failed("Failed"),
    @SerializedName(value = "Sent")
    sent("Sent"),
    @SerializedName(value = "Accepted")
    accepted("Accepted"),
    @SerializedName(value = "Completed")
    completed("Completed"),
    @SerializedName(value = "Timeout")
    timeout("Timeout");

    companion object
}
