/*
 * Holds a settings label and value with a switch state defaulting to false.
 */
package com.solbeno.oenoflow.models.data

class SettingsDetailSwitchCellViewModel (var itemLabel: String?,var itemValue: String?, var isEnabled: Boolean? = false){
}
