/*
 * Shows a company's machines as a list grouped into one section per site, using the machine
 * query's results and the site query's state. The subscriptions in subscribe keep four flags, and
 * hasLoaded is true only when first sites and first machines have both arrived and neither query
 * is still loading. Each change that makes hasLoaded true calls fetchData, which requests sites or
 * redraws. loadQueryResult turns the stored MachineList into cells through buildCells, and the
 * header provider draws each site section. Taps on cells are passed to the fragment view.
 */
package com.solbeno.oenoflow.fragments.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.solbeno.oenoflow.components.TextIconEmptyView
import com.solbeno.oenoflow.databinding.ItemSectionSiteMachinesBinding
import com.solbeno.oenoflow.fragments.base.itemmanagers.EmptyViewMode
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedSingleItemManager
import com.solbeno.oenoflow.models.cells.MachineMaintenanceCellModel
import com.solbeno.oenoflow.models.cells.MachineStatusCellModel
import com.solbeno.oenoflow.models.data.MachineMaintenanceCellViewModel
import com.solbeno.oenoflow.models.data.MachineStatusCellViewModel
import com.cyrovel.Machine
import com.cyrovel.MachineList
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.Site
import com.cyrovel.getColor
import com.cyrovel.getLabel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.SiteService
import java.lang.ref.WeakReference

class SiteDashboardItemsManager(activity: FragmentActivity) : POBaseQueriedSingleItemManager<MachineList>(activity), FilterChangeDelegate {

    /**
     * Keys both the ServiceLoader check for getMachines and the SiteService.getSites request.
     */
    var companyId: String = ""
    /**
     * Read only by the section header provider, which matches a site to a section by comparing the
     * site's name with the section name.
     */
    var sitesList: List<Site> = arrayListOf()
    /**
     * Zero makes fetchData skip super.fetchData and lets loadQueryResult show an empty list. Any
     * value above zero forces machinesLoading to false. The initial -1 does neither.
     */
    var machineCount = -1

    /**
     * Lets fetchData call getSites once before the first full load. It is cleared by unsubscribe
     * and resetLoadingState.
     */
    private var hasStartedLoading = false
    private var sitesLoading = false
    private var machinesLoading = false
    private var hasMachinesLoaded = false
    private var hasSitesLoaded = false
    /**
     * Last active site seen, so repeated emissions of the same site do not rebuild the list.
     */
    private var previousSite: Site? = null
    override var emptyViewMode: EmptyViewMode = EmptyViewMode.Empty
    /**
     * Chooses the cell type in both buildCells and buildLoadingCell, so loading placeholders match
     * the real rows.
     */
    private var selectedDisplayFilter: SiteMachineDisplayFilterEnum = SiteMachineDisplayFilterEnum.ProductionStatus

    /**
     * Reassigned on every header inflation, so it holds only the most recently built header.
     */
    private lateinit var binding: ItemSectionSiteMachinesBinding

    override var sectionHeaderProvider: SimpleSectionHeaderProvider<RListItemModel>? = object : SimpleSectionHeaderProvider<RListItemModel>() {
        override fun getSectionHeaderView(item: RListItemModel, position: Int): View {
            // The same count feeds the circle label here and the visibility check in
            // hasSectionHeaderView.
            val sectionCount = this@SiteDashboardItemsManager.getSectionCount(item.sectionName)
            binding = ItemSectionSiteMachinesBinding.inflate(LayoutInflater.from(context), null, false)
            binding.tvSectionCountLabel.text = sectionCount.toString()
            val countLabel = binding.tvSectionCountLabel.background
            EMDrawingUtils.setDrawableLayerColor(countLabel, R.id.circle, ContextCompat.getColor(context, R.color.black))
            binding.tvSectionTitle.text = item.sectionName
            // Uses the first site whose name equals the section name. With no match or no
            // maintenanceAverage, the status label becomes INVISIBLE, which keeps its layout space
            // rather than collapsing.
            val oenoSite = sitesList.find { site -> site.name == item.sectionName }
            binding.tvStatus.visibility = if (oenoSite?.maintenanceAverage == null) View.INVISIBLE else View.VISIBLE
            oenoSite?.maintenanceAverage?.let { average ->
                binding.tvStatus.text = average.getLabel()
                val statusBackground = binding.tvStatus.background
                EMDrawingUtils.setDrawableLayerColor(statusBackground, R.id.backgroundItem, ContextCompat.getColor(context, average.getColor()))
            }

            // Without a style config the inflated layout keeps its own background and padding.
            EMAppConfigManager.styleConfig?.let { styleConfig ->
                binding.root.setBackgroundColor(styleConfig.listSectionBackgroundColor)
                val padTB = EMDrawingUtils.dpToPx(context, styleConfig.listSectionPaddingTB)
                val padRL = EMDrawingUtils.dpToPx(context, styleConfig.listSectionPaddingRL)
                binding.cellContainer.setPadding(padRL,padTB,padRL,padTB)
            }

            return binding.root
        }

        override fun isSameSection(item: RListItemModel, nextItem: RListItemModel): Boolean {
            return item.sectionName == nextItem.sectionName
        }

        // The header exists only if the label is not blank. For example, an empty section name
        // with showSectionCount on and a count of 3 gives " (3)", which trims to "(3)" and is
        // shown. A blank name with a count of 0 is hidden.
        override fun hasSectionHeaderView(item: RListItemModel, position: Int): Boolean {
            val sectionCount = this@SiteDashboardItemsManager.getSectionCount(item.sectionName)

            val count =
                if (showSectionCount && item.showSectionCount && sectionCount > 0) " (${sectionCount})"
                else ""
            val label = item.sectionName + count

            return label.trim().isNotEmpty()
        }
    }

    /**
     * A new WeakReference is built on each call. It holds null when there is no delegate or the
     * delegate is not a SiteDashboardFragmentView.
     */
    fun getFragmentView(): WeakReference<SiteDashboardFragmentView?> {
        return WeakReference(listFragmentDelegate?.get() as? SiteDashboardFragmentView)
    }

    override fun getQuery(): EMAppObservable<MachineList, EMBaseItemsManager> {
        return this.machineQuery.machines
    }

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> {
        return this.machineQuery.isLoading
    }

    /**
     * Example: sites and machines have both loaded, but an activeSite change has just set
     * sitesLoading to true. hasLoaded stays false until the site query's isLoading emits false.
     */
    override val hasLoaded: Boolean
        get() = this.hasSitesLoaded && this.hasMachinesLoaded && !sitesLoading && !machinesLoading

    /**
     * Rebuilds from the stored queryResult without refetching. Choosing the label that is already
     * selected changes nothing.
     */
    override fun updateDisplayFilterSelection(selectedItemLabel: String) {
        val selection = SiteMachineDisplayFilterEnum.fromLabel(selectedItemLabel)
        if (selectedDisplayFilter == selection) return

        selectedDisplayFilter = selection

        queryResult?.let {
            val list = buildCells(it)
            setListItems(list)
        }
    }

    override fun isLoadingUpdated(isLoading: Boolean) {
        // machinesLoading follows the machine query's loading state. Any positive machineCount
        // marks machines as no longer loading.
        machinesLoading = isLoading
        if (machineCount > 0) {
            machinesLoading = false
        }
        // Once both queries are settled, fetchData decides whether to request sites again or
        // redraw the stored result.
        if (hasLoaded) {
            fetchData()
        } else if (!isLoading && isShowingLoadingCells) {
            // As in the base: a result that came before the placeholders is shown once loading ends.
            queryResult?.let { loadQueryResult(it) }
        }
    }

    override fun subscribe() {
        super.subscribe()

        // Each of these three subscriptions reacts only when its value actually changes. This
        // keeps repeated identical emissions from calling fetchData again.
        this.siteQuery.hasLoadedFirstSites.subscribe(this) { loaded, _ ->
            if (hasSitesLoaded != loaded) {
                hasSitesLoaded = loaded
                if (hasLoaded) {
                    fetchData()
                }
            }
        }

        this.machineQuery.hasLoadedFirstMachines.subscribe(this) { loaded, _ ->
            if (hasMachinesLoaded != loaded) {
                hasMachinesLoaded = loaded
                if (hasLoaded) {
                    fetchData()
                }
            }
        }

        this.siteQuery.isLoading.subscribe(this) { loading, _ ->
            if (sitesLoading != loading) {
                sitesLoading = loading
                if (hasLoaded) {
                    fetchData()
                }
            }
        }

        this.siteQuery.activeSite.subscribe(this) { site, _ ->
            if (previousSite == null || site != previousSite) {
                previousSite = site
                // Setting this directly makes hasLoaded false. The site query's next isLoading
                // value of false then differs from it and clears it again.
                sitesLoading = true
                // Runs on every site change, including the first emission when previousSite is
                // still null. Nothing is rebuilt if no machine result has been stored in
                // queryResult yet.
                queryResult?.let { loadQueryResult(it) }
            }
        }
    }

    override fun unsubscribe() {
        super.unsubscribe()
        // Resetting the flags lets a later subscribe start from a fresh loading state.
        // machineCount, previousSite and companyId are kept.
        hasStartedLoading = false
        sitesLoading = false
        machinesLoading = false
        hasMachinesLoaded = false
        hasSitesLoaded = false

        this.siteQuery.hasLoadedFirstSites.unsubscribe(this)
        this.machineQuery.hasLoadedFirstMachines.unsubscribe(this)
        this.siteQuery.isLoading.unsubscribe(this)
        this.siteQuery.activeSite.unsubscribe(this)
    }

    override fun fetchData() {
        // With a count of exactly zero, the base fetch is skipped, but sites may still be
        // requested below.
        if (machineCount != 0) {
            super.fetchData()
        }

        if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachines, companyId)) {
            // While loading is only partly done, repeated fetchData calls do not re-request sites.
            // A new request happens only after a full load or on the first call.
            if (hasLoaded || !hasStartedLoading) {
                SiteService.sharedService.getSites(companyId)
                hasStartedLoading = true
            }
        } else {
            // When no load is due, a stored non-empty result is redrawn. An empty one leaves the
            // current cells as they are.
            queryResult?.let {
                if (it.isNotEmpty()) {
                    loadQueryResult(it)
                }
            }
        }
    }

    override fun loadQueryResult(queryResult: MachineList) {
        val list = buildCells(queryResult)
        // An empty result that arrives while the queries are still loading keeps the loading
        // cells. Example: zero cells, hasLoaded false and machineCount -1 means nothing changes.
        // The same result with machineCount 0 replaces the loading cells.
        if (this.hasLoaded || list.isNotEmpty() || machineCount == 0) {
            isShowingLoadingCells = false
            setListItems(list)

            hideLoading()
        }
    }

    /**
     * An empty MachineList gives an empty list before any flattening or sorting.
     */
    override fun buildCells(queryResult: MachineList): MutableList<RListItemModel> {
        if (queryResult.isEmpty()) return arrayListOf()

        val sites: ArrayList<Machine> = arrayListOf()

        // Flatten the site groupings, tagging each machine with its site's name for sectioning
        queryResult.forEach {
            // siteName is written onto the machine objects held in the query result. Groups whose
            // key is null leave their machines' siteName unchanged.
            it.items.forEach { machine ->
                it.key?.let { site ->
                    machine.siteName = site.name
                }
            }
            sites.addAll(it.items)
        }

        // The when covers both filters without an else branch, so adding a filter value forces a
        // new branch here and in buildLoadingCell.
        val list =  when(selectedDisplayFilter) {
            SiteMachineDisplayFilterEnum.ProductionStatus -> {
                // Sorting is by site name, then machine name, case-insensitive. The header
                // provider groups adjacent items with equal section names, so each site's
                // machines stay together in one section.
                sites.sortedWith(compareBy<Machine, String>(String.CASE_INSENSITIVE_ORDER) { "${it.siteName}" }.thenBy(nullsFirst(String.CASE_INSENSITIVE_ORDER)) { it.name }).map { machine ->
                    MachineStatusCellModel(MachineStatusCellViewModel(machine))
                        .setOnClickAction(listItemTappedListener)
                        .setSectionName("${machine.siteName}")
                }.toMutableList()
            }
            SiteMachineDisplayFilterEnum.Maintenance -> {
                // Same ordering as ProductionStatus. The maintenance cell receives the tap
                // listener through its constructor instead of setOnClickAction.
                sites.sortedWith(compareBy<Machine, String>(String.CASE_INSENSITIVE_ORDER) { "${it.siteName}" }.thenBy(nullsFirst(String.CASE_INSENSITIVE_ORDER)) { it.name }).map { machine ->
                    MachineMaintenanceCellModel(MachineMaintenanceCellViewModel(machine), listItemTappedListener)
                        .setSectionName("${machine.siteName}")
                }.toMutableList()
            }
        }

        return list
    }

    /**
     * Both cell types deliver their view model as data. Any other data type leaves both ids null
     * and is ignored.
     */
    private val listItemTappedListener = object : OnRListItemTappedListener {
        override fun itemTapped(position: Int, data: Any?) {
            data ?: return

            var machineId: String? = null
            var siteId: String? = null

            if (data is MachineStatusCellViewModel) {
                machineId = data.machineId
                siteId = data.siteId
            } else if (data is MachineMaintenanceCellViewModel) {
                machineId = data.machineId
                siteId = data.siteId
            }

            // A tap goes through only when both a machine id and a site id are present.
            machineId ?: return
            siteId ?: return

            machineSelected(machineId, siteId)
        }
    }

    private fun machineSelected(machineId: String, siteId: String) {
        // If the fragment view is gone or is not a SiteDashboardFragmentView, the selection is
        // dropped.
        getFragmentView().get()?.machineSelected(machineId, siteId)
    }

    private fun alertTapped(machineId: String, alertViewModel: Alert) {
        // Forwards to the fragment view in the same way as machineSelected, and is dropped when
        // that view is gone.
        getFragmentView().get()?.alertTapped(machineId, alertViewModel)
    }

    override fun buildLoadingCell(): RListItemModel {
        return when(selectedDisplayFilter) {
            SiteMachineDisplayFilterEnum.ProductionStatus -> {
                MachineStatusCellModel.getLoadingCell()
            }
            SiteMachineDisplayFilterEnum.Maintenance -> {
                MachineMaintenanceCellModel.loadingCell
            }
        }
    }

    /**
     * Clears the ServiceLoader entry for getMachines and this company, and resets the same flags
     * as unsubscribe while keeping all subscriptions active.
     */
    fun resetLoadingState() {
        ServiceLoader.shared.clearIndexForKey(ServiceMethod.getMachines, companyId)
        hasStartedLoading = false
        sitesLoading = false
        machinesLoading = false
        hasMachinesLoaded = false
        hasSitesLoaded = false
    }

    override fun handleRetry() {
        resetLoadingState()

        // Sites are requested right away, before fetchData re-evaluates the ServiceLoader check
        // with hasStartedLoading cleared.
        SiteService.sharedService.getSites(companyId)
        fetchData()
    }

    /**
     * The empty state uses the localized machinesEmpty text with the production tab icon.
     */
    override fun getEmptyView(context: Context): View {
        return TextIconEmptyView(context)
            .setTextLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesEmpty))
            .setIcon(R.drawable.icon_tab_production_svg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
