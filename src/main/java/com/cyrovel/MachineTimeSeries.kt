/*
 * Open base for a time series over a period with a period grouping, optionally tied to one
 * machine.
 */
package com.cyrovel

import com.cyrovel.apimodels.Period

open class MachineTimeSeries (
    val id: String,
    val machineId: String? = null,
    val period: String,
    val periodGrouping: Period
)
