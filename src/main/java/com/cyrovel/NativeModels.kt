/*
 * Extension functions that turn API enums and models into pieces the UI can use: localized labels
 * and titles, color resource ids, picker and selection items, parsed event dates, and configured
 * number formatters. Every localized string comes from OenoflowLocalizer.shared at call time, and
 * nothing is cached or shared between calls. Selection lists are built from each enum's values()
 * in declaration order, and each item's id is the value's ordinal. The utility-cost helpers work
 * as a chain: getAssociatedUnit picks which site setting applies to a UtilityType, and
 * costPerTitle and associatedUnitForType turn that setting into the active Site's unit label.
 */
package com.cyrovel

import com.fenlavo.emobakotlin.utils.EMDateUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.dropdownpicker.DropdownPickerItem
import com.cyrovel.apimodels.AccountNotificationPushDevice
import com.cyrovel.apimodels.AccountNotificationTypeSettingKey
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.AlertType
import com.cyrovel.apimodels.CalibrationStatus
import com.cyrovel.apimodels.ChemicalCleaning
import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.Document
import com.cyrovel.apimodels.ElectricUnit
import com.cyrovel.apimodels.Measurement
import com.cyrovel.apimodels.Notification
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.apimodels.Site
import com.cyrovel.apimodels.StatusLevel
import com.cyrovel.apimodels.UtilityType
import com.cyrovel.apimodels.VolumeUnit
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * Returns the first OenoPushDeviceType whose value equals deviceType, or null when no entry
 * matches.
 */
fun AccountNotificationPushDevice.getDeviceTypeEnum() = OenoPushDeviceType.values().find { it.value == this.deviceType }

// region NotificationMethod

fun NotificationMethod.getTestFormId() = when(this) {
    // The when is exhaustive, so a new NotificationMethod will not compile until it gets a test
    // form id here.
    NotificationMethod.email -> AccountFormId.SendTestEmailForms
    NotificationMethod.sms -> AccountFormId.SendTestSMSForms
    NotificationMethod.push -> AccountFormId.SendTestPushNotificationForms
}

/**
 * Push is filtered out before mapping, so the result holds only the email and sms entries, in
 * declaration order. Email is always enabled and sms follows smsEnabled.
 */
fun NotificationMethod.Companion.getDropdownItems(smsEnabled: Boolean, pushEnabled: Boolean): List<DropdownPickerItem> {
    return NotificationMethod.values().filter { it != NotificationMethod.push }.map {
        when(it) {
            NotificationMethod.email -> DropdownPickerItem(label = it.label, `object` = it, enabled = true)
            NotificationMethod.sms -> DropdownPickerItem(label = it.label, `object` = it, enabled = smsEnabled)
            NotificationMethod.push -> DropdownPickerItem(label = it.label, `object` = it, enabled = pushEnabled)
        }
    }
}

/**
 * Each call builds new MultiSelectionItem objects with the ordinal as id, the label as title, an
 * empty subtitle and the enum itself as data. Because the items are new,
 * getConfiguredMultiSelectionItems can change them without affecting other callers.
 */
fun NotificationMethod.Companion.getSelectionItems() = NotificationMethod.values().map {
    MultiSelectionItem(it.ordinal, it.label, "", it)
}

/**
 * Enables or disables each method's item from its flag. Email and sms default to enabled and push
 * must be given. For example, pushEnabled = false gives email and sms enabled and push disabled.
 */
fun NotificationMethod.Companion.getConfiguredMultiSelectionItems(
        pushEnabled: Boolean,
        emailEnabled: Boolean = true,
        smsEnabled: Boolean = true
): MutableList<MultiSelectionItem> {
    return NotificationMethod.getSelectionItems().map {
        // This cast depends on getSelectionItems storing the NotificationMethod as the item's
        // data.
        when (it.data as NotificationMethod) {
            NotificationMethod.email -> it.isEnabled = emailEnabled
            NotificationMethod.sms -> it.isEnabled = smsEnabled
            NotificationMethod.push -> it.isEnabled = pushEnabled
        }
        // The same item is returned after it is changed, so map keeps the original objects in the
        // original order.
        it
    }.toMutableList()
}

// endregion

// region AccountNotificationSetting

private fun AccountNotificationTypeSettingKey.getAccessibleUserRoles(): List<UserRole>? {
    // A null result means the key has no role restriction. A list limits the key to exactly those
    // roles.
    return when(this) {
        AccountNotificationTypeSettingKey.operationsReports -> listOf(UserRole.Admin, UserRole.Supervisor)
        AccountNotificationTypeSettingKey.machineAlarms, AccountNotificationTypeSettingKey.machineWarnings, AccountNotificationTypeSettingKey.progressAlerts, AccountNotificationTypeSettingKey.maintenanceAlerts, AccountNotificationTypeSettingKey.systemWarnings -> null
    }
}

/**
 * A null role is always denied. A key with no restriction is open to any non-null role, and a
 * restricted key requires membership. For example, operationsReports with Operator gives false,
 * and machineAlarms with Operator gives true.
 */
fun AccountNotificationTypeSettingKey.isAccessibleBy(currentRole: UserRole?): Boolean {
    currentRole?: return false
    val accessibleUsers = this.getAccessibleUserRoles()
    accessibleUsers ?: return true

    return accessibleUsers.contains(currentRole)
}

/**
 * Checks something separate from isAccessibleBy and takes a non-null role. Only operationsReports
 * depends on the role and is off for Operator. Every other key returns true.
 */
fun AccountNotificationTypeSettingKey.isNotificationTypeEnabled(userRole: UserRole): Boolean {
    return when(this) {
        AccountNotificationTypeSettingKey.operationsReports -> userRole != UserRole.Operator
        AccountNotificationTypeSettingKey.machineAlarms, AccountNotificationTypeSettingKey.machineWarnings, AccountNotificationTypeSettingKey.progressAlerts, AccountNotificationTypeSettingKey.maintenanceAlerts, AccountNotificationTypeSettingKey.systemWarnings -> true
    }
}

/**
 * Maps each key to its localized title. The exhaustive when makes any new key need a string here.
 */
fun AccountNotificationTypeSettingKey.getTitle() = when(this) {
    AccountNotificationTypeSettingKey.operationsReports -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesOperationsReports)
    AccountNotificationTypeSettingKey.machineAlarms -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMachineAlarms)
    AccountNotificationTypeSettingKey.machineWarnings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMachineWarnings)
    AccountNotificationTypeSettingKey.progressAlerts -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesProgressAlerts)
    AccountNotificationTypeSettingKey.maintenanceAlerts -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesMaintenanceAlerts)
    AccountNotificationTypeSettingKey.systemWarnings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTypesSystemWarnings)
}

// endregion

// region SiteSettings

fun VolumeUnit.getLabel() = when(this) {
    // Each unit maps to one localized label. getSelectionItems and the utility-cost helpers read
    // these labels.
    VolumeUnit.gal -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsVolumeGal)
    VolumeUnit.hL -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsVolumeHL)
}

fun ElectricUnit.getLabel() = when(this) {
    ElectricUnit.kWh -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsElectricKWh)
}

/**
 * Returns the localized currency name, which is separate from the formatter locale chosen in
 * getCurrencyFormatter.
 */
fun Currency.getLabel(): String {
    return when(this) {
        Currency.aUD -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyAUD)
        Currency.cAD -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyCAD)
        Currency.eUR -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyEUR)
        Currency.gBP -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyGBP)
        Currency.nZD -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyNZD)
        Currency.uSD -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyUSD)
        Currency.zAR -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyZAR)
    }
}

// region SelectionItems

fun ServiceLogCategory.getTitle(): String {
    return when(this) {
        ServiceLogCategory.underContract -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCategoryTypesUnderContract)
        ServiceLogCategory.timeAndMaterials -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCategoryTypesTimeAndMaterials)
        ServiceLogCategory.customerMaintenance -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCategoryTypesCustomerMaintenance)
        ServiceLogCategory.other -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCategoryTypesOther)
    }
}

/**
 * Items come in declaration order with the ordinal as id and the localized title as text. The
 * MutableList is exposed as a read-only List.
 */
fun ServiceLogCategory.Companion.getSelectionItems(): List<RListItemModel> = ServiceLogCategory.values().map {
    SelectionItem(it.ordinal, it.getTitle(), "", it)
}.toMutableList()

/**
 * Uses the same ordinal id, title and data as this value's entry in getSelectionItems.
 */
fun ServiceLogCategory.getSelectionItem() = SelectionItem(ordinal, getTitle(), "", this)

/**
 * Replaces ':', '.' and '-' in lastModified with '_' and then appends "." and name. For example,
 * "a-b:c.d" with name "x.pdf" becomes "a_b_c_d.x.pdf". If lastModified is null, the safe-call
 * chain yields null and the concatenation starts with the text "null".
 */
fun Document.getFilename() =
        (this.lastModified?.replace(":", "_")?.replace(".", "_")?.replace("-", "_")) + "." + this.name

// endregion

// endregion

// region SelectionItems

fun ElectricUnit.Companion.getSelectionItems(): List<RListItemModel> = ElectricUnit.values().map {
    // Builds one item per unit in declaration order, with the localized label as its text.
    SelectionItem(it.ordinal, it.getLabel(), "", it)
}.toMutableList()

fun VolumeUnit.Companion.getSelectionItems(): List<RListItemModel> = VolumeUnit.values().map {
    SelectionItem(it.ordinal, it.getLabel(), "", it)
}.toMutableList()

fun Currency.Companion.getSelectionItems(): List<RListItemModel> = Currency.values().map {
    SelectionItem(it.ordinal, it.getLabel(), "", it)
}.toMutableList()

/**
 * These single items use the raw value as their text instead of getLabel(). Their text can
 * therefore differ from the list entry that has the same ordinal id.
 */
fun ElectricUnit.getSelectionItem() = SelectionItem(ordinal, value, "", this)
fun VolumeUnit.getSelectionItem() = SelectionItem(ordinal, value, "", this)
fun Currency.getSelectionItem() = SelectionItem(ordinal, value, "", this)

// endregion

// region MachineSummary

fun Machine.Companion.getEmptyModel(): Machine {
    // The three leading empty strings and the null fields give a placeholder machine that is off,
    // with no alerts.
    return Machine("", "", "",
            autoPilot = false,
            runningStatus = RunningStatus.off,
            pausedStatus = false,
            blockPause = false,
            processVolume = null,
            remainingMinute = null,
            completePercentage = null,
            hourSinceLastAlarm = null,
            maintenanceStatus = null,
            membraneStatus = null,
            alerts = mutableListOf()
    )
}

// endregion

// region QualityProtocol

fun StatusLevel.getColor() =
        when(this) {
            // Returns an Android color resource id, not a resolved color value, so callers must
            // still resolve it against a Context.
            StatusLevel.good -> R.color.qualityStatusGoodColor
            StatusLevel.fair -> R.color.qualityStatusFairColor
            StatusLevel.poor -> R.color.qualityStatusPoorColor
        }

/**
 * Maps each status level to its localized label.
 */
fun StatusLevel.getLabel() = when(this) {
    StatusLevel.good -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.statusLevelGood)
    StatusLevel.fair -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.statusLevelFair)
    StatusLevel.poor -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.statusLevelPoor)
}

// endregion

// region Notification

fun AlertType.getColor() =
        when(this) {
            // Returns one color resource id per alert type, and the exhaustive when requires a
            // color for any new type.
            AlertType.alarm -> R.color.alertTypeAlarmColor
            AlertType.warning -> R.color.alertTypeWarningColor
            AlertType.reminder -> R.color.alertTypeReminderColor
            AlertType.update -> R.color.alertTypeUpdateColor
            AlertType.progress -> R.color.alertTypeProgressColor
        }

/**
 * Maps each alert type to its localized label.
 */
fun AlertType.getLabel() = when(this) {
    AlertType.alarm -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsAlertTypesAlarm)
    AlertType.warning -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsAlertTypesWarning)
    AlertType.reminder -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsAlertTypesReminder)
    AlertType.update -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsAlertTypesUpdate)
    AlertType.progress -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsAlertTypesProgress)
}

/**
 * Tries to parse eventTime with the millisecond UTC-literal pattern first and then with the
 * fallback patterns. The 'Z' and '.000Z' in quotes are literal text, while XXX accepts an offset
 * such as +02:00 or Z. The last pattern only matches times whose seconds are literally "00Z". If
 * every pattern fails, the result is the current time, so it is never null, but an unparseable
 * time shows up as "now".
 */
fun Notification.getEventDateValue() = EMDateUtils.dateFromString(
        eventTime,
        format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        fallbackDateFormats = mutableListOf(
                "yyyy-MM-dd'T'HH:mm:ss'.000Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:'00Z'")

) ?: Date()

/**
 * Uses the same pattern list as Notification.getEventDateValue, so the two must change together to
 * keep alerts and notifications parsing alike.
 */
fun Alert.getEventDateValue() = EMDateUtils.dateFromString(
        eventTime,
        format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        fallbackDateFormats = mutableListOf(
                "yyyy-MM-dd'T'HH:mm:ss'.000Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:'00Z'")
) ?: Date()

// endregion

// region Utilities

fun UtilityType.Companion.getSelectionItems(): List<RListItemModel> = UtilityType.values().map {
    // The list follows declaration order. getSortOrder gives a separate display order that this
    // list does not apply.
    SelectionItem(it.ordinal, it.getTitle(), "", it)
}.toMutableList()

fun UtilityType.getTitle(): String {
    return when(this) {
        UtilityType.electric -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeElectricTitle)
        UtilityType.coldWater -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeColdWaterTitle)
        UtilityType.hotWater -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeHotWaterTitle)
        UtilityType.chemCaustic -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemCausticTitle)
        UtilityType.chemH2O2 -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemH2O2Title)
        UtilityType.chemAcid -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemAcidTitle)
        UtilityType.chemSpecialCleaner -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemSpecialCleanerTitle)
        UtilityType.wineValue -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeWineValueTitle)
    }
}

/**
 * Picks a localized "cost per" template and fills its placeholder with a unit label. That label is
 * the site's electric unit for electric and the site's volume unit for every other type. For
 * example, coldWater on a site set to hL yields the cold-water template formatted with the hL
 * label.
 */
fun UtilityType.costPerTitle(activeSite: Site): String {
    val localizedStr = when(this) {
        UtilityType.electric -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeElectricCostPer)
        UtilityType.coldWater -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeColdWaterCostPer)
        UtilityType.hotWater -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeHotWaterCostPer)
        UtilityType.chemCaustic -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemCausticCostPer)
        UtilityType.chemH2O2 -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemH2O2CostPer)
        UtilityType.chemAcid -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemAcidCostPer)
        UtilityType.chemSpecialCleaner -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeChemSpecialCleanerTitle)
        UtilityType.wineValue -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTypeWineValueCostPer)
    }

    val unitString = if (getAssociatedUnit() == OenoSiteSetting.electric) activeSite.electricUnit.getLabel() else activeSite.volumeUnit.getLabel()
    // String.format uses the default locale. If the template has no placeholder, the unit label is
    // silently dropped.
    return String.format(localizedStr, unitString)
}

fun UtilityType.associatedUnitForType(activeSite: Site): String {
    // The when covers all three OenoSiteSetting values, so the result depends only on what
    // getAssociatedUnit returns for this type.
    return when(getAssociatedUnit()) {
        OenoSiteSetting.electric -> activeSite.electricUnit.getLabel()
        OenoSiteSetting.volume -> activeSite.volumeUnit.getLabel()
        OenoSiteSetting.currency -> activeSite.currency.getLabel()
    }
}

/**
 * Only electric maps to the electric setting. Water, chemicals and wineValue all map to volume.
 */
fun UtilityType.getAssociatedUnit(): OenoSiteSetting {
    return when(this) {
        UtilityType.electric -> OenoSiteSetting.electric
        UtilityType.coldWater, UtilityType.hotWater, UtilityType.chemCaustic, UtilityType.chemH2O2, UtilityType.chemAcid, UtilityType.chemSpecialCleaner, UtilityType.wineValue -> OenoSiteSetting.volume
    }
}

/**
 * Sets a display order that differs from declaration order by moving wineValue to position 3,
 * ahead of the four chemical types. The values are meant to be used as a sort key, for example
 * with sortedBy.
 */
fun UtilityType.getSortOrder(): Int {
    return when(this) {
        UtilityType.electric -> 0
        UtilityType.coldWater -> 1
        UtilityType.hotWater -> 2
        UtilityType.wineValue -> 3
        UtilityType.chemCaustic -> 4
        UtilityType.chemH2O2 -> 5
        UtilityType.chemAcid -> 6
        UtilityType.chemSpecialCleaner -> 7
    }
}

// endregion

fun Currency.getCurrencyFormatter(): NumberFormat {
    // The locale decides the symbol, its position and the separators. Euro uses the French locale,
    // so amounts get a comma as the decimal separator and the symbol after the number.
    val numberFormatter = when (this) {
        Currency.aUD -> NumberFormat.getCurrencyInstance(Locale("en", "AU"))
        Currency.cAD -> NumberFormat.getCurrencyInstance(Locale("en", "CA"))
        Currency.eUR -> NumberFormat.getCurrencyInstance(Locale.FRANCE)
        Currency.gBP -> NumberFormat.getCurrencyInstance(Locale("en", "GB"))
        Currency.nZD -> NumberFormat.getCurrencyInstance(Locale("en", "NZ"))
        Currency.uSD -> NumberFormat.getCurrencyInstance(Locale.US)
        Currency.zAR -> NumberFormat.getCurrencyInstance(Locale("en", "ZA"))
    }

    // Make sure the currency is rounded down asap, and set the decimal places.
    try {
        // getCurrencyInstance normally returns a DecimalFormat. If the cast fails, the catch skips
        // configuration, and the formatter below keeps its locale defaults for digits and
        // rounding.
        val decimalFormat = numberFormatter as DecimalFormat
        decimalFormat.maximumFractionDigits = 6
        decimalFormat.minimumFractionDigits = 2
        // DOWN truncates toward zero past six decimals, and the minimum of two keeps cents. For
        // example, 1.23456789 formats as 1.234567 and 5 formats as 5.00 before the symbol is
        // added.
        decimalFormat.roundingMode = RoundingMode.DOWN
        return decimalFormat
    } catch (_: Exception) {} // Do nothing on exception

    return numberFormatter
}

// region CalibrationResult

fun CalibrationStatus.getTitle(): String {
    // The `?: ""` turns a null from the localizer into an empty title.
    return when(this) {
        CalibrationStatus.calibrated -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.calibrationStatusCalibrated)
        CalibrationStatus.expired -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.calibrationStatusExpired)
    } ?: ""
}

fun CalibrationStatus.getColor() = when(this) {
    // Calibrated shows green and expired shows red. These are the same resource ids that
    // ChemicalCleaning uses for ok and fail.
    CalibrationStatus.calibrated -> R.color.greenPrimary
    CalibrationStatus.expired -> R.color.redPrimary
}

// endregion

// region ChemicalCleaning

fun ChemicalCleaning.getTitle(): String {
    return when(this) {
        // Maps the ok and fail states to their localized text and falls back to an empty string
        // the same way as CalibrationStatus.getTitle.
        ChemicalCleaning.oK -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.chemicalCleaningOk)
        ChemicalCleaning.fAIL -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.chemicalCleaningFail)
    } ?: ""
}

fun ChemicalCleaning.getColor() = when(this) {
    ChemicalCleaning.oK -> R.color.greenPrimary
    ChemicalCleaning.fAIL -> R.color.redPrimary
}

// endregion

fun Measurement.stringValue(decimalPlaces: Int): String {
    // A new default-locale formatter is made on every call, so grouping and the decimal separator
    // follow the device locale. Rounding uses the formatter default, which is HALF_EVEN unless
    // changed.
    val decimalFormat = DecimalFormat.getInstance()
    decimalFormat.minimumFractionDigits = 0
    decimalFormat.maximumFractionDigits = decimalPlaces

    // Trailing zeros are dropped because the minimum is 0. With decimalPlaces = 2, 3.14159 prints
    // as "3.14" and 2.0 prints as "2", each followed by a space and the unit.
    return "${decimalFormat.format(value)} ${unit}"
}
