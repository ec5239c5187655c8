/*
 * Passes id, name and the service-hour fields straight to the API pump model and adds a hasIssue
 * flag, false unless given.
 */
package com.cyrovel

import com.cyrovel.apimodels.MaintenancePump as OApiMaintenancePump

class MaintenancePump (
        id: String,
        name: String,
        hoursSinceLastService: Int? = null,
        maxHoursBeforeNextService: Int? = null,
        val hasIssue: Boolean = false
) : OApiMaintenancePump(
        id,
        name,
        hoursSinceLastService,
        maxHoursBeforeNextService
)
