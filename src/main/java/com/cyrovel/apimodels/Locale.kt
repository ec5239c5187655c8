/*
 * Enumerates seven locale tags; Gson reads and writes each constant as its hyphenated tag, and
 * value holds the same string for other code to use.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: enMinusUS,deMinusDE,esMinusES,frMinusFR,itMinusIT,ptMinusPT,zhMinusCN
 */

enum class Locale(val value: kotlin.String){
        /**
         * When adding a locale, keep the annotation and the value identical.
         */
        @SerializedName("en-US")
    enMinusUS("en-US"),
        @SerializedName("de-DE")
    deMinusDE("de-DE"),
        @SerializedName("es-ES")
    esMinusES("es-ES"),
        @SerializedName("fr-FR")
    frMinusFR("fr-FR"),
        @SerializedName("it-IT")
    itMinusIT("it-IT"),
        @SerializedName("pt-PT")
    ptMinusPT("pt-PT"),
        @SerializedName("zh-CN")
    zhMinusCN("zh-CN");

    companion object
}
