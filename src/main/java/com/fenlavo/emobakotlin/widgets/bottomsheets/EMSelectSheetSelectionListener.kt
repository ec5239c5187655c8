/*
 * Callback for a tapped enabled select-sheet item; it receives the sheet so it can dismiss it.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets

import com.fenlavo.emobakotlin.widgets.dropdownpicker.DropdownPickerItem

fun interface EMSelectSheetSelectionListener {
    fun itemSelected(item: DropdownPickerItem, dialogFragment: EMSelectSheetDialogFragment)
}
