/*
 * Turns one maintenance dashboard stream (pumps, valves or sensors) into list cell models,
 * choosing the stream from maintenanceDataType. The fragment sets that type in onCreate, and it
 * must be set before subscribe or unsubscribe run, since both read it. Each update from the chosen
 * stream replaces the whole item list.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail

import androidx.fragment.app.FragmentActivity
import com.solbeno.oenoflow.comms.extensions.maintenanceDashboardQuery
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MaintenanceDataType
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.datadetail.MaintenanceDataDetailListItemsManagerGen
import com.solbeno.oenoflow.models.cells.PumpDataCellModel
import com.solbeno.oenoflow.models.cells.SensorDataCellModel
import com.solbeno.oenoflow.models.cells.ValveDataCellModel
import com.cyrovel.MaintenancePump
import com.cyrovel.MaintenanceSensor
import com.cyrovel.MaintenanceValve

class MaintenanceDataDetailListItemsManager(activity: FragmentActivity) :
    MaintenanceDataDetailListItemsManagerGen(activity) {

    /**
     * Reading this before the fragment assigns it throws, because it is lateinit.
     */
    lateinit var maintenanceDataType: MaintenanceDataType
    var fragmentView: MaintenanceDataDetailListFragmentView? = null

    override fun subscribe() {
        when(maintenanceDataType) {
            MaintenanceDataType.Pumps -> {
                // A null list becomes empty and null entries are dropped, so [p1, null, p2] gives
                // two PumpDataCellModels. The hash argument is not used.
                this.maintenanceDashboardQuery.maintenancePumps.subscribe(this, { dataItems: List<MaintenancePump?>?, hash: String ->
                    setListItems(dataItems.orEmpty().filterNotNull().map { PumpDataCellModel(it) }.toMutableList())
                })
            }
            MaintenanceDataType.Valves -> {
                // Same conversion as for pumps, producing ValveDataCellModels.
                this.maintenanceDashboardQuery.maintenanceValves.subscribe(this, { dataItems: List<MaintenanceValve?>?, hash: String ->
                    setListItems(dataItems.orEmpty().filterNotNull().map { ValveDataCellModel(it) }.toMutableList())
                })
            }
            MaintenanceDataType.Sensors -> {
                // Same conversion as for pumps, producing SensorDataCellModels.
                this.maintenanceDashboardQuery.maintenanceSensors.subscribe(this, { dataItems: List<MaintenanceSensor?>?, hash: String ->
                    setListItems(dataItems.orEmpty().filterNotNull().map { SensorDataCellModel(it) }.toMutableList())
                })
            }
        }
    }

    /**
     * Picks the stream with the same type as subscribe. If maintenanceDataType changed between the
     * two calls, the first subscription would stay registered.
     */
    override fun unsubscribe() {
        when(maintenanceDataType) {
            MaintenanceDataType.Pumps -> {
                this.maintenanceDashboardQuery.maintenancePumps.unsubscribe(this)
            }
            MaintenanceDataType.Valves -> {
                this.maintenanceDashboardQuery.maintenanceValves.unsubscribe(this)
            }
            MaintenanceDataType.Sensors -> {
                this.maintenanceDashboardQuery.maintenanceSensors.unsubscribe(this)
            }
        }
    }

    /**
     * Items reach the list only through the callbacks registered in subscribe.
     */
    override fun fetchData() {

    }
}
