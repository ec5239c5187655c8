/*
 * Holds a picker entry's label, enabled flag and payload, which defaults to the label.
 */
package com.fenlavo.emobakotlin.widgets.dropdownpicker

class DropdownPickerItem @JvmOverloads constructor(var label: String, var enabled: Boolean = true, var `object`: Any = label) {
    @JvmName("labelValue") fun getLabel() = label
}
