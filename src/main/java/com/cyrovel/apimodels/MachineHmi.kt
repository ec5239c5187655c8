/*
 * Holds one snapshot of readings parsed from JSON: an id and a lastUpdateTime string, twelve
 * Measurement values, five floats, three booleans, two integer tank fields and two tank content
 * strings. Each property maps to the JSON key of the same name, and none is required.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so Kotlin also generates a no-argument constructor, and an
 * empty JSON object yields an instance whose fields are all null. lastUpdateTime stays a raw
 * string, and nothing here parses it into a time.
 */
class MachineHmi (
        @SerializedName("id")
    val id: kotlin.String? = null,
        @SerializedName("lastUpdateTime")
    val lastUpdateTime: kotlin.String? = null,
        @SerializedName("fic1")
    val fic1: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("fi2")
    val fi2: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pt1")
    val pt1: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pt2")
    val pt2: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pt3")
    val pt3: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pt4")
    val pt4: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pt5")
    val pt5: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("tit1")
    val tit1: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("tit2")
    val tit2: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("tit3")
    val tit3: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("dpt")
    val dpt: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("dpm")
    val dpm: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("p01")
    val p01: kotlin.Float? = null,
        @SerializedName("p03")
    val p03: kotlin.Float? = null,
        @SerializedName("p10")
    val p10: kotlin.Float? = null,
        @SerializedName("p2")
    val p2: kotlin.Boolean? = null,
        @SerializedName("p80")
    val p80: kotlin.Boolean? = null,
        @SerializedName("m02")
    val m02: kotlin.Float? = null,
        @SerializedName("m06")
    val m06: kotlin.Float? = null,
        @SerializedName("lsl10")
    val lsl10: kotlin.Boolean? = null,
        @SerializedName("tank1")
    val tank1: kotlin.Int? = null,
        @SerializedName("tank2")
    val tank2: kotlin.Int? = null,
        @SerializedName("tank1Content")
    val tank1Content: kotlin.String? = null,
        @SerializedName("tank2Content")
    val tank2Content: kotlin.String? = null
    
) {
    // The empty companion object lets other code add extension functions that are called on
    // MachineHmi itself.
    companion object
}
