/*
 * Enumerates alert kinds; Gson matches each constant by its annotated capitalised name, and value
 * repeats that name for code that needs the string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: Alarm,Warning,Reminder,Update,Progress
 */
enum class AlertType(val value: kotlin.String) {

    @SerializedName("Alarm")
    alarm("Alarm"),

    @SerializedName("Reminder")
    reminder("Reminder"),

    @SerializedName("Warning")
    warning("Warning"),

    @SerializedName("Update")
    update("Update"),

    @SerializedName("Progress")
    progress("Progress");

    companion object
}
