/*
 * Turns the active machine from a shared query into list cells: a status detail cell, then
 * production step rows, then a spacer. Each non-null machine assigned to queryResult asks the
 * services for the production step and status, where ServiceLoader allows it, and then rebuilds
 * the cells. Loading updates show placeholder cells only while no machine is known. Taps reach the
 * fragment through listFragmentDelegate, so they do nothing until the fragment has set that
 * delegate.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.production

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedSingleItemManager
import com.solbeno.oenoflow.models.cells.MachineStatusDetailCellModel
import com.solbeno.oenoflow.models.cells.POLabelValueCellModel
import com.solbeno.oenoflow.models.data.POLabelValueCellViewModel
import com.cyrovel.Machine
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.MachineService

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * See [MachineProductionTabFragment].
 */
class MachineProductionTabItemsManager(activity: FragmentActivity) :
    POBaseQueriedSingleItemManager<Machine>(activity) {
    override fun getQuery(): EMAppObservable<Machine, EMBaseItemsManager> = machineQuery.activeMachine

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> {
        return machineQuery.isLoading
    }

    /**
     * Every non-null assignment requests the extra data again and rebuilds the cells. Assigning
     * null only clears the field and leaves the current cells on screen.
     */
    override var queryResult: Machine? = null
        set(value) {
            // The field must be stored first, because fetchAddtlMachineData reads queryResult, not
            // value.
            field = value
            if (value != null) {
                fetchAddtlMachineData()
                loadQueryResult(value)
            }
        }
    /**
     * The title is resolved once at construction, so all production rows share it in the language
     * active at that time.
     */
    private val sectionName: String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.productionStepTitle)
    /**
     * This listener is given only to the status detail cell. Position and data are ignored, and
     * any tap opens the virtual HMI screen.
     */
    private val listItemTappedListener: OnRListItemTappedListener = object : OnRListItemTappedListener {
        override fun itemTapped(position: Int, data: Any?) {
            fragmentView?.get()?.showVirtualHMIScreen()
        }
    }

    //region Getters

    val fragmentView: WeakReference<MachineProductionTabFragmentView>
        get() {
            // The getter builds a new reference on each access. It holds null when no delegate is
            // set or the delegate lacks either interface, and then get() returns null.
            val view: POBaseListFragmentView? = listFragmentDelegate?.get() as? POBaseListFragmentView
            return WeakReference(view as? MachineProductionTabFragmentView)
        }

    //endregion

    //region Local

    private fun fetchAddtlMachineData() {
        queryResult?.let {
            // Each request is made only when ServiceLoader.shouldLoad allows it for that method
            // and machine id. Return values are not used here.
            if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineProductionStep, it.id)) {
                MachineService.sharedService.getMachineProductionStep(it.id)
            }
            if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineStatus, it.id)) {
                MachineService.sharedService.getMachineStatus(it.id)
            }
        }
    }

    //endregion


    //region Overrides

    override fun isLoadingUpdated(isLoading: Boolean) {
        // Placeholders appear only when loading starts with no machine yet. If a machine is known,
        // its cells are rebuilt and the spinner is hidden, even while isLoading is still true.
        if (isLoading && queryResult == null) {
            showLoadingCells()
            showLoading()
        } else {
            queryResult?.let { loadQueryResult(it) }
            hideLoading()
        }
    }

    override fun fetchData() {
        // Data counts as complete only when both productionStep and status are present. In that
        // case the cells are rebuilt without any service request.
        if (queryResult != null && queryResult?.productionStep != null && queryResult?.status != null) {
            loadQueryResult(queryResult!!)
        } else {
            showLoading()
            // Reassigning the same machine runs the setter again, which retries the extra loads
            // and rebuilds the cells. With no machine, the spinner stays until the query delivers
            // one.
            queryResult?.let { queryResult = it }
        }
    }

    override fun buildCells(queryResult: Machine): List<RListItemModel> {
        val productionStep = queryResult.productionStep
        val cells = ArrayList<RListItemModel>()

        cells.add(MachineStatusDetailCellModel(queryResult, listItemTappedListener))
        // A missing step gives four placeholder rows, the same count used by buildLoadingCells.
        if (queryResult.productionStep == null) {
            cells.add(POLabelValueCellModel.getLoadingCell().setSectionName(sectionName))
            cells.add(POLabelValueCellModel.getLoadingCell().setSectionName(sectionName))
            cells.add(POLabelValueCellModel.getLoadingCell().setSectionName(sectionName))
            cells.add(POLabelValueCellModel.getLoadingCell().setSectionName(sectionName))
        } else {
            // The check compares in lowercase with the default locale. For example, "12" becomes
            // "12" plus the weeks-plural text, "Auto" stays "Auto", and null or "UNDEFINED"
            // becomes "-".
            val currentProgramStr = if (productionStep?.currentProgram != null && productionStep?.currentProgram?.toLowerCase(Locale.getDefault()) != "undefined") {
                if (productionStep?.currentProgram?.toIntOrNull() == null) {
                    productionStep?.currentProgram
                } else {
                    productionStep?.currentProgram + " " + OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsWeekPlural)
                }
            } else {
                "-"
            }
            // This follows the same rule as the program value but appends the years-plural text.
            // For example, "3" becomes "3" plus that text.
            val currentStepStr = if (productionStep?.currentStep != null && productionStep.currentStep?.toLowerCase(Locale.getDefault()) != "undefined") {
                if (productionStep.currentStep?.toIntOrNull() == null) {
                    productionStep.currentStep
                } else {
                    productionStep.currentStep + " " + OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.unitsYearPlural)
                }
            } else {
                "-"
            }
            // This value has no "undefined" check, so the raw string is shown, or "-" when it is
            // null.
            val nextCleaningStr = productionStep?.nextCleaning ?: "-"
            cells.add(
                POLabelValueCellModel(
                    POLabelValueCellViewModel(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.productionStepCurrentProgram),
                        currentProgramStr
                    )
                ).setSectionName(sectionName)
            )
            cells.add(
                POLabelValueCellModel(
                    POLabelValueCellViewModel(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.productionStepCurrentStep),
                        currentStepStr
                    )
                ).setSectionName(sectionName)
            )
            cells.add(
                POLabelValueCellModel(
                    POLabelValueCellViewModel(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.productionStepNextCleaning),
                        nextCleaningStr
                    )
                ).setSectionName(sectionName)
            )
        }
        // Both branches end with this 20 spacer.
        cells.add(SpacerCM(20))
        return cells
    }

    /**
     * These cells are shown before any machine is known: one status placeholder and four row
     * placeholders, without the trailing spacer that buildCells adds.
     */
    override fun buildLoadingCells(): List<RListItemModel> {
        return mutableListOf(
            MachineStatusDetailCellModel.getLoadingCell(),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName),
            POLabelValueCellModel.getLoadingCell().setSectionName(sectionName)
        )
    }

    //endregion
}
