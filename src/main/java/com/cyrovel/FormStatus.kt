/*
 * The four states a form moves through, written and read by Gson as lowercase strings such as
 * "pending".
 */
package com.cyrovel

import com.google.gson.annotations.SerializedName

enum class FormStatus {
    @SerializedName("initial")
    Initial,
    @SerializedName("pending")
    Pending,
    @SerializedName("success")
    Success,
    @SerializedName("error")
    Error
}
