/*
 * Holds one saving entry that pairs a manual and an autopilot operating cost for a scope and
 * period, and type defaults to SeriesType.Autopilot.
 */
package com.cyrovel

import com.cyrovel.apimodels.OperatingCostItem

class AutopilotSaving(
    val id: String,
    val type: SeriesType = SeriesType.Autopilot,
    val scope: SeriesScope,
    val period: String,
    val manual: OperatingCostItem,
    val autopilot: OperatingCostItem
)
