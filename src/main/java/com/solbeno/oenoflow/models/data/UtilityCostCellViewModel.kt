/*
 * Holds one utility cost row; only the selected currency is non-nullable, while type and source
 * cost item default to null.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.UtilityCostItem
import com.cyrovel.apimodels.UtilityType

class UtilityCostCellViewModel(
    var id: String?,
    var costLabel: String?,
    var costValue: Double?,
    var costTier:UtilityCostTier?,
    var selectedCurrency: Currency,
    var costType:UtilityType? = null,
    var utilityCostItem: UtilityCostItem? = null
) {
}
