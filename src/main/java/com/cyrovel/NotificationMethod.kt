/*
 * Lists the email, sms and push notification methods and turns each into display text from the
 * shared localizer, fetched again on every read rather than stored.
 */
package com.cyrovel

import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class NotificationMethod {
	email,
	sms,
	push;

	companion object

	/**
	 * Push is reached only through the final else, so a constant added later would get the push
	 * text here without a compile error.
	 */
	val label: String
		get() = (if (email == this)
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsEmailShortLabel)
		else if (sms == this)
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsSmsLabel)
		else
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsPushLabel)
		)

	/**
	 * Like label, this falls through to the push key for anything that is neither email nor sms.
	 */
	val shortLabel: String
		get() = (if (email == this)
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsEmailShortLabel)
		else if (sms == this)
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsSmsShortLabel)
		else
			OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsPushShortLabel)
		)
}
