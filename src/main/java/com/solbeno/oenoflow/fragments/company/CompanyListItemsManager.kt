/*
 * Turns company query results into sectioned list cells and routes their taps back to the owning
 * fragment view. fetchData either asks the company service for a fresh load or, when none is due,
 * rebuilds cells from the results already held. buildCells orders and sections the companies, and
 * didLoadQueryResults supplies the quick-scroll letters. Favorite toggles go straight to the
 * company service.
 */
package com.solbeno.oenoflow.fragments.company

import androidx.fragment.app.FragmentActivity
import com.andraskindler.quickscroll.QuickScrollable
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.companyQuery
import com.solbeno.oenoflow.components.AlertListComponent
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedItemsManager
import com.solbeno.oenoflow.models.cells.SiteCellModel
import com.solbeno.oenoflow.models.data.SiteCellViewModel
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.Company
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.CompanyService

class CompanyListItemsManager(activity: FragmentActivity) : POBaseQueriedItemsManager<Company>(activity), QuickScrollable {

    private val cellItemTapped: OnRListItemTappedListener = object : OnRListItemTappedListener {
        override fun itemTapped(position: Int, data: Any?) {
            // The tapped item is looked up by position in dataItems, not taken from the passed
            // data, and the casts expect an RListItemCell holding a SiteCellModel.
            val site = ((dataItems[position] as RListItemCell).data as SiteCellModel).model
            // Companies without an id ignore taps; a missing machine count is sent as -1.
            site.id?.let { companyId ->
                fragmentView?.companySelected(companyId, site.totalMachines ?: -1)
            }
        }
    }

    private val alertTappedListener: AlertListComponent.AlertItemTappedListener = object : AlertListComponent.AlertItemTappedListener {
        override fun itemTapped(alert: Alert) {
            fragmentView?.alertTapped(alert)
        }
    }

    private val isFavoriteTapped: (String, Boolean) -> Unit = { companyId: String, isFavorite: Boolean ->
        CompanyService.sharedService.setFavorite(companyId, isFavorite)
    }

    /**
     * Re-resolved through the delegate on every access, so it is null whenever the delegate is
     * absent or of another type.
     */
    val fragmentView: CompanyListFragmentView?
        get() = listFragmentDelegate?.get() as? CompanyListFragmentView

    override fun getQuery(): EMAppObservable<List<Company>, EMBaseItemsManager> = companyQuery.companyList

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> = companyQuery.isLoading

    override fun fetchData() {
        super.fetchData()
        // When no fresh load is due, held results are re-rendered without calling the service;
        // with no held results nothing more happens.
        if (ServiceLoader.shared.shouldLoad(ServiceMethod.getCompanies, "")) {
            CompanyService.sharedService.getCompanies()
        } else if (queryResults.isNotEmpty()) {
            loadQueryResults(queryResults)
        }
    }

    override fun buildCells(list: List<Company>): MutableList<RListItemModel> {
        // Favorites first, then alphabetically by name
        val sortedModels = list.sortedWith(compareBy({ !it.favorite }, { it.name }))
        return sortedModels.map {
            // All favorites share one localized section title; others use their capitalized first
            // letter, e.g. "merlot" gives "M".
            val sectionText = if (it.favorite) {
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.companiesFavoritesSectionTitle)
            } else {
                it.name.capitalize().first().toString()
            }
            return@map SiteCellModel(SiteCellViewModel(it), cellItemTapped, alertTappedListener, isFavoriteTapped).setSectionName(sectionText)
        }.toMutableList()
    }

    override fun didLoadQueryResults(list: List<Company>) {
        // Letters are not capitalized here, so {"Brut","arbor","Brut"} yields ["B","a"], uppercase
        // sorting first.
        val quickScrollValues = list.map { it.name.first().toString() }.toSet().sortedBy { it }.toMutableList()
        fragmentView?.updateQuickScroll(quickScrollValues)
    }

    override fun buildLoadingCell(): RListItemModel {
        return SiteCellModel.loadingCell
    }

    override fun getIndicatorForPosition(childposition: Int, groupposition: Int): String {
        val viewModel = (dataItems[childposition] as RListItemCell).data
        // A cell without a site model yields the text "null", since toString runs on a nullable.
        return (viewModel as? SiteCellModel)?.model?.name?.first()?.uppercaseChar().toString()
    }

    /**
     * Each cell is its own scroll target; groups are ignored.
     */
    override fun getScrollPosition(childposition: Int, groupposition: Int) = childposition
}
