/*
 * Turns a MaintenancePump into a maintenance detail row of three label-value pairs. Each label is
 * localized, numeric values go through OenoValueFormatter, and the pump's overrideTextColor is
 * applied to the dataProp1 value.
 */
package com.solbeno.oenoflow.models.cells

import com.solbeno.oenoflow.models.data.MaintDataDetailCellViewModel
import com.solbeno.oenoflow.models.overrideTextColor
import com.cyrovel.MaintenancePump
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.utils.OenoValueFormatter

/**
 * Builds the pump row from a MaintenancePump. A pump without hoursSinceLastService shows "-"
 * in its place.
 */
class PumpDataCellModel(model: MaintenancePump) : MaintDataDetailCellModel(MaintDataDetailCellViewModel(
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsIdLabel),
    model.id,
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsHoursSinceLastService),
    model.hoursSinceLastService?.let { OenoValueFormatter.formatNumber(it) } ?: "-",
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsMaxHoursBeforeService),
    model.maxHoursBeforeNextService?.let {
        // A missing maximum also falls back to "-", so neither numeric value slot is passed as
        // null.
        OenoValueFormatter.formatNumber(it)
    } ?: "-",
    dataProp1OverrideTextColor = model.overrideTextColor,
)
) {
}
