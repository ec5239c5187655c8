/*
 * Builds the list cells for a machine's status tab from the active machine query. Each assignment
 * to queryResult requests warranty data and rebuilds the cells when the machine's hash changes.
 * While subscribed, it also follows the active company, stores it in CompanyDaemon and rebuilds
 * the cells so the service contact shows it. buildCells turns the remaining weeks and years into
 * localized singular or plural text. Taps on the detail cell reach the fragment through the weak
 * delegate the fragment registers.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.status

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.companyQuery
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedSingleItemManager
import com.solbeno.oenoflow.models.cells.MachineServiceContactCellModel
import com.solbeno.oenoflow.models.cells.MachineStatusDetailCellModel
import com.solbeno.oenoflow.models.cells.POLabelValueCellModel
import com.solbeno.oenoflow.models.data.MachineServiceContactCellViewModel
import com.solbeno.oenoflow.models.data.POLabelValueCellViewModel
import com.cyrovel.Machine
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.MachineService
import java.lang.ref.WeakReference

class MachineStatusTabItemsManager(activity: FragmentActivity) : POBaseQueriedSingleItemManager<Machine>(activity) {

    private val sectionName = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesHealthTitle)
    
    private val listItemTappedListener: OnRListItemTappedListener = object : OnRListItemTappedListener {
            override fun itemTapped(position: Int, data: Any?) {
                // Only the detail cell gets this listener; the tap is dropped when the fragment
                // has been collected or never registered.
                fragmentView.get()?.showVirtualHMIScreen()
            }
        }
    
    override var queryResult: Machine? = null
        set(value) {
            // Compare hashes before assigning, so reassigning the same machine skips rebuilding
            // cells but still re-requests warranty data.
            val previousQueryHash = field.hashCode()
            // The hash of null is 0, so the first non-null machine rebuilds the cells unless its
            // own hash is 0.
            val newQueryHash = value.hashCode()
            field = value
            // Assigning null only clears the field, and the list keeps whatever cells it already
            // shows.
            value?.let {
                fetchAddtlMachineData()
                if (newQueryHash != previousQueryHash) loadQueryResult(value)
            }
        }

    /**
     * Each read wraps the delegate in a new reference. It holds null when the delegate is unset or
     * collected, or when it does not implement MachineStatusTabFragmentView.
     */
    val fragmentView: WeakReference<MachineStatusTabFragmentView?> get() {
        return WeakReference(listFragmentDelegate?.get() as? MachineStatusTabFragmentView)
    }

    override fun getQuery(): EMAppObservable<Machine, EMBaseItemsManager> = machineQuery.activeMachine

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> = machineQuery.isLoading

    //<editor-fold desc="Subscribe/unsubscribe" defaultstate="collapsed">
    override fun subscribe() {
        super.subscribe()

        companyQuery.activeCompany.subscribe(this) { company, _ ->
            CompanyDaemon.shared.activeCompany = company
            // Self-assignment re-runs the setter so warranty data is re-requested once the new
            // company is stored; the same machine keeps its hash, so the cells are rebuilt here to
            // show the new company's service contact.
            this.queryResult = this.queryResult
            this.queryResult?.let { loadQueryResult(it) }
        }
    }

    override fun unsubscribe() {
        super.unsubscribe()
        // Mirrors subscribe, so the company observer is removed along with the base subscriptions.
        companyQuery.activeCompany.unsubscribe(this)
    }
    //</editor-fold>

    private fun fetchAddtlMachineData() {
        queryResult?.let { queried ->
            val machineId = queried.id
            // Either condition alone triggers the request, so a machine with no warranty is
            // requested again on every call, whatever shouldLoad answers.
            if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineLifeWarranty, machineId) ||
                queried.warranty == null) {
                MachineService.sharedService.getMachineLifeWarranty(machineId)
            }
        }
    }
    
    override fun fetchData() {
        // The base fetch runs only when no machine is held. With a machine, a missing warranty or
        // status leads only to the warranty request and leaves the cells as they are; otherwise
        // the cells are rebuilt from the cached machine.
        if(queryResult == null) super.fetchData()
        queryResult?.apply {
            if (warranty == null || status == null) {
                fetchAddtlMachineData()
            }else {
                loadQueryResult(this)
            }
        }
    }

    override fun loadQueryResult(queryResult: Machine) {
        setListItems(buildCells(queryResult))
        // Loading is hidden only after the real cells replace the placeholders.
        hideLoading()
    }

    override fun buildCells(queryResult: Machine): List<RListItemModel> {

        val warranty = queryResult.warranty

        val cells = mutableListOf<RListItemModel>()

        cells.add(MachineStatusDetailCellModel(queryResult, listItemTappedListener))

        // A value of 1 reads as "1" plus the singular week unit and 3 as "3" plus the plural unit;
        // a null warranty or value gives "-".
        val filterApproxLife: String = warranty?.remainingFilterLifeWeek?.let { lifeInWeek->
           val unit = if (lifeInWeek.toInt() == 1) {
               OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsWeekSingular)
            }else{
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsWeekPlural)
            }
           "$lifeInWeek $unit"
        } ?: "-"

        val warrantyPeriod: String = warranty?.remainingWarrantyYear?.let { periodInYears->
            val unit = if (periodInYears.toInt() == 1) {
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsYearSingular)
            }else{
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsYearPlural)
            }
            "$periodInYears $unit"
        } ?: "-"
        // With no active company, both contact fields read "-"; with a company, they take its
        // values, which may be null.
        val contactName = if(CompanyDaemon.shared.activeCompany != null) {
            CompanyDaemon.shared.activeCompany?.serviceContactName
        }else "-"

        val contactPhone = if(CompanyDaemon.shared.activeCompany != null) {
            CompanyDaemon.shared.activeCompany?.serviceContactPhone
        }else "-"

        // Labels and values
        cells.add(POLabelValueCellModel(POLabelValueCellViewModel(
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesHealthItemFilterLife),
            filterApproxLife))
            .setSectionName(sectionName))

        cells.add(POLabelValueCellModel(POLabelValueCellViewModel(
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesHealthItemWarrantyPeriod),
            warrantyPeriod))
            .setSectionName(sectionName))

        cells.add(MachineServiceContactCellModel(MachineServiceContactCellViewModel(
            contactName,
            contactPhone
        )).setSectionName(sectionName))

        // Spacer
        cells.add(SpacerCM(30))

        return cells
    }

    /**
     * Four placeholders stand in for the first four built cells, with the same section names and
     * no spacer.
     */
    override fun buildLoadingCells(): List<RListItemModel> {
        return mutableListOf(
            MachineStatusDetailCellModel.getLoadingCell(),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName),
            MachineServiceContactCellModel.getLoadingCell().setSectionName(sectionName)
        )
    }

}
