/*
 * Actions the cost list and site dropdown call back on the screen: open a tier form for an item or
 * type, add, remove by id, or select a site.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.cyrovel.apimodels.UtilityCostItem
import com.cyrovel.apimodels.UtilityType

interface LocalUtilityCostsFragmentView {
    fun showEditUtilityCostForModel(position: Int, utilityCostItem: UtilityCostItem)
    fun showEditUtilityCostForType(position: Int, utilityCostType: UtilityType)
    fun removeUtilityCost(utilityCostId: String)
    fun dropdownItemSelected(item: EMBaseDropdownItemDataModel)
    fun addUtilityCost()
}
