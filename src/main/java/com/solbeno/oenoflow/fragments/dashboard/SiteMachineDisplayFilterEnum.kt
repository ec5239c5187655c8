/*
 * Maps the two machine display filters to and from their localized titles, the same strings the
 * dashboard's segmented control shows.
 */
package com.solbeno.oenoflow.fragments.dashboard

import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class SiteMachineDisplayFilterEnum {
    ProductionStatus,
    Maintenance;

    fun getLabel() = when(this) {
        ProductionStatus -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.siteOverviewProductionTitle)
        Maintenance -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.siteOverviewMaintenanceTitle)
    }

    companion object {
        fun fromLabel(label: String): SiteMachineDisplayFilterEnum {
            values().forEach {
                if (it.getLabel() == label) return it
            }
            // Any label that matches neither localized title falls back to ProductionStatus.
            return ProductionStatus
        }
    }
}
