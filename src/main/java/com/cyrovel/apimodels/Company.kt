/*
 * Gson model of one company, with its machine count, favorite and cost flags, an optional
 * maintenance summary, service contact details and nested lists of SimpleSite and Alert entries.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * The first six fields have no defaults, so Kotlin callers must supply them, but Gson bypasses
 * Kotlin null checks and can leave them null when a key is absent. Optional fields default to
 * null, so a missing list stays null rather than empty.
 */
open class Company (
    @SerializedName(value = "id") val id: kotlin.String,
    @SerializedName(value = "name") val name: kotlin.String,
    @SerializedName(value = "favorite") val favorite: kotlin.Boolean,
    @SerializedName(value = "totalMachines") val totalMachines: kotlin.Int,
    @SerializedName(value = "isUtilityCostComplete") val isUtilityCostComplete: kotlin.Boolean,
    @SerializedName(value = "isMultipleCurrencies") val isMultipleCurrencies: kotlin.Boolean,
    @SerializedName(value = "maintenanceAverage") val maintenanceAverage: StatusLevel? = null,
    @SerializedName(value = "maintenanceGrade") val maintenanceGrade: kotlin.String? = null,
    @SerializedName(value = "serviceContactName") val serviceContactName: kotlin.String? = null,
    @SerializedName(value = "serviceContactEmail") val serviceContactEmail: kotlin.String? = null,
    @SerializedName(value = "serviceContactPhone") val serviceContactPhone: kotlin.String? = null,
    @SerializedName(value = "sites") val sites: kotlin.collections.List<SimpleSite>? = null,
    @SerializedName(value = "alerts") val alerts: kotlin.collections.List<Alert>? = null
) {
    companion object
}
