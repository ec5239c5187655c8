/*
 * Builds the list rows for a machine's service logs from the service-log query observables that
 * the base class watches. fetchData asks ServiceLogService for the active machine's logs, and
 * results arrive through loadQueryResults. While the query reports loading, that method shows
 * placeholder rows; otherwise it builds cells and ends the refresh. Setting selectedFilter re-runs
 * loadQueryResults on the cached queryResults, so changing the filter needs no new fetch. Tapping
 * a row passes its ServiceLog to the fragment view for editing.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.serviceLogQuery
import com.solbeno.oenoflow.components.TextIconEmptyView
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedItemsManager
import com.solbeno.oenoflow.models.cells.ServiceLogCellModel
import com.cyrovel.ServiceLog
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.ServiceLogService

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class ServiceLogsListItemsManager(activity: FragmentActivity) : POBaseQueriedItemsManager<ServiceLog>(activity) {

    /**
     * Null when there is no delegate or it is not a ServiceLogsListFragmentView, which makes taps
     * do nothing.
     */
    fun getFragmentView() = listFragmentDelegate?.get() as? ServiceLogsListFragmentView

    /**
     * Null shows every category; any other value keeps only logs of that category.
     */
    var selectedFilter: ServiceLogCategory? = null
        set(value) {
            field = value
            loadQueryResults(queryResults)
        }

    override fun getQuery(): EMAppObservable<List<ServiceLog>, EMBaseItemsManager> = serviceLogQuery.serviceLogs

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> = serviceLogQuery.isLoading

    override fun loadQueryResults(list: List<ServiceLog>) {
        if (isLoading) {
            showLoadingCells()
        } else {
            setListItems(buildCells(list))
            refreshDelegate?.stopRefreshing()

            // didLoadQueryResults builds and sets the cells again, then hides the loading
            // indicator.
            didLoadQueryResults(list)
        }
    }

    override fun didLoadQueryResults(list: List<ServiceLog>) {
        setListItems(buildCells(list))
        hideLoading()
    }

    /**
     * Does nothing when no machine is active, so the list keeps its current results.
     */
    override fun fetchData() {
        MachinesDaemon.shared.activeMachineId?.let {
            ServiceLogService.sharedService.getServiceLogs(it)
        }
    }

    override fun buildCells(list: List<ServiceLog>): MutableList<RListItemModel> {
        val cells = mutableListOf<RListItemModel>()
        if (list.isEmpty()) return cells
        // Copied into a local val so the filter lambda reads one fixed value of the var property.
        val selectedFilter = selectedFilter
        // Newest first; a modified time without a time part sorts as the current time
        list.filter { selectedFilter == null || it.category == selectedFilter }.sortedBy {
            // Trimming drops every character at or below a space, so a modifiedTime of only spaces
            // counts as empty and the log sorts by createdTime instead.
            if (!it.modifiedTime?.trim { c -> c <= ' ' }.isNullOrEmpty() && !it.modifiedTime!!.contains(":")) {
                LocalDateTime.now()
            } else if (!it.modifiedTime?.trim { c -> c <= ' ' }.isNullOrEmpty()) {
                LocalDateTime.parse(it.modifiedTime, DateTimeFormatter.ISO_DATE_TIME)
            } else {
                LocalDateTime.parse(it.createdTime, DateTimeFormatter.ISO_DATE_TIME)
            }
        }.reversed().forEachIndexed { index, wine ->
            cells.add(ServiceLogCellModel(wine, serviceLogTappedListener))
        }
        return cells.toMutableList()
    }

    override fun buildLoadingCell(): RListItemModel {
        return ServiceLogCellModel.getLoadingCell()
    }

    override fun getEmptyView(context: Context): View {
        return TextIconEmptyView(context).setTextLabel(
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsEmptyList)
        ).setIcon(R.drawable.icon_maintenance_svg)
    }

    private val serviceLogTappedListener = object : OnRListItemTappedListener {
        // Only items that are ServiceLog open the editor; any other item type is ignored.
        override fun itemTapped(position: Int, item: Any?) {
            (item as? ServiceLog)?.let {
                getFragmentView()?.showEditServiceLog(item)
            }
        }
    }
}
