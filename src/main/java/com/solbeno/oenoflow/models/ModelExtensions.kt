/*
 * Maps API enums and maintenance models to Android display data: color and drawable resource IDs,
 * localized labels and pause-control state for machine running statuses, text colors for pump,
 * sensor and valve maintenance records, and dropdown item lists for alert types, service log
 * categories and sites. Each when here has no else branch, so a new RunningStatus or AlertType
 * constant stops compilation until it is mapped. The dropdown builders share one layout: an
 * optional leading All entry with id "-1" and null data, then one entry per value carrying that
 * value as data.
 */
package com.solbeno.oenoflow.models

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.CompanySiteDropdownDataModel
import com.solbeno.oenoflow.models.data.TextIconDropdownDataModel
import com.cyrovel.MaintenancePump
import com.cyrovel.MaintenanceSensor
import com.cyrovel.MaintenanceValve
import com.cyrovel.apimodels.AlertType
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.apimodels.Site
import com.cyrovel.getColor
import com.cyrovel.getLabel
import com.cyrovel.getTitle
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

/**
 * waiting, idle and pausedByUser share one color, so those three look alike; idle maps to
 * machineStatusWaitingColor even though stopLightIconResId below shows idle as off.
 */
@get:ColorRes
val RunningStatus.color: Int
    get() {
        return when (this) {
            RunningStatus.running -> R.color.machineStatusRunningColor
            RunningStatus.off -> R.color.machineStatusOffColor
            RunningStatus.waiting, RunningStatus.idle, RunningStatus.pausedByUser -> R.color.machineStatusWaitingColor
            RunningStatus.pausedByAlert -> R.color.machineStatusPausedColor
            RunningStatus.cleaning -> R.color.machineStatusCleaningColor
        }
    }

/**
 * Unlike color, idle is grouped with off here, so an idle machine shows the off light next to the
 * waiting color.
 */
@get:DrawableRes
val RunningStatus.stopLightIconResId: Int
    get() {
        return when (this) {
            RunningStatus.running -> R.drawable.icon_traffic_light_green_svg
            RunningStatus.waiting, RunningStatus.pausedByUser -> R.drawable.icon_traffic_light_yellow_svg
            RunningStatus.pausedByAlert -> R.drawable.icon_traffic_light_red_svg
            RunningStatus.off, RunningStatus.idle -> R.drawable.icon_traffic_light_off_svg
            RunningStatus.cleaning -> R.drawable.icon_traffic_light_blue_svg
        }
    }

/**
 * Each status has its own localizer key, including idle and pausedByUser, which share a color
 * above; the nullable result is whatever the shared localizer returns.
 */
fun RunningStatus.label(context: Context): String? {
    return when (this) {
        RunningStatus.running -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusRunning)
        RunningStatus.waiting -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusWaiting)
        RunningStatus.pausedByAlert -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusPaused)
        RunningStatus.off -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusOff)
        RunningStatus.pausedByUser -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusPausedByUser)
        RunningStatus.idle -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusIdle)
        RunningStatus.cleaning -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusCleaning)
    }
}

/**
 * Only running and cleaning can be paused; every other status returns false.
 */
val RunningStatus.canPause: Boolean
    get() {
        return when (this) {
            RunningStatus.running, RunningStatus.cleaning-> {
                true
            }

            RunningStatus.off,
            RunningStatus.pausedByAlert,
            RunningStatus.pausedByUser,
            RunningStatus.idle,
            RunningStatus.waiting
            -> {
                false
            }
        }
    }

/**
 * Splits the same way as canPause: statuses where canPause is true get icon_resume_svg and the
 * rest icon_pause_svg, so the icon flips whenever the status crosses between the two groups.
 */
@get:DrawableRes
val RunningStatus.isPausedIcon: Int
    get() {
        return when (this) {
            RunningStatus.running, RunningStatus.cleaning-> {
                R.drawable.icon_resume_svg
            }

            RunningStatus.off,
            RunningStatus.pausedByAlert,
            RunningStatus.pausedByUser,
            RunningStatus.idle,
            RunningStatus.waiting
            -> {
                R.drawable.icon_pause_svg
            }
        }
    }

/**
 * Same split again: pausable statuses get yellowPrimary, the others button_disabled_gray; keep the
 * groupings of these four properties in step when adding a status.
 */
@get:ColorRes
val RunningStatus.isPausedColor: Int
    get() {
        return when (this) {
            RunningStatus.running, RunningStatus.cleaning-> {
                R.color.yellowPrimary
            }

            RunningStatus.off,
            RunningStatus.pausedByAlert,
            RunningStatus.pausedByUser,
            RunningStatus.idle,
            RunningStatus.waiting
            -> {
                R.color.button_disabled_gray
            }
        }
    }

/**
 * Same split: pausable statuses give the yellow light and the rest the off light, independent of
 * the finer mapping in stopLightIconResId.
 */
@get:DrawableRes
val RunningStatus.isPausedStoplightIconResId: Int
    get() {
        return when (this) {
            RunningStatus.running, RunningStatus.cleaning-> {
                R.drawable.icon_traffic_light_yellow_svg
            }
            RunningStatus.off,
            RunningStatus.pausedByAlert,
            RunningStatus.pausedByUser,
            RunningStatus.idle,
            RunningStatus.waiting
            -> {
                R.drawable.icon_traffic_light_off_svg
            }
        }
    }

/**
 * Red needs both a service limit and an issue; with no limit the neutral color wins even if
 * hasIssue is true. Example: limit null and hasIssue true gives txtValueColor; limit 500 and
 * hasIssue false gives greenPrimary.
 */
@get:ColorRes
val MaintenancePump.overrideTextColor: Int
    get() {
        return if (maxHoursBeforeNextService != null && hasIssue) {
            R.color.redPrimary
        } else if (maxHoursBeforeNextService == null) {
            R.color.txtValueColor
        } else {
            R.color.greenPrimary
        }
    }

/**
 * Unlike pump and valve, hasIssue is checked first on its own, so a sensor with an issue is red
 * even when nextCalibrationDue is null.
 */
@get:ColorRes
val MaintenanceSensor.overrideTextColor: Int
    get() {
        return if (hasIssue) {
            R.color.redPrimary
        } else if (nextCalibrationDue == null) {
            R.color.txtValueColor
        } else {
            R.color.greenPrimary
        }
    }

/**
 * Same order as the pump rule, keyed on maxCyclesBeforeNextService: a null limit gives the neutral
 * color whatever hasIssue says.
 */
@get:ColorRes
val MaintenanceValve.overrideTextColor: Int
    get() {
        return if (maxCyclesBeforeNextService != null && hasIssue) {
            R.color.redPrimary
        } else if (maxCyclesBeforeNextService == null) {
            R.color.txtValueColor
        } else {
            R.color.greenPrimary
        }
    }

/**
 * Every category gets the same maintenance icon.
 */
@get:DrawableRes
val ServiceLogCategory.iconResId: Int
    get() = R.drawable.icon_maintenance_svg

/**
 * reminder shares the maintenance icon used for service log categories, and update uses the
 * production tab icon.
 */
val AlertType.iconResId: Int
    get() {
        return when (this) {
            AlertType.alarm -> R.drawable.icon_alarm_svg
            AlertType.warning -> R.drawable.icon_warning_svg
            AlertType.reminder -> R.drawable.icon_maintenance_svg
            AlertType.update -> R.drawable.icon_tab_production_svg
            AlertType.progress -> R.drawable.icon_progress_svg
        }
    }

/**
 * Builds the alert type filter list: an All entry in bluePrimary with no icon, then every
 * AlertType ordered by getLabel(); a null localizer result leaves the All label as an empty
 * string.
 */
fun AlertType.Companion.getDropdownItems(context: Context?): List<EMBaseDropdownItemDataModel> {
    val items = mutableListOf<EMBaseDropdownItemDataModel>()

    // Add "All" option first
    items.add(
        TextIconDropdownDataModel(
            id = "-1",
            label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsShowAllTitle)
                ?: "",
            color = R.color.bluePrimary,
            iconResId = null,
            data = null
        )
    )

    // Add individual alert types sorted by label
    val sortedAlertTypes = AlertType.values().sortedBy { it.getLabel() }
    // Ids are ordinals as strings, so they follow declaration order, not the sorted display order,
    // and reordering the enum changes them; the All id "-1" can never match an ordinal, since
    // ordinals start at 0.
    items.addAll(
        sortedAlertTypes.map { alertType ->
            TextIconDropdownDataModel(
                id = alertType.ordinal.toString(),
                label = alertType.getLabel(),
                color = alertType.getColor(),
                iconResId = alertType.iconResId,
                data = alertType
            )
        }
    )

    return items
}

/**
 * Uses plain base dropdown models with a text color and no icon, unlike the alert type list, which
 * uses TextIconDropdownDataModel.
 */
fun ServiceLogCategory.Companion.getDropdownItems(context: Context?): List<EMBaseDropdownItemDataModel> {
    val items = mutableListOf<EMBaseDropdownItemDataModel>()

    // Add "All" option first
    items.add(
        EMBaseDropdownItemDataModel(
            id = "-1",
            label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsShowAllTitle)
                ?: "",
            data = null,
            overrideTextColor = R.color.bluePrimary,
        )
    )

    // Add individual service log categories sorted alphabetically by title
    val sortedCategories = ServiceLogCategory.values().sortedBy { it.getTitle() }
    // Same ordinal-as-id scheme as the alert types, ordered by getTitle(); every category uses
    // txtValueColor while All stands out in bluePrimary.
    items.addAll(
        sortedCategories.map { category ->
            EMBaseDropdownItemDataModel(
                id = category.ordinal.toString(),
                label = category.getTitle(),
                data = category,
                overrideTextColor = R.color.txtValueColor,
            )
        }
    )

    return items
}

/**
 * withAll defaults to true; pass false for sites only. A null sites list yields just the All
 * entry, or an empty list when withAll is false.
 */
fun Site.Companion.getSiteDropdownItemsForSitesList(
    context: Context?,
    sites: List<Site>?,
    withAll: Boolean = true
): List<EMBaseDropdownItemDataModel> {
    val items = mutableListOf<EMBaseDropdownItemDataModel>()

    // Add "All" option first if enabled
    if (withAll) {
        // Unlike the enum builders, the label has no empty-string fallback, so whatever the
        // localizer returns is used directly.
        items.add(
            EMBaseDropdownItemDataModel(
                id = "-1",
                label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsShowAllTitle),
                data = null,
                overrideTextColor = R.color.bluePrimary,
            )
        )
    }

    // Add individual sites
    sites?.let { siteList ->
        items.addAll(
            siteList.map { site ->
                CompanySiteDropdownDataModel(
                    id = site.id,
                    siteName = site.name,
                    totalMachines = site.totalMachines,
                    overallMaint = site.maintenanceAverage,
                    site = site
                )
            }
        )
    }

    // The result is All (if requested) followed by the sites in the order given; each site is
    // wrapped with its name, machine count and maintenance average, keyed by site.id, and unlike
    // the enum lists nothing is sorted.
    return items
}
