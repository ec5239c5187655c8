/*
 * Passes id, name and the service cycle counts straight to the API valve model and adds a hasIssue
 * flag, false unless given.
 */
package com.cyrovel

import com.cyrovel.apimodels.MaintenanceValve as OApiMaintenanceValve

class MaintenanceValve (
        id: String,
        name: String,
        cyclesSinceLastService: Int? = null,
        maxCyclesBeforeNextService: Int? = null,
        val hasIssue: Boolean = false
) : OApiMaintenanceValve(
        id,
        name,
        cyclesSinceLastService,
        maxCyclesBeforeNextService
)
