/*
 * Lists the notification types a per-type setting can target; Gson matches each constant by its
 * annotated JSON name, and value holds the same string for callers.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: MachineAlarms,MachineWarnings,ProgressAlerts,MaintenanceAlerts,SystemWarnings,OperationsReports
 */
enum class AccountNotificationTypeSettingKey(val value: kotlin.String) {

    /**
     * Gson reads and writes the annotated capitalised name here, not the lowerCamel constant name.
     */
    @SerializedName("MachineAlarms")
    machineAlarms("MachineAlarms"),

    @SerializedName("MachineWarnings")
    machineWarnings("MachineWarnings"),

    @SerializedName("ProgressAlerts")
    progressAlerts("ProgressAlerts"),

    @SerializedName("MaintenanceAlerts")
    maintenanceAlerts("MaintenanceAlerts"),

    @SerializedName("SystemWarnings")
    systemWarnings("SystemWarnings"),

    @SerializedName("OperationsReports")
    operationsReports("OperationsReports");

    companion object
}
