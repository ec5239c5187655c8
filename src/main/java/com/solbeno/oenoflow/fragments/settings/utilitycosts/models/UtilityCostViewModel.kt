/*
 * Pairs a utility type and a string value with an optional cost tier; every field can be
 * reassigned.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts.models

import com.solbeno.oenoflow.models.data.UtilityCostTier
import com.cyrovel.apimodels.UtilityType

class UtilityCostViewModel (
    var type: UtilityType,
    var value: String,
    var tier: UtilityCostTier? = null
)
