/*
 * Builds the maintenance tab list for the active machine: a status overview, the service contact,
 * three issue-count cells and the maintenance option links. The machine comes from the
 * active-machine query; setting it (or fetching) starts four extra requests for maintenance,
 * warranty, documents and dashboard data. Their results come back through the document and
 * dashboard queries wired in subscribe. Those results fill the shared view model that buildCells
 * reads. A dashboard update rebuilds the whole list, while a manual or spare-parts update only
 * restyles the two option cells found by their fixed offsets from the end of the list.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LinkedCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.documentsQuery
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.comms.extensions.maintenanceDashboardQuery
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedSingleItemManager
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MachineMaintenanceDetailsViewModel
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MaintenanceDataType
import com.solbeno.oenoflow.models.cells.LinkedBadgedCellModel
import com.solbeno.oenoflow.models.cells.MachineServiceContactCellModel
import com.solbeno.oenoflow.models.cells.MachineStatusDetailCellModel
import com.solbeno.oenoflow.models.cells.MaintenanceStatusOverviewCellModel
import com.solbeno.oenoflow.models.cells.POLabelValueCellModel
import com.solbeno.oenoflow.models.data.LinkedBadgedCellViewModel
import com.solbeno.oenoflow.models.data.MachineServiceContactCellViewModel
import com.solbeno.oenoflow.models.data.MaintenanceStatusOverviewCellViewModel
import com.cyrovel.Machine
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.DocumentsService
import com.cyrovel.services.MachineService
import com.cyrovel.services.MaintenanceDashboardService

import java.lang.ref.WeakReference

/**
 * Taps on cells are routed to the fragment through getFragmentView, so every navigation call is
 * skipped once the fragment is gone.
 */
class MachineMaintenanceTabItemsManager(activity: FragmentActivity) :
    POBaseQueriedSingleItemManager<Machine>(activity) {

    /**
     * Both section titles are resolved once, when the manager is built, and reused for every
     * rebuild and for the loading placeholders.
     */
    private val sectionName = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsTitle)
    private val maintenanceOptionsSectionName = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsTitle)

    /**
     * Holds the extra data fetched for the current machine: manual, spare parts, documents and
     * dashboard; fetchData clears it before each load.
     */
    private val viewModel = MachineMaintenanceDetailsViewModel()

    /**
     * Wraps the current delegate in a new weak reference on every call; get() yields null if the
     * delegate is missing or is not a MachineMaintenanceTabFragmentView.
     */
    fun getFragmentView() = listFragmentDelegate?.get().let { WeakReference(it as? MachineMaintenanceTabFragmentView) }

    override fun getQuery(): EMAppObservable<Machine, EMBaseItemsManager> = machineQuery.activeMachine
    override fun isLoadingObservable() = machineQuery.isLoading

    /**
     * Extra data is requested on every non-null assignment, but the list is rebuilt only when the
     * hash changes. For example, assigning an equal machine again triggers the requests without a
     * redraw; null's hashCode is 0, so the first real machine normally redraws.
     */
    override var queryResult: Machine? = null
        set(value) {
            val oldHashCode = field.hashCode()
            val newHashCode = value.hashCode()
            field = value
            if (field != null) {
                fetchAddtlMachineData()
                if (newHashCode != oldHashCode)
                    loadQueryResult(value!!)
            }
        }

    /**
     * Each request runs when ServiceLoader reports it is due for this machine id, or when its
     * cached result is still null. Responses are not handled here; they arrive through the queries
     * subscribed in subscribe.
     */
    private fun fetchAddtlMachineData() {
        queryResult?.also { machine ->
            machine.id.also { machineId ->
                if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineMaintenance, machineId) || machine.maintenance == null) {
                    MachineService.sharedService.getMachineMaintenance(machineId)
                }

                if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineLifeWarranty, machineId) || machine.warranty == null) {
                    MachineService.sharedService.getMachineLifeWarranty(machineId)
                }

                if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineDocuments, machineId) || viewModel.machineDocuments == null) {
                    DocumentsService.sharedService.getMachineDocuments(machineId)
                }

                if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMaintenanceDashboardInfo, machineId) || viewModel.maintenanceDashboard == null) {
                    MaintenanceDashboardService.sharedService.getMaintenanceDashboardInfo(machineId)
                }
            }
        }
    }

    /**
     * The document callbacks only restyle existing option cells. The dashboard callback rebuilds
     * the whole list and requires queryResult to be set by the time it fires.
     */
    override fun subscribe() {
        super.subscribe()
        documentsQuery.machineManual.subscribe(this) { document, _ ->
            viewModel.machineManual = document
            updateOptionsItems()
        }

        documentsQuery.machineSpareParts.subscribe(this) { document, _ ->
            viewModel.machineSpareParts = document
            updateOptionsItems()
        }

        maintenanceDashboardQuery.maintenanceDashboard.subscribe(this) { maintenanceDashboard, _ ->
            viewModel.maintenanceDashboard = maintenanceDashboard

            loadQueryResult(queryResult!!)
        }
    }

    /**
     * Mirrors subscribe, so each listener added there is removed along with the base
     * subscriptions.
     */
    override fun unsubscribe() {
        super.unsubscribe()
        documentsQuery.machineManual.unsubscribe(this)
        documentsQuery.machineSpareParts.unsubscribe(this)
        maintenanceDashboardQuery.maintenanceDashboard.unsubscribe(this)
    }

    /**
     * Resetting first clears data from a previous machine, so fetchAddtlMachineData sees null
     * fields and requests them again.
     */
    override fun fetchData() {
        viewModel.reset()

        // With no machine yet, the base fetch is left to supply one; the check below then runs
        // again in case the result was set synchronously.
        if (queryResult == null)
            super.fetchData()
        if (queryResult != null) {
            queryResult.also { machine ->
                if (machine?.warranty == null || machine?.maintenance == null)
                    // Without warranty or maintenance the list is left as is until that data
                    // arrives; only a complete machine is rendered straight away.
                    fetchAddtlMachineData()
                else {
                    fetchAddtlMachineData()
                    loadQueryResult(machine!!)
                }
            }
        }
    }

    /**
     * Replaces all rows with freshly built cells and drops the loading state, so cell objects from
     * an earlier build are discarded.
     */
    override fun loadQueryResult(queryResult: Machine) {
        setListItems(buildCells(queryResult))
        hideLoading()
    }

    /**
     * Row order is status overview, contact, sensors, valves, pumps, service log, site visit,
     * spare parts, user manual, spacer. updateOptionsItems depends on the last three staying in
     * that order.
     */
    override fun buildCells(queryResult: Machine): MutableList<RListItemModel> {
        val rListItemModels = mutableListOf<RListItemModel>()

        queryResult.warranty?.also {

        }

        // "-" is shown only when no company is active; an active company with no contact passes
        // null through.
        val serviceContactName = if (CompanyDaemon.shared.activeCompany != null) CompanyDaemon.shared.activeCompany?.serviceContactName else "-"
        val serviceContactPhone = if (CompanyDaemon.shared.activeCompany != null) CompanyDaemon.shared.activeCompany?.serviceContactPhone else "-"

        // Status Overview Cell
        rListItemModels.add(MaintenanceStatusOverviewCellModel(
                MaintenanceStatusOverviewCellViewModel(queryResult.alerts,
                        queryResult.hourSinceLastAlarm,
                        queryResult.maintenanceStatus,
                        queryResult.membraneStatus,
                        queryResult.maintenance?.lastServiced,
                        queryResult.maintenance?.filterEndLife,
                        queryResult.maintenance?.totalPumpHour
                )
        ))

        // Machine Service Contact Cell
        rListItemModels.add(MachineServiceContactCellModel(MachineServiceContactCellViewModel(serviceContactName, serviceContactPhone))
                .setSectionName(sectionName))

        // Maintenance Data Cells
        val cellData = when (MaintenanceDataType.Sensors) {
            // The subject is fixed to Sensors, so this yields sensorIssueCount, or 0 while no
            // dashboard has arrived.
            MaintenanceDataType.Sensors -> viewModel.maintenanceDashboard?.sensorIssueCount ?: 0
            MaintenanceDataType.Valves -> viewModel.maintenanceDashboard?.valveIssueCount ?: 0
            MaintenanceDataType.Pumps -> viewModel.maintenanceDashboard?.pumpIssueCount ?: 0
        }
        // Each badged cell opens the detail screen for the same type whose title and count it
        // shows.
        rListItemModels.add(LinkedBadgedCellModel(LinkedBadgedCellViewModel(MaintenanceDataType.Sensors.getTitle(), cellData),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        getFragmentView()?.get()?.showMaintenanceDataDetailScreen(MaintenanceDataType.Sensors)
                    }
                })
                .setSectionName(sectionName))

        // The subject is fixed to Valves, so this yields valveIssueCount, or 0 without a
        // dashboard.
        val cellData2 = when (MaintenanceDataType.Valves) {
            MaintenanceDataType.Sensors -> viewModel.maintenanceDashboard?.sensorIssueCount ?: 0
            MaintenanceDataType.Valves -> viewModel.maintenanceDashboard?.valveIssueCount ?: 0
            MaintenanceDataType.Pumps -> viewModel.maintenanceDashboard?.pumpIssueCount ?: 0
        }
        rListItemModels.add(LinkedBadgedCellModel(LinkedBadgedCellViewModel(MaintenanceDataType.Valves.getTitle(), cellData2),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        getFragmentView()?.get()?.showMaintenanceDataDetailScreen(MaintenanceDataType.Valves)
                    }
                })
                .setSectionName(sectionName))

        // The subject is fixed to Pumps, so this yields pumpIssueCount, or 0 without a dashboard.
        val cellData3 = when (MaintenanceDataType.Pumps) {
            MaintenanceDataType.Sensors -> viewModel.maintenanceDashboard?.sensorIssueCount ?: 0
            MaintenanceDataType.Valves -> viewModel.maintenanceDashboard?.valveIssueCount ?: 0
            MaintenanceDataType.Pumps -> viewModel.maintenanceDashboard?.pumpIssueCount ?: 0
        }
        rListItemModels.add(LinkedBadgedCellModel(LinkedBadgedCellViewModel(MaintenanceDataType.Pumps.getTitle(), cellData3),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        getFragmentView()?.get()?.showMaintenanceDataDetailScreen(MaintenanceDataType.Pumps)
                    }
                })
                .setSectionName(sectionName))

        // Maintenance Options
        rListItemModels.add(
                LinkedCM(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsServiceLog),
                        object : OnRListItemTappedListener {
                            // The service log and site visit links are always enabled and depend
                            // on no fetched data.
                            override fun itemTapped(position: Int, data: Any?) {
                                getFragmentView()?.get()?.showServiceLogs()
                            }
                        }
                ).setSectionName(maintenanceOptionsSectionName)
        )
        rListItemModels.add(
                LinkedCM(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsRequestSiteVisit),
                        object : OnRListItemTappedListener {
                            override fun itemTapped(position: Int, data: Any?) {
                                getFragmentView()?.get()?.showRequestSiteVisit()
                            }
                        }
                ).setSectionName(maintenanceOptionsSectionName)
        )
        // The spare-parts link is greyed with the hint colour while no document is loaded, and
        // tapping it then does nothing.
        LinkedCM(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsSpareParts),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        viewModel.machineSpareParts?.also { document ->
                            getFragmentView()?.get()?.showDocument(document)
                        }
                    }
        }).also {
            if (viewModel.machineSpareParts == null)
                it.setOverrideTextColor(R.color.txtEditTextHintColor).setOverrideArrowColor(R.color.txtEditTextHintColor)

            rListItemModels.add(
                    it.setSectionName(maintenanceOptionsSectionName)
            )
        }

        // The user-manual link follows the same rule as spare parts and must stay just before the
        // spacer.
        LinkedCM(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsUserManual),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        viewModel.machineManual?.also { document ->
                            getFragmentView()?.get()?.showDocument(document)
                        }
                    }
                }
        ).also {
            if (viewModel.machineManual == null)
                it.setOverrideTextColor(R.color.txtEditTextHintColor).setOverrideArrowColor(R.color.txtEditTextHintColor)

            rListItemModels.add(
                    it.setSectionName(maintenanceOptionsSectionName)
            )
        }

        // Trailing spacer of height 30; it must remain the last row for the offsets in
        // updateOptionsItems.
        rListItemModels.add(SpacerCM(30))
        return rListItemModels
    }

    /**
     * Restyles the two option cells in place instead of rebuilding. For the ten-row list from
     * buildCells, the manual sits at index 8 and spare parts at 7. Each cell is changed only if
     * its row wraps a LinkedCM, so the loading placeholders are left untouched. Passing null
     * clears the grey override once a document exists.
     */
    private fun updateOptionsItems() {
        // The last item is the spacer, preceded by the user manual and spare parts cells
        val manualItem: Int = dataItems.size - 2
        val partsItem: Int = dataItems.size - 3

        if (partsItem >= 0 && dataItems.size > partsItem && (dataItems[partsItem] as RListItemCell).data is LinkedCM) {
            val cell = (dataItems[partsItem] as RListItemCell).data as LinkedCM
            if (viewModel.machineSpareParts == null) {
                cell.setOverrideTextColor(R.color.txtEditTextHintColor)
                        .setOverrideArrowColor(R.color.txtEditTextHintColor)
            } else {
                cell.setOverrideTextColor(null).setOverrideArrowColor(null)
            }
        }

        if (manualItem >= 0 && dataItems.size > manualItem && (dataItems[manualItem] as RListItemCell).data is LinkedCM) {
            val cell = (dataItems[manualItem] as RListItemCell).data as LinkedCM
            if (viewModel.machineManual == null) {
                cell.setOverrideTextColor(R.color.txtEditTextHintColor)
                        .setOverrideArrowColor(R.color.txtEditTextHintColor)
            } else {
                cell.setOverrideTextColor(null).setOverrideArrowColor(null)
            }
        }

        // Change notices go out for any non-negative index, even when the row was not restyled.
        if (partsItem >= 0) adapter?.notifyItemChanged(partsItem)
        if (manualItem >= 0) adapter?.notifyItemChanged(manualItem)
    }

    /**
     * Four placeholder rows shown while loading; their count differs from the built list, which is
     * why updateOptionsItems checks each row's type.
     */
    override fun buildLoadingCells() =
            mutableListOf(
                MachineStatusDetailCellModel.getLoadingCell(),

                POLabelValueCellModel
                        .getLoadingCell()
                        .setSectionName(sectionName),

                POLabelValueCellModel
                        .getLoadingCell()
                        .setSectionName(sectionName),

                MachineServiceContactCellModel
                        .getLoadingCell()
                        .setSectionName(sectionName))
}
