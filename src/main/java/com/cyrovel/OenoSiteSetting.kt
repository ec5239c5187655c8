/*
 * Names three site unit settings, each with a value string equal to its constant name and a
 * localized title.
 */
package com.cyrovel

import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class OenoSiteSetting(val value: String) {
	electric("electric"),
	volume("volume"),
	currency("currency");

	/**
	 * This when has no else branch, so a new constant needs its own title key before it compiles.
	 */
	val title: String
		get() = when (this) {
			electric -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsElectricLabel)
			volume -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsVolumeLabel)
			currency -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyLabel)
		}
}
