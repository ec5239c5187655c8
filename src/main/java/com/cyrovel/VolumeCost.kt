/*
 * One volume and cost figure for a period string; type defaults to Volume.
 */
package com.cyrovel

class VolumeCost(
    val id: String,
    val type: SeriesType = SeriesType.Volume,
    val scope: SeriesScope,
    val period: String,
    val volume: Float,
    val cost: OperatingCost)
