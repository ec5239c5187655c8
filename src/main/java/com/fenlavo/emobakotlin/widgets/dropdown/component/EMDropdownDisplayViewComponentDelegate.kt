/*
 * Callbacks a dropdown display view receives when the list opens, closes, or an item is picked.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

interface EMDropdownDisplayViewComponentDelegate {
    fun showCalled()
    fun hideCalled()
    fun itemSelected(item: EMBaseDropdownItemDataModel)
}
