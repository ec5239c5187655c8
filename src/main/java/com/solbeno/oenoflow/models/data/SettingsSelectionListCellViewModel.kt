/*
 * Holds a settings title with its selected item strings.
 */
package com.solbeno.oenoflow.models.data

class SettingsSelectionListCellViewModel(var title: String?, var selectedItems: List<String>?) {
}
