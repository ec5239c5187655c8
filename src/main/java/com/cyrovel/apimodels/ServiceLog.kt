/*
 * Gson model of a service log entry: its machine id, category, text, customer flag, and creator
 * and modifier names and times, all nullable.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class ServiceLog (
    @field:SerializedName("id") val id: kotlin.String? = null,
    @field:SerializedName("machineId") val machineId: kotlin.String? = null,
    @field:SerializedName("category") val category: ServiceLogCategory? = null,
    @field:SerializedName("text") val text: kotlin.String? = null,
    @field:SerializedName("isCustomer") val isCustomer: kotlin.Boolean? = null,
    @field:SerializedName("createdBy") val createdBy: kotlin.String? = null,
    @field:SerializedName("createdTime") val createdTime: kotlin.String? = null,
    @field:SerializedName("modifiedBy") val modifiedBy: kotlin.String? = null,
    @field:SerializedName("modifiedTime") val modifiedTime: kotlin.String? = null
) {
    companion object
}
