/*
 * Holds the period grouping, machine and site that one series is scoped to.
 */
package com.cyrovel

import com.cyrovel.apimodels.Period

class SeriesScope(
    val periodGrouping: Period,
    val machineId: String,
    val siteId: String
)
