/*
 * The contract a machine optimization tab view implements: it reacts to a selected dropdown item
 * and to whether the graph is normalized.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.optimization

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

interface MachineOptimizationTabFragmentView {

    fun dropdownItemSelected(item: EMBaseDropdownItemDataModel)

    fun updateGraphMode(isNormalized: Boolean)

}
