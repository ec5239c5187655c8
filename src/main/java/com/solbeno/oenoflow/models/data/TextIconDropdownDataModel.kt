/*
 * A dropdown item that adds a color and an optional icon resource to the base id, label and data.
 */
package com.solbeno.oenoflow.models.data

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.models.cells.TextIconDropdownCellModel

class TextIconDropdownDataModel(id : String, label: String, val color: Int,
                                val iconResId: Int? = null, data:Any? = null) : EMBaseDropdownItemDataModel(id, label, data){

    /**
     * Wraps this item in a TextIconDropdownCellModel for display.
     */
    override fun getCellModel(): RListItemModel {
        return TextIconDropdownCellModel(this)
    }
}
