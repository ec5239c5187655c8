/*
 * Callback for a chosen dropdown entry, given its list position and its data model.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

interface DropdownItemSelectionListener {
    fun itemSelected(
        position: Int,
        item: EMBaseDropdownItemDataModel,
    )
}
