/*
 * Gson model of program progress: the current program, the current and next step, and the next
 * cleaning, each a nullable string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class ProductionStep (
    @field:SerializedName("currentProgram") val currentProgram: kotlin.String? = null,
    @field:SerializedName("currentStep") val currentStep: kotlin.String? = null,
    @field:SerializedName("nextStep") val nextStep: kotlin.String? = null,
    @field:SerializedName("nextCleaning") val nextCleaning: kotlin.String? = null
) {
    companion object
}
