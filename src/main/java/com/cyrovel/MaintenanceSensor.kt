/*
 * Passes id, name and the calibration date strings straight to the API sensor model and adds a
 * hasIssue flag, false unless given.
 */
package com.cyrovel

import com.cyrovel.apimodels.MaintenanceSensor as OApiMaintenanceSensor

class MaintenanceSensor (
        id: String,
        name: String,
        lastCalibrationDate: String? = null,
        nextCalibrationDue: String? = null,
        val hasIssue: Boolean = false
) : OApiMaintenanceSensor(
        id,
        name,
        lastCalibrationDate,
        nextCalibrationDue
)
