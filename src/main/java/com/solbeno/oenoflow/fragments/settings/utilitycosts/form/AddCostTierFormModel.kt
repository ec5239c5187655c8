/*
 * Holds the editable values of one cost tier, read and written by the form manager's cells and
 * submit; copy builds a new instance with the same six field values.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts.form

import com.fenlavo.emobakotlin.delegates.Copyable
import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.UtilityType

class AddCostTierFormModel(
    var id: String? = null,
    var utility: UtilityType?,
    var tierMin: Double?,
    var tierMax: Double?,
    var costPerUnit: Double?,
    var currency: Currency?
): Copyable<AddCostTierFormModel> {
    override fun copy(): AddCostTierFormModel {
        return AddCostTierFormModel(id, utility, tierMin, tierMax, costPerUnit, currency)
    }
}
