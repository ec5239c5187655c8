/*
 * Holds alerts, maintenance and membrane status levels, last-alarm and service values and total
 * pump hours for an overview cell. All fields are nullable.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.StatusLevel

class MaintenanceStatusOverviewCellViewModel(var alerts: List<Alert>?, var hourSinceLastAlarm: String?, var maintenanceStatus: StatusLevel?,
                                             var membraneStatus: StatusLevel?, var lastServiced: String?, var filterEndLife: String?, var totalPumpHour: Int?) {
}
