package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * @param success true when end to end pause request succeed, false when end to end pause request failed.
 * @param message response message with detailed info.
 */
class Response (
    @field:SerializedName("success") val success: kotlin.Boolean,
    @field:SerializedName("message") val message: kotlin.String
) {
    companion object
}
