/*
 * Gson model pairing a volume unit string and a Currency with a list of weekly OpexHistoryItem
 * rows.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class OpexHistory (
    @field:SerializedName("volumeUnit") val volumeUnit: kotlin.String,
    @field:SerializedName("currency") val currency: Currency,
    @field:SerializedName("data") val data: kotlin.collections.List<OpexHistoryItem>
) {
    companion object
}
