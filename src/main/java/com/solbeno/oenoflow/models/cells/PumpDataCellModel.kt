package com.solbeno.oenoflow.models.cells

import com.solbeno.oenoflow.models.data.MaintDataDetailCellViewModel
import com.solbeno.oenoflow.models.overrideTextColor
import com.cyrovel.MaintenancePump
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.utils.OenoValueFormatter

/**
 * Builds the pump row from a MaintenancePump. hoursSinceLastService is forced non-null, so a pump
 * without it throws here at construction.
 */
class PumpDataCellModel(model: MaintenancePump) : MaintDataDetailCellModel(MaintDataDetailCellViewModel(
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsIdLabel),
    model.id,
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsHoursSinceLastService),
    OenoValueFormatter.formatNumber(model.hoursSinceLastService!!),
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsMaxHoursBeforeService),
    model.maxHoursBeforeNextService?.let {
        /**
         * A missing service limit shows "-" instead of a formatted number.
         */
        OenoValueFormatter.formatNumber(it)
    } ?: "-",
    dataProp1OverrideTextColor = model.overrideTextColor,
)
) {
}
