/*
 * Eight utility and consumable types, each serialized by Gson under its camel-case name.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Each value string equals both the constant's name and its serialized name, so value, name and
 * JSON text are interchangeable.
 */
enum class UtilityType(val value: String) {
    @SerializedName("electric")
    electric("electric"),
    @SerializedName("coldWater")
    coldWater("coldWater"),
    @SerializedName("hotWater")
    hotWater("hotWater"),
    @SerializedName("wineValue")
    wineValue("wineValue"),
    @SerializedName("chemCaustic")
    chemCaustic("chemCaustic"),
    @SerializedName("chemH2O2")
    chemH2O2("chemH2O2"),
    @SerializedName("chemAcid")
    chemAcid("chemAcid"),
    @SerializedName("chemSpecialCleaner")
    chemSpecialCleaner("chemSpecialCleaner");

    companion object {

    }
}
