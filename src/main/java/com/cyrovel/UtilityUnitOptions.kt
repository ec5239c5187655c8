/*
 * Holds read-only electric and volume unit lists, with no currency list.
 */
package com.cyrovel

import com.cyrovel.apimodels.ElectricUnit
import com.cyrovel.apimodels.VolumeUnit

class UtilityUnitOptions(
    val electric: List<ElectricUnit>,
    val volume: List<VolumeUnit>)
