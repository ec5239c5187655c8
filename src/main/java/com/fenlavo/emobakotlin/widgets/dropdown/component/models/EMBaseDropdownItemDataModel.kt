/*
 * Describes one dropdown entry with an id, a label, an optional payload and an optional text color
 * resource. Its hash is the id, and getCellModel wraps it in a new cell model that uses the
 * default row layout.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component.models

import com.fenlavo.emobakotlin.widgets.adapters.models.RDataModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.dropdown.component.cells.EMBaseDropdownItemCellModel

/**
 * A dropdown item model that can be marked selected or deselected
 */
open class EMBaseDropdownItemDataModel(var id: String, var label: String, var data: Any? = null,
                                       val overrideTextColor: Int? = null):RDataModel() {

    var isSelected: Boolean = false

    override fun getHash(): String {
        return id
    }

    override fun setHash(value: String) {}

    override fun getCellModel(): RListItemModel {
        return EMBaseDropdownItemCellModel(this)
    }
}
