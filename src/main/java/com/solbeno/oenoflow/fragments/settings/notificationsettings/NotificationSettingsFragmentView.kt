/*
 * Declares the callbacks the notification settings list asks its screen to run: a send-test action
 * and the add or edit SMS number prompts.
 */
package com.solbeno.oenoflow.fragments.settings.notificationsettings

interface NotificationSettingsFragmentView {
    fun showSendTestNotification()
    fun promptAddSMSNumber(promptDelegate: SMSNumberPromptDelegate)
    fun promptEditSMSNumber(promptDelegate: SMSNumberPromptDelegate, phoneNumber: String)
}
