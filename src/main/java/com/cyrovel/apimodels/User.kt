/*
 * Gson model of a user account, each property read from and written to the JSON key of the same
 * name, with role held as a UserRole.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * id, zoneInfo and password default to null; the other seven parameters are required when
 * constructing in Kotlin.
 */
open class User (
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String,
        @SerializedName("email") val email: String,
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("inactive") val inactive: Boolean,
        @SerializedName("role") val role: UserRole,
        @SerializedName("locale") val locale: Locale,
        @SerializedName("id") val id: String? = null,
        @SerializedName("zoneInfo") val zoneInfo: String? = null,
        @SerializedName("password") val password: String? = null

) {
    companion object {

    }
}
