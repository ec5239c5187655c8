/*
 * Groups the currency, electric unit and volume unit choices for a site; each list can be
 * replaced.
 */
package com.cyrovel

import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.ElectricUnit
import com.cyrovel.apimodels.VolumeUnit

class SiteSettingsOptions(
    var currency: List<Currency>,
    var electric: List<ElectricUnit>,
    var volume: List<VolumeUnit>
)
