/*
 * Categories for a ServiceLog, each read from and written to JSON as the exact string in its
 * SerializedName, such as TimeAndMaterials for timeAndMaterials; value holds that text.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: underContract,timeAndMaterials,other,customerMaintenance
 */
enum class ServiceLogCategory(val value: kotlin.String) {
    @SerializedName(value = "UnderContract")
    underContract("UnderContract"),
    @SerializedName(value = "TimeAndMaterials")
    timeAndMaterials("TimeAndMaterials"),
    @SerializedName(value = "Other")
    other("Other"),
    @SerializedName(value = "CustomerMaintenance")
    customerMaintenance("CustomerMaintenance");

    companion object
}
