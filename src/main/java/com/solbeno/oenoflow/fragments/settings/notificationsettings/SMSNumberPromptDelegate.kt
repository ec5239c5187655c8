/*
 * Callbacks a phone-number prompt uses to report cancel, an entered number or removal.
 */
package com.solbeno.oenoflow.fragments.settings.notificationsettings

interface SMSNumberPromptDelegate {
    fun didCancel()
    fun didReceive(phoneNumber: String)
    fun didRemoveSmsNumber()
}
