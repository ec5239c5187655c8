/*
 * Gson model of a stored document. Id, name and DocumentType are required, while author, the
 * customer flag, size and the last-modified text are optional and default to null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class Document (
    @SerializedName(value = "id") val id: kotlin.String,
    @SerializedName(value = "name") val name: kotlin.String,
    @SerializedName(value = "type") val type: DocumentType,
    @SerializedName(value = "author") val author: kotlin.String? = null,
    @SerializedName(value = "isCustomer") val isCustomer: kotlin.Boolean? = null,
    @SerializedName(value = "size") val size: kotlin.Int? = null,
    @SerializedName(value = "lastModified") val lastModified: kotlin.String? = null
) {
    companion object
}
