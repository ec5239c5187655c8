/*
 * Names three maintenance data categories and gives each a localized title and a fixed list of
 * sample cell models. Both methods switch on the constant with an exhaustive when, so any new
 * constant needs a branch in each of them.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models

import com.solbeno.oenoflow.models.cells.MaintDataDetailCellModel
import com.solbeno.oenoflow.models.cells.PumpDataCellModel
import com.solbeno.oenoflow.models.cells.SensorDataCellModel
import com.solbeno.oenoflow.models.cells.ValveDataCellModel
import com.cyrovel.MaintenancePump
import com.cyrovel.MaintenanceSensor
import com.cyrovel.MaintenanceValve
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class MaintenanceDataType {
    Sensors,
    Valves,
    Pumps;

    /**
     * Looks the title up through the shared localizer on each call, so it follows the current
     * localization.
     */
    fun getTitle(): String {
        return when (this) {
            Sensors -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsSensorsTitle)
            Valves -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsValvesTitle)
            Pumps -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsPumpsTitle)
        }
    }

    /**
     * Builds a new mutable list on every call, so callers may add to or reorder it without
     * affecting later calls. Each model is wrapped in the cell type for its category, and all of
     * them are typed as MaintDataDetailCellModel.
     */
    fun getDemoItems(): MutableList<MaintDataDetailCellModel> {
        return when (this) {
            // Four sensors: F12 has a null fourth argument, and FIC1 passes true as its last flag.
            Sensors -> mutableListOf(
                SensorDataCellModel(MaintenanceSensor("PT1", "PT1", "2020-05-01",
                    "2020-10-01", false
                )),
                SensorDataCellModel(MaintenanceSensor("PT2", "PT2", "2020-05-01",
                    "2020-10-01", false
                )),
                SensorDataCellModel(MaintenanceSensor("FIC1", "FIC1", "2020-10-01",
                    "2020-04-01", true
                )),
                SensorDataCellModel(MaintenanceSensor("F12", "F12", "2020-05-01",
                    null, false
                ))
            )

            // Six valves, each built from an id, a name and two numbers. The second number may be
            // null, as for valve 54.
            Valves -> mutableListOf(
                ValveDataCellModel(MaintenanceValve("21", "21", 2040,500000)),
                ValveDataCellModel(MaintenanceValve("M02", "M02", 9750,7500)),
                ValveDataCellModel(MaintenanceValve("54", "54", 14000,null)),
                ValveDataCellModel(MaintenanceValve("57", "57", 124768,250000)),
                ValveDataCellModel(MaintenanceValve("58", "58", 3657,100000)),
                ValveDataCellModel(MaintenanceValve("60", "60", 12794,10000))
            )

            // Three pumps: P03 leaves its fourth argument null and passes an extra true that the
            // other two omit.
            Pumps -> mutableListOf(
                PumpDataCellModel(MaintenancePump( "P01", "P01", 14000, 25000)),
                PumpDataCellModel(MaintenancePump( "P02", "P02", 56000, 40000)),
                PumpDataCellModel(MaintenancePump( "P03", "P03", 18000, null, true))
            )
        }
    }
}
