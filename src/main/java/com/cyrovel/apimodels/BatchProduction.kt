package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one production batch; a batch may nest its own cycles as further BatchProduction
 * entries, so the type is recursive. Fields without defaults are required by the constructor, but
 * Gson can still leave them null when a key is absent because it bypasses Kotlin null checks. The
 * "operator" key is serialized with the HTML-escaped backtick entities literally in the name; on
 * reading, either that key or a plain "operator" key fills this field. Keys
 * "startFiltrateTurbidty" and "endFiltrateTurbidty" keep that spelling and must match the payload
 * as written.
 */
open class BatchProduction (
    @SerializedName(value = "id") val id: kotlin.String,
    @SerializedName(value = "date") val date: kotlin.String,
    @SerializedName(value = "cycle") val cycle: kotlin.String,
    @SerializedName(value = "&#x60;operator&#x60;", alternate = ["operator"]) val operator: kotlin.String,
    @SerializedName(value = "batchStartTime") val batchStartTime: kotlin.String,
    @SerializedName(value = "batchEndTime") val batchEndTime: kotlin.String,
    @SerializedName(value = "durationMinute") val durationMinute: kotlin.Int,
    @SerializedName(value = "cycleNumber") val cycleNumber: kotlin.Int? = null,
    @SerializedName(value = "cycles") val cycles: kotlin.collections.List<BatchProduction>? = null,
    @SerializedName(value = "batchName") val batchName: kotlin.String? = null,
    @SerializedName(value = "tdsStatus") val tdsStatus: kotlin.String? = null,
    @SerializedName(value = "tdsInletValve") val tdsInletValve: kotlin.String? = null,
    @SerializedName(value = "tdsOutletValve") val tdsOutletValve: kotlin.String? = null,
    @SerializedName(value = "sourceTank") val sourceTank: kotlin.String? = null,
    @SerializedName(value = "filtrateTank") val filtrateTank: kotlin.String? = null,
    @SerializedName(value = "targetVolume") val targetVolume: Measurement? = null,
    @SerializedName(value = "units") val units: kotlin.String? = null,
    @SerializedName(value = "actualVolume") val actualVolume: Measurement? = null,
    @SerializedName(value = "startFiltrateTurbidty") val startFiltrateTurbidty: Measurement? = null,
    @SerializedName(value = "startFlow") val startFlow: Measurement? = null,
    @SerializedName(value = "startDpt") val startDpt: Measurement? = null,
    @SerializedName(value = "startDpm") val startDpm: Measurement? = null,
    @SerializedName(value = "startPt1") val startPt1: Measurement? = null,
    @SerializedName(value = "startPt2") val startPt2: Measurement? = null,
    @SerializedName(value = "startPt3") val startPt3: Measurement? = null,
    @SerializedName(value = "startTit2") val startTit2: Measurement? = null,
    @SerializedName(value = "endFiltrateTurbidty") val endFiltrateTurbidty: Measurement? = null,
    @SerializedName(value = "endFlow") val endFlow: Measurement? = null,
    @SerializedName(value = "endDpt") val endDpt: Measurement? = null,
    @SerializedName(value = "endDpm") val endDpm: Measurement? = null,
    @SerializedName(value = "endPt1") val endPt1: Measurement? = null,
    @SerializedName(value = "endPt2") val endPt2: Measurement? = null,
    @SerializedName(value = "endPt3") val endPt3: Measurement? = null,
    @SerializedName(value = "endTit2") val endTit2: Measurement? = null,
    @SerializedName(value = "endConductivity") val endConductivity: Measurement? = null,
    @SerializedName(value = "bentoniteStatus") val bentoniteStatus: kotlin.String? = null,
    @SerializedName(value = "bentoniteDosingRate") val bentoniteDosingRate: Measurement? = null,
    @SerializedName(value = "so2Status") val so2Status: kotlin.String? = null,
    @SerializedName(value = "so2DosingRate") val so2DosingRate: Measurement? = null,
    @SerializedName(value = "mcrStatus") val mcrStatus: kotlin.String? = null,
    @SerializedName(value = "mcrDosingRate") val mcrDosingRate: Measurement? = null,
    @SerializedName(value = "metatartaricAcidStatus") val metatartaricAcidStatus: kotlin.String? = null,
    @SerializedName(value = "metatartaricDosingRate") val metatartaricDosingRate: Measurement? = null,
    @SerializedName(value = "gumArabicStatus") val gumArabicStatus: kotlin.String? = null,
    @SerializedName(value = "gumArabicDosingRate") val gumArabicDosingRate: Measurement? = null,
    @SerializedName(value = "cmcStatus") val cmcStatus: kotlin.String? = null,
    @SerializedName(value = "cmcDosingRate") val cmcDosingRate: Measurement? = null
) {
    // Empty companion object lets extension functions be attached to the type without an instance.
    companion object
}
