/*
 * Gson model pairing an optional DocumentType with a filename, both of which stay null when
 * absent.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class InlineObject (
    @SerializedName(value = "type") val type: DocumentType? = null,
    @SerializedName(value = "filename") val filename: kotlin.String? = null
) {
    companion object
}
