package com.solbeno.oenoflow.models.cells

import com.solbeno.oenoflow.models.overrideTextColor
import com.solbeno.oenoflow.models.data.MaintDataDetailCellViewModel
import com.cyrovel.MaintenanceValve
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.utils.OenoValueFormatter

/**
 * A missing cycle count or max cycle count is shown as "-", and the text colour comes from the
 * valve's override.
 */
class ValveDataCellModel(model: MaintenanceValve) : MaintDataDetailCellModel(
    MaintDataDetailCellViewModel(
        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsValvesIdLabel),
        model.id,
        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsValvesCyclesSinceLastService),
        model.cyclesSinceLastService?.let { OenoValueFormatter.formatNumber(it) } ?: run { "-" },
        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsValvesMaxCyclesBeforeService),
        model.maxCyclesBeforeNextService?.let { OenoValueFormatter.formatNumber(it) } ?: run { "-" },
        model.overrideTextColor
    )
)
