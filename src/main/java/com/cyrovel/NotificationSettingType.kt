/*
 * Names six notification setting types and gives each a title that is fetched from the shared
 * localizer by its own key on every read.
 */
package com.cyrovel

import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class NotificationSettingType {
	machineAlarms,
	machineWarnings,
	progressAlerts,
	maintenanceAlerts,
	systemWarnings,
	operationsReports;

	/**
	 * The when covers all six constants with no else branch, so a new constant will not compile
	 * until it is given a localizer key here.
	 */
	val title: String
		get() = when (this) {
			machineAlarms -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMachineAlarms)
			machineWarnings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMachineWarnings)
			progressAlerts -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesProgressAlerts)
			maintenanceAlerts -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMaintenanceAlerts)
			systemWarnings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesSystemWarnings)
			operationsReports -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesOperationsReports)
		}
}
