/*
 * Builds the rows of a utility cost settings list for the active site: three single-selection rows
 * for electric, volume and currency units, then one row per stored cost and one placeholder row
 * per utility type that has no cost. When any type is missing, a dismissible notice is placed
 * before all of them. Subscriptions to the site query feed the settings options and the active
 * site into observable properties, and each change of either rebuilds the rows through
 * loadQueryResults. Picking a unit updates the matching selected field and saves all three units
 * to the site at once. Taps on cost rows are passed to the fragment view, which is held weakly.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SingleSelectionCM
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.solbeno.oenoflow.comms.extensions.utilityCostQuery
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedItemsManager
import com.solbeno.oenoflow.models.cells.UtilityCostCellModel
import com.solbeno.oenoflow.models.cells.UtilityCostMessageCellModel
import com.solbeno.oenoflow.models.data.UtilityCostCellViewModel
import com.solbeno.oenoflow.models.data.UtilityCostMessageCellViewModel
import com.solbeno.oenoflow.models.data.UtilityCostTier
import com.cyrovel.SiteSettingsOptions
import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.ElectricUnit
import com.cyrovel.apimodels.Site
import com.cyrovel.apimodels.UtilityCostItem
import com.cyrovel.apimodels.UtilityType
import com.cyrovel.apimodels.VolumeUnit
import com.cyrovel.getAssociatedUnit
import com.cyrovel.getLabel
import com.cyrovel.getSelectionItem
import com.cyrovel.getSelectionItems
import com.cyrovel.getSortOrder
import com.cyrovel.costPerTitle
import com.cyrovel.associatedUnitForType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.SiteService
import com.cyrovel.services.UtilityCostService
import java.lang.ref.WeakReference
import kotlin.properties.Delegates.observable

class LocalUtilityCostsItemsManager(activity: FragmentActivity): POBaseQueriedItemsManager<UtilityCostItem>(activity) {
    /**
     * Held weakly, so taps reach the view only while it is still alive; once it has been
     * collected, taps do nothing.
     */
    var fragmentView: WeakReference<LocalUtilityCostsFragmentView>? = null;
    var sectionUnits: String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsSectionTitle)
    var sectionCosts: String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsCosts)

    /**
     * Setting a site copies its volume, electric and currency units into the selected fields
     * before the rows are rebuilt, so the unit rows show the site's stored choice. A null site
     * keeps the previous units but still triggers a rebuild.
     */
    private var activeSite: Site? by observable(null) {_, _, site ->
        site?.let {
            selectedVolumeUnits = it.volumeUnit
            selectedElectricUnits = it.electricUnit
            selectedCurrency = it.currency
        }
        loadQueryResults(queryResults)
    }
    /**
     * Only its presence matters here: buildCells returns no rows until options have arrived, and
     * their arrival triggers a rebuild.
     */
    private var settingsOptions: SiteSettingsOptions? by observable(null) {_, _, _ -> loadQueryResults(queryResults) }

    override fun getQuery(): EMAppObservable<List<UtilityCostItem>, EMBaseItemsManager> = utilityCostQuery.utilityCostList

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> = utilityCostQuery.isLoading

    /**
     * Number of placeholder rows shown while the query reports loading.
     */
    override val loadingCellAmount: Int
        get() = 10

    /**
     * Defaults used until an active site supplies its own units.
     */
    private var selectedVolumeUnits: VolumeUnit = VolumeUnit.gal
    private var selectedElectricUnits: ElectricUnit = ElectricUnit.kWh
    private var selectedCurrency: Currency = Currency.uSD

    override fun subscribe() {
        super.subscribe()

        siteQuery.settingsOptions.subscribe(this) { options, _ ->
            settingsOptions = options
        }

        // The shared daemon site is set before the local property because that property's observer
        // rebuilds the rows, and buildCells, fetchData and saveSelectedUnits read the site from
        // the daemon, not from this property.
        siteQuery.activeSite.subscribe(this) { site, _ ->
            MachinesDaemon.shared.activeSite = site
            activeSite = site
        }
    }

    override fun unsubscribe() {
        super.unsubscribe()

        siteQuery.settingsOptions.unsubscribe(this)
        siteQuery.activeSite.unsubscribe(this)
    }

    /**
     * Requests costs only when both a company id and an active site id exist; otherwise nothing is
     * fetched.
     */
    override fun fetchData() {
        CompanyDaemon.shared.companyId?.let { companyId ->
            MachinesDaemon.shared.activeSite?.id?.let { siteId ->
                UtilityCostService.sharedService.getUtilityCosts(companyId, siteId)
            }
        }
    }

    override fun buildCells(utilityCosts: List<UtilityCostItem>): MutableList<RListItemModel> {
        // Both guards must pass before the active-site !! calls further down are reached; until
        // then the list stays empty.
        settingsOptions ?: return mutableListOf()
        MachinesDaemon.shared.activeSite ?: return mutableListOf()

        val electricSelectionItem = selectedElectricUnits.getSelectionItem()
        val electricTitle = selectedElectricUnits.getLabel()
        val volumeSelectionItem = selectedVolumeUnits.getSelectionItem()
        val volumeTitle = selectedVolumeUnits.getLabel()
        val currencySelectionItem = selectedCurrency.getSelectionItem()
        val currencyTitle = selectedCurrency.getLabel()

        val recyclerCellModels = ArrayList<RListItemModel>()
        val presentUtilityTypes = utilityCosts.map { u -> u.type }
        // Types are checked against every UtilityType value. For example, if the costs carry only
        // one type out of four, the other three land here and each later gets a placeholder row.
        val notPresentUtilityTypes = UtilityType.values().filter { u -> !presentUtilityTypes.contains(u) }

        if (notPresentUtilityTypes.isNotEmpty()) {
            val messageViewModel = UtilityCostMessageCellViewModel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsOptimizationNotConfigured))
            // The notice is the first row added, so dismissing it by removing index 0 removes
            // exactly this row.
            recyclerCellModels.add(UtilityCostMessageCellModel(messageViewModel, OnRListItemTappedListener { _, _ -> removeItemAt(0) }))
        }

        // Units Config
        val electricUnitsSelectionProps = SingleSelectionProps(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsElectricLabel), ElectricUnit.getSelectionItems(), { item ->
            this.selectedElectricUnits = (item.data as ElectricUnit)
            // Each unit pick resends all three current units, not only the one that changed.
            this.saveSelectedUnits()
        }, electricSelectionItem)
        recyclerCellModels.add(SingleSelectionCM(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsElectricLabel), electricTitle, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityTypePlaceholder), electricUnitsSelectionProps, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)).setUseSeparator(false).setSectionName(sectionUnits))

        val volumeUnitsSelectionProps = SingleSelectionProps(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsVolumeLabel), VolumeUnit.getSelectionItems(), { item ->
            this.selectedVolumeUnits = (item.data as VolumeUnit)
            this.saveSelectedUnits()
        }, volumeSelectionItem)
        recyclerCellModels.add(SingleSelectionCM(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsVolumeLabel), volumeTitle, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityTypePlaceholder), volumeUnitsSelectionProps, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)).setUseSeparator(false).setSectionName(sectionUnits))

        val currencyUnitsSelectionProps = SingleSelectionProps(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyLabel), Currency.getSelectionItems(), { item ->
            this.selectedCurrency = (item.data as Currency)
            this.saveSelectedUnits()
        }, currencySelectionItem)
        recyclerCellModels.add(SingleSelectionCM(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyLabel), currencyTitle, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUnitsCurrencyLabel), currencyUnitsSelectionProps, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)).setUseSeparator(false).setSectionName(sectionUnits))

        // Costs
        val utilityCostsWithType = utilityCosts.filter { u -> u.type != null }
        // Ordered by utility type sort order, then by tier bounds
        val sortedCosts = utilityCostsWithType.sortedWith(Comparator { u1, u2 ->
            val typeKey1 = u1.type.getSortOrder()
            val typeKey2 = u2.type.getSortOrder()

            // The comparator ranks in descending order, returning 1 when the first key is smaller,
            // and the trailing reversed() flips the list, so the result is ascending. Sort orders
            // 1 and 2 come out as 1 then 2, and within one type a tierMinimum of 0 precedes 100.
            if (typeKey1 == typeKey2) {
                val minTier1 = u1.tierMinimum
                val minTier2 = u2.tierMinimum
                val maxTier1 = u1.tierMaximum
                val maxTier2 = u2.tierMaximum
                // Minimums decide when both rows have one; otherwise maximums decide when both
                // have one; otherwise the pair is ranked -1 whatever its values.
                return@Comparator if (minTier1 != null && minTier2 != null) {
                    if (minTier1 < minTier2) 1 else -1
                } else if (maxTier1 != null && maxTier2 != null) {
                    if (maxTier1 < maxTier2) 1 else -1
                } else {
                    -1
                }
            } else {
                return@Comparator if (u1.type.getSortOrder() < u2.type.getSortOrder()) 1 else -1
            }
        }).reversed()

        recyclerCellModels.addAll(sortedCosts.map {
            // The title is the site's cost-per text formatted with the type's unit, and the tier
            // is labelled with the unit the site uses for that type. The !! calls rely on the
            // active-site guard at the top of this method.
            val costViewModel = UtilityCostCellViewModel(it.id, String.format(it.type.costPerTitle(MachinesDaemon.shared.activeSite!!), it.type.getAssociatedUnit()), it.cost, UtilityCostTier(it.tierMinimum, it.tierMaximum, it.type.associatedUnitForType(MachinesDaemon.shared.activeSite!!)), selectedCurrency, costType = it.type, utilityCostItem = it)
            return@map UtilityCostCellModel(costViewModel, itemTappedListener, deleteCallback = deleteTappedListener).setSectionName(sectionCosts)
        })

        recyclerCellModels.addAll(notPresentUtilityTypes.map {
            // Placeholder rows have no id, cost, tier or delete callback, so the only action on
            // them is tapping to create a cost for their type.
            val costViewModel = UtilityCostCellViewModel(null, String.format(it.costPerTitle(MachinesDaemon.shared.activeSite!!), it.getAssociatedUnit()), null, null, selectedCurrency, costType = it)
            return@map UtilityCostCellModel(costViewModel, itemTappedListener).setSectionName(sectionCosts)
        })

        return recyclerCellModels
    }

    override fun buildLoadingCell(): RListItemModel {
        return UtilityCostCellModel.loadingCell
    }

    override fun loadQueryResults(list: List<UtilityCostItem>) {
        // While loading, placeholder cells replace the list, and both stopping the refresh
        // indicator and calling didLoadQueryResults wait for a later call.
        if (isLoading) {
            showLoadingCells()
            return
        }

        this.setListItems(buildCells(list))
        refreshDelegate?.stopRefreshing()
        didLoadQueryResults(list)
    }

    /**
     * Requires a company id and an active site id; the !! throws if either is missing.
     */
    private fun saveSelectedUnits() {
        SiteService.sharedService.saveSite(CompanyDaemon.shared.companyId!!, MachinesDaemon.shared.activeSite?.id!!, selectedCurrency.value, selectedElectricUnits.value, selectedVolumeUnits.value)
    }

    private val itemTappedListener = OnRListItemTappedListener { position, data ->
        val utilityCost = data as? UtilityCostCellViewModel ?: return@OnRListItemTappedListener
        // Rows backed by a stored item open that item for editing; placeholder rows carry only a
        // type and open an editor for that type.
        if (utilityCost.utilityCostItem != null) {
            fragmentView?.get()?.showEditUtilityCostForModel(position, utilityCost.utilityCostItem!!)
        } else if (utilityCost.costType != null) {
            fragmentView?.get()?.showEditUtilityCostForType(position, utilityCost.costType!!)
        }
    }

    private val deleteTappedListener = OnRListItemTappedListener { _, data ->
        val utilityCost = data as? UtilityCostCellViewModel ?: return@OnRListItemTappedListener
        // Only rows for stored items carry an id, so placeholder rows are never passed on for
        // removal.
        utilityCost.id?.let {
            fragmentView?.get()?.removeUtilityCost(it)
        }
    }

    private val addUtilityCostItemTappedListener = OnRListItemTappedListener { _, _ ->
        fragmentView?.get()?.addUtilityCost()
    }
}
