/*
 * Receives the item the user tapped in the intent picker sheet.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker

interface IntentPickerDelegate {
    fun intentSelected(intentPickerItem: IntentPickerItem)
}
