/*
 * Holds a title and subtitle, with an optional subtitle color.
 */
package com.solbeno.oenoflow.models.data

class SettingsSubtitleCellViewModel(var title: String?, var subtitle: String?, var subtitleColor: Int? = null) {
}
