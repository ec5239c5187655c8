/*
 * Callbacks SettingsFragment exposes to SettingsItemsManager through a weak reference: item taps,
 * a chosen locale key, and requests to open notification settings.
 */
package com.solbeno.oenoflow.fragments.settings

import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsViewModel

interface SettingsFragmentView {
    fun settingsItemTapped(item: SettingsItemsManager.SettingsItems)
    fun localizationUpdated(selectedLocaleKey: String)
    fun attemptShowNotificationSettings(viewModel: NotificationSettingsViewModel)
}
