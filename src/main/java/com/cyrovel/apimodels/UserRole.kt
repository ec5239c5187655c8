/*
 * Three user roles, each serialized by Gson under its capitalized value; operator is backquoted
 * since it is a Kotlin modifier keyword.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class UserRole(val value: String) {
    @SerializedName("Admin")
    admin("Admin"),
    @SerializedName("Supervisor")
    supervisor("Supervisor"),
    @SerializedName("Operator")
    `operator`("Operator");

    companion object {

    }
}
