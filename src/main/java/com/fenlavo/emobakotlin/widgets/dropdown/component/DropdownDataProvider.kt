/*
 * Supplies a dropdown's entries on request as a mutable list of RDataModel.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import com.fenlavo.emobakotlin.widgets.adapters.models.RDataModel

interface DropdownDataProvider {
    fun getDataList(): MutableList<RDataModel>
}
