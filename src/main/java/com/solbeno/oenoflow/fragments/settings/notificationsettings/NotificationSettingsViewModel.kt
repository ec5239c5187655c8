/*
 * Holds the state behind the notification settings screen: the user's email, the SMS number, the
 * push device registrations and, for each notification type, which delivery methods are selected.
 * Server results come in through updateNotificationSettings and
 * updateSelectedNotificationTypeSettings. The display getters turn that state into labels and
 * colors. User edits go through updateSMSNumber, updatePushEnabled and
 * notificationTypeSettingsSelected, which change the state and then send it with
 * AccountNotificationSettingsService. Phone formatting runs through a callback, so
 * formattedPhoneNumber can lag behind smsNumber until that callback runs.
 */
package com.solbeno.oenoflow.fragments.settings.notificationsettings

import android.content.Context
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionItem
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.comms.services.firebase.push.OenoPushNotificationHelper
import com.cyrovel.FormattedPhoneNumber
import com.cyrovel.NotificationMethod
import com.cyrovel.OenoPushDeviceType
import com.cyrovel.apimodels.AccountNotificationPushDevice
import com.cyrovel.apimodels.AccountNotificationSettings
import com.cyrovel.apimodels.AccountNotificationTypeSetting
import com.cyrovel.apimodels.AccountNotificationTypeSettingKey
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.AccountNotificationSettingsService

class NotificationSettingsViewModel {

    private var deviceRegistrations: List<AccountNotificationPushDevice> = listOf()

    var userEmail: String = ""
    var formattedPhoneNumber: FormattedPhoneNumber = FormattedPhoneNumber("US", "", "", "", false)
    /**
     * Each assignment, including the one inside updateSMSNumber's callback, requests a new
     * formatting of the number; formattedPhoneNumber changes only when that request's callback
     * fires.
     */
    var smsNumber: String = ""
        set(value) {
            field = value

            EMJSUtilsSingleton.sharedService.formattedPhoneNumber(value) {
                this@NotificationSettingsViewModel.formattedPhoneNumber = it
            }
        }

    /**
     * Starts with an empty entry for each listed key so the !! lookups below find them;
     * updateSelectedNotificationTypeSettings replaces entries and can add keys.
     */
    var notificationTypes: MutableMap<AccountNotificationTypeSettingKey, NotificationTypeSettingViewModel> = mutableMapOf(
        AccountNotificationTypeSettingKey.machineAlarms to NotificationTypeSettingViewModel(),
        AccountNotificationTypeSettingKey.machineWarnings to NotificationTypeSettingViewModel(),
        AccountNotificationTypeSettingKey.progressAlerts to NotificationTypeSettingViewModel(),
        AccountNotificationTypeSettingKey.maintenanceAlerts to NotificationTypeSettingViewModel(),
        AccountNotificationTypeSettingKey.systemWarnings to NotificationTypeSettingViewModel(),
        AccountNotificationTypeSettingKey.operationsReports to NotificationTypeSettingViewModel(),
    )



    var pushEnabled: Boolean = false
    /**
     * pushEnabled follows the account-level flag, while pushToggleEnabled comes either from the
     * helper's isDeviceRegistered check or from the user's last toggle.
     */
    var pushToggleEnabled: Boolean = false

    val canEditSMSForNotificationTypes: Boolean
        get() {
            // A number made only of whitespace counts as empty, because trim removes every
            // character at or below a space.
            return !smsNumber.trim { it <= ' ' }.isEmpty()
        }

    val canEditPushForNotificationTypes: Boolean
        get() {
            return deviceRegistrations.isNotEmpty()
        }

    val emailDisplayLabel: String
        get() {
            return "${userEmail}"
        }

    val smsDisplayLabel: String
        get() {
            return formattedPhoneNumber.formattedNumber!!
        }

    val pushDisplayLabel: String
        get() {
           // Shows the localized "off" only when the account flag is false and no device is
           // registered; otherwise the registration count is formatted into the description, so
           // two devices give that text with "2".
           return if (!pushEnabled && deviceRegistrations.isEmpty()) {
               OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOff)
            } else {
               String.format(
                   OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsMethodsPushEnabledDescription),
                   "${deviceRegistrations.count()}"
               )
           }
        }

    fun getSelectedNotificationMethodsText(type: AccountNotificationTypeSettingKey): String {
        val allKey = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsShowAllTitle)
        val noneKey = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonNone)

        // An empty selection gives "none", fewer methods than all NotificationMethod values gives
        // their short labels joined by ", ", and a selection holding as many methods as there are
        // values gives the localized "all" title.
        return if (notificationTypes[type]!!.selectedMethods.isNullOrEmpty()) {
             noneKey
        } else if (notificationTypes[type]!!.selectedMethods.count() < NotificationMethod.values().count()) {
            notificationTypes[type]!!.selectedMethods.joinToString(
                ", "
            ) { "${it.shortLabel}" }
        } else if (notificationTypes[type]!!.selectedMethods.count() == NotificationMethod.values().count()) {
            allKey
        } else {
            noneKey
        }
    }

    /**
     * Compares with the same localized "none" text that getSelectedNotificationMethodsText returns
     * for an empty selection, so that case is shown gray.
     */
    fun getSelectionTextOverrideColor(selectedNotificationMethodsText: String): Int {
        return if (selectedNotificationMethodsText == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonNone)) {
            R.color.grayPrimary
        } else {
            R.color.greenPrimary
        }
    }



    /**
     * Each selected method becomes an item keyed by its enum ordinal with the method attached, so
     * a selection list can mark it as chosen.
     */
    fun getNotificationTypeSettingsSelectedItems(type: AccountNotificationTypeSettingKey): List<MultiSelectionItem> {
        return if (notificationTypes[type] != null) {
            notificationTypes[type]!!.selectedMethods.map {
                MultiSelectionItem(
                    it.ordinal,
                    "${it.label}",
                    "",
                    it
                )
            }
        } else {
            emptyList<MultiSelectionItem>()
        }
    }


    /**
     * Builds each type's method list in the fixed order email, sms, push from the three flags,
     * then replaces that type's entry.
     */
    fun updateSelectedNotificationTypeSettings(result: List<AccountNotificationTypeSetting>) {
        for (accountNotificationTypeSetting in result) {
            val notificationMethods: MutableList<NotificationMethod> = mutableListOf()
            if (accountNotificationTypeSetting.emailEnabled) {
                notificationMethods.add(NotificationMethod.email)
            }
            if (accountNotificationTypeSetting.smsEnabled) {
                notificationMethods.add(NotificationMethod.sms)
            }
            if (accountNotificationTypeSetting.pushEnabled) {
                notificationMethods.add(NotificationMethod.push)
            }

            notificationTypes[accountNotificationTypeSetting.notificationType] = NotificationTypeSettingViewModel(
                notificationMethods
            )
        }
    }

    class NotificationTypeSettingViewModel(
        var selectedMethods: List<NotificationMethod> = mutableListOf()
    )

    /**
     * A missing SMS number becomes "", which still passes through the smsNumber setter and starts
     * formatting. Registrations and pushToggleEnabled change only when the result lists at least
     * one device; otherwise they keep their earlier values.
     */
    fun updateNotificationSettings(context: Context, result: AccountNotificationSettings) {
        smsNumber = if (result.smsNumber != null) {
            result.smsNumber!!
        } else {
            ""
        }

        pushEnabled = result.pushEnabled

        if (!result.deviceRegistrations.isNullOrEmpty()) {
            deviceRegistrations = result.deviceRegistrations!!
            pushToggleEnabled =  OenoPushNotificationHelper.getInstance(context).isDeviceRegistered(
                deviceRegistrations,
                result.pushEnabled
            )
        }
    }

    /**
     * Turns the selected methods back into the three flags that
     * updateSelectedNotificationTypeSettings reads.
     */
    private fun getNotificationTypeSetting(type: AccountNotificationTypeSettingKey): AccountNotificationTypeSetting {
        return notificationTypes[type]!!.selectedMethods.let {
            AccountNotificationTypeSetting(
                type,
                it.contains(NotificationMethod.email),
                it.contains(NotificationMethod.sms),
                it.contains(NotificationMethod.push)
            )
        }
    }

    /**
     * Uses the clean number from the latest formatting result rather than smsNumber itself.
     */
    private fun getRequestModel(): AccountNotificationSettings {
        return AccountNotificationSettings(
            smsNumber = formattedPhoneNumber.cleanNumber!!,
            pushEnabled = pushEnabled,
            deviceRegistrations = deviceRegistrations,
        )
    }

    private fun saveNotificationSettings() {
        AccountNotificationSettingsService.sharedService.setAccountNotificationSettings(
            getRequestModel()
        )
    }

    /**
     * Inside the callback, formattedPhoneNumber is set first so that the next line reads the new
     * clean number. Assigning smsNumber starts another formatting request through its setter, and
     * the save uses the result that is already stored.
     */
    fun updateSMSNumber(phoneNumber: String) {
        EMJSUtilsSingleton.sharedService.formattedPhoneNumber(
            phoneNumber
        ) {
            this@NotificationSettingsViewModel.formattedPhoneNumber = it
            smsNumber = formattedPhoneNumber.cleanNumber!!

            saveNotificationSettings()
        }
    }

    fun updatePushEnabled(context: Context, pushEnabled: Boolean) {
        // Turning push off unregisters this device and drops every registration whose deviceUuid
        // equals this device's push token.
        if (!pushEnabled) {
            OenoPushNotificationHelper.getInstance(context).unregisterPushDevice()
            val pushToken = OenoPushNotificationHelper.getInstance(context).getPushToken()

            deviceRegistrations = deviceRegistrations.filterNot {
                 it.deviceUuid == pushToken
            }

        } else {
            val pushToken = OenoPushNotificationHelper.getInstance(context).getPushToken()

            // Turning push on adds an Android entry only when a token is available, but
            // registerPushDevice is called either way.
            pushToken?.let {
                deviceRegistrations =  deviceRegistrations.plus(
                    AccountNotificationPushDevice(
                    deviceUuid = pushToken,
                    deviceType = OenoPushDeviceType.android.value
                    ))
            }

            OenoPushNotificationHelper.getInstance(context).registerPushDevice()
        }
        // Both flags follow the user's choice before the account settings are saved.
        this.pushEnabled = pushEnabled
        pushToggleEnabled = pushEnabled

        saveNotificationSettings()
    }

    /**
     * The type must already have an entry in notificationTypes, or the !! throws; only this type's
     * setting is sent.
     */
    fun notificationTypeSettingsSelected(type: AccountNotificationTypeSettingKey, items: List<NotificationMethod>) {
        notificationTypes[type]!!.selectedMethods = items

        AccountNotificationSettingsService.sharedService.saveAccountNotificationTypeSettings(
            getNotificationTypeSetting(type)
        )
    }
}
