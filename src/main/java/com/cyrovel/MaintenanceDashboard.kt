/*
 * Holds the maintenance dashboard's optional lists of API sensors, valves and pumps, with a
 * required issue count for each kind that is not derived from the lists.
 */
package com.cyrovel

import com.cyrovel.apimodels.MaintenancePump as OApiMaintenancePump
import com.cyrovel.apimodels.MaintenanceSensor as OApiMaintenanceSensor
import com.cyrovel.apimodels.MaintenanceValve as OApiMaintenanceValve

class MaintenanceDashboard(
        val sensors: List<OApiMaintenanceSensor>? = null,
        val valves: List<OApiMaintenanceValve>? = null,
        val pumps: List<OApiMaintenancePump>? = null,
        val pumpIssueCount: Int,
        val sensorIssueCount: Int,
        val valveIssueCount: Int
)
