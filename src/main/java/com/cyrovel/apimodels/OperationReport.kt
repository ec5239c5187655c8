package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * @param id Unique identifier of the report
 * @param siteId Identifier of the site the report belongs to
 * @param name Filename of the report
 * @param size Size of report file in bytes, this may not be included if lastModified not included.
 * @param lastModified Date the report was last modified.  This may not be included if size is not included.
 */
class OperationReport (
    @field:SerializedName("id") val id: kotlin.String,
    @field:SerializedName("siteId") val siteId: kotlin.String,
    @field:SerializedName("name") val name: kotlin.String,
    @field:SerializedName("size") val size: kotlin.Int? = null,
    @field:SerializedName("lastModified") val lastModified: kotlin.String? = null
) {
    /**
     * Empty companion object lets callers attach extension functions to the type.
     */
    companion object
}
