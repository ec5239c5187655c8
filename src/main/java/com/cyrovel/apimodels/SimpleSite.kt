package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * @param id Unique identifier of the site
 * @param name Name of the site
 * @param location Geographic location of the site
 */
class SimpleSite (
    @field:SerializedName("id") val id: kotlin.String,
    @field:SerializedName("name") val name: kotlin.String,
    @field:SerializedName("location") val location: kotlin.String
) {
    companion object
}
