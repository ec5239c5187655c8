/*
 * Shows the utility cost tiers for the active site and lets the user add, edit or remove them,
 * either with a site dropdown (Settings mode) or for one site with the dropdown hidden (SingleSite
 * mode). It subscribes to the site list, active site and form event observables: site list changes
 * rebuild the UI for the mode, and active site changes update the currency and refetch items
 * through itemsManager. List and dropdown actions come back through the
 * LocalUtilityCostsFragmentView interface, reached by weak references from itemsManager and the
 * dropdown listener. A removal shows a loading indicator that the ManageUtilityCosts form event
 * later hides.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.dropdown.SimpleAlignment
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownItemSelectionListener
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownStyleConfig
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.FragmentLocalutilitycostsBinding
import com.solbeno.oenoflow.fragments.settings.utilitycosts.form.AddCostTierFormModel
import com.solbeno.oenoflow.fragments.settings.utilitycosts.form.AddCostTierFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.models.UtilityCostsFormMode
import com.solbeno.oenoflow.generated.fragments.settings.utilitycosts.LocalUtilityCostsFragmentGen
import com.solbeno.oenoflow.models.getSiteDropdownItemsForSitesList
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.apimodels.Currency
import com.cyrovel.apimodels.Site
import com.cyrovel.apimodels.UtilityCostItem
import com.cyrovel.apimodels.UtilityType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.FormService
import com.cyrovel.services.SiteService
import com.cyrovel.services.UtilityCostService

import java.lang.ref.WeakReference

class LocalUtilityCostsFragment : LocalUtilityCostsFragmentGen(), LocalUtilityCostsFragmentView {

    private lateinit var binding: FragmentLocalutilitycostsBinding
    /**
     * Defaults to Settings and is changed only by getInstance, before the fragment is shown.
     */
    private var utilityCostsFormMode: UtilityCostsFormMode = UtilityCostsFormMode.Settings
    private var sitesList:List<Site>?=null;
    /**
     * Passed to every tier form; starts as USD and is replaced by the active site's currency
     * whenever the reported site has one.
     */
    private var selectedCurrency: Currency = Currency.uSD

    /**
     * Dropdown click listener, created in onCreate, holding this fragment only weakly.
     */
    private lateinit var uxEventsManager: LocalUtilityCostsUXEventsManager

    companion object {
        /**
         * The mode is set directly on the new instance rather than through arguments.
         */
        fun getInstance(formMode: UtilityCostsFormMode = UtilityCostsFormMode.Settings): LocalUtilityCostsFragment {
            val utilityCostsFrag = LocalUtilityCostsFragment()
            utilityCostsFrag.utilityCostsFormMode = formMode
            return utilityCostsFrag
        }
    }

    /**
     * The getter builds a new list on each access.
     */
    override val observables: MutableList<EMAppObservable<*, EMBaseFragment>> get() =
        mutableListOf(
            siteQuery.siteList,
            siteQuery.activeSite,
            formQuery.events
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (itemsManager as LocalUtilityCostsItemsManager).fragmentView = WeakReference<LocalUtilityCostsFragmentView>(this)
        uxEventsManager = LocalUtilityCostsUXEventsManager(WeakReference(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding= FragmentLocalutilitycostsBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        setupActionBar();
        // Fetches the items again on every resume.
        itemsManager?.fetchData()
        FirebaseService.logScreen("UtilityCostsViewController")
    }

    override fun onDestroy() {
        // Detaches the listener from the dropdown before the fragment is destroyed.
        binding.componentDropdown?.setItemClickCallback(null)
        super.onDestroy()
    }

    override fun setupActionBar() {
        delegate?.setupToolbar(
            TBOptions(
                listOf(backButton),
                listOf(),
                TBTitleOptions(
                    EMAppConfigManager.styleConfig?.navigationTitleColor,
                    EMAppConfigManager.styleConfig?.navigationBarColor,
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsTitle)
                )
            )
        )
    }


    override fun subscribeObservables() {
        siteQuery.siteList
            .subscribe(this, { data, cookie ->
                if (data?.size == 0) {
                    val companyId = SessionDaemon.shared.getCompanyId()
                    if (companyId != null) {
                        SiteService.sharedService.getSites(companyId)
                    }
                }
                sitesList=data
                // In Settings mode this refills the dropdown from the new list.
                setupUIForFormMode()
            })

        siteQuery.activeSite.subscribe(this, { data, cookie ->
            MachinesDaemon.shared.activeSite = data
            // Keeps the previous currency when the site is null or has no currency.
            this.selectedCurrency = data?.currency ?: selectedCurrency
            itemsManager?.fetchData()
        })

        // Only events of the ManageUtilityCosts form reach these callbacks.
        formQuery.events.subscribe(this, object: FormEventObservable(AccountFormId.ManageUtilityCosts){
            override fun onSuccess() {
                doneLoading()
                // In SingleSite mode a successful save also requests the company's sites again.
                if (utilityCostsFormMode == UtilityCostsFormMode.SingleSite) {


                    var companyId = SessionDaemon.shared.getCompanyId()

                    if (companyId != null) {
                        SiteService.sharedService.getSites(companyId)
                    }

                }
            }

            override fun onPending() {
                ;
            }

            override fun onInitial(){
                ;
            }

            override fun onError(details: EMJSError?){
                // Hides the indicator and resets the form, then shows the server message or a
                // generic one; context!! throws if the fragment is detached.
                doneLoading()
                POUtils.Dialogs.showWarningDialog(context!!, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle) , details?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage))
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIForFormMode()
    }

    private fun setupUIForFormMode() {
        when (this.utilityCostsFormMode) {
            UtilityCostsFormMode.Settings -> {
                initDropdownComponent()
                // The 54dp top margin places the list below the visible dropdown; SingleSite mode
                // sets it to zero.
                val px = EMDrawingUtils.dpToPx(requireContext(), 54)
                (binding.listContainer.getLayoutParams() as RelativeLayout.LayoutParams).setMargins(0, px, 0, 0)
            }

            UtilityCostsFormMode.SingleSite -> {
                binding.componentDropdown.setVisible( false)
                (binding.listContainer.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
            }
            else -> {}
        }
    }

    /**
     * Labels and styles the dropdown and hooks up the listener, then fills it from sitesList and
     * makes sure a site is selected; with no sites it stops after the styling.
     */
    private fun initDropdownComponent() {
        binding.componentDropdown
            ?.setDropdownLabel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsFilterTitle)
            )
            ?.let { dropdownComponent ->
                dropdownComponent.setDropdownStyleConfig(
                    DropdownStyleConfig().apply {
                        dropdownViewSelectedItemTextAlignment = SimpleAlignment.Right
                    }
                )
                    ?.setItemClickCallback(uxEventsManager)
            }

        val sites = sitesList
        if(sites.isNullOrEmpty()){ return }

        val dropdownItemsList = Site.getSiteDropdownItemsForSitesList(context, sites, false)
        binding.componentDropdown?.setItems(dropdownItems = dropdownItemsList)

        val site = MachinesDaemon.shared.activeSite
        var activeSiteId: String?
        if (site?.id == null ) {
            activeSiteId = dropdownItemsList[0].id
            SiteService.sharedService.selectSite(activeSiteId)
        } else {
            val siteId = MachinesDaemon.shared.activeSite?.id!!
            activeSiteId = siteId
            val sitesList = this.sitesList
            // The index in sitesList is used as the dropdown index; for sites A, B, C with B
            // active it is 1.
            val dropdownSelectedIndex = sitesList?.map{it.id}?.indexOf(siteId)
            // Only -1 takes this branch; a null index (null sitesList) goes to the else branch and
            // just reselects.
            if (dropdownSelectedIndex == -1) {
                // Active site is no longer in the list, fall back to the first one
                activeSiteId = dropdownItemsList[0].id
                SiteService.sharedService.selectSite(activeSiteId)
            } else {
                if (dropdownSelectedIndex != null) {
                    binding.componentDropdown?.setSelectedIdx(dropdownSelectedIndex)
                }
                // The active site is selected again even though it is already active.
                SiteService.sharedService.selectSite(activeSiteId)
            }
        }
    }

    /**
     * Opens the tier form prefilled from the existing item, with the current currency.
     */
    override fun showEditUtilityCostForModel(
        position: Int,
        utilityCostItem: UtilityCostItem
    ) {
        val formModel = AddCostTierFormModel(
            id = utilityCostItem.id,
            utility = utilityCostItem.type,
            tierMin = utilityCostItem.tierMinimum,
            tierMax = utilityCostItem.tierMaximum,
            costPerUnit = utilityCostItem.cost,
            currency = selectedCurrency
        )
        showUtilityCostForm(
            AddCostTierFragment.getInstance(
                model = formModel,
                utilityCostsFormMode = utilityCostsFormMode
            )
        )
    }

    override fun showEditUtilityCostForType(
        position: Int,
        utilityCostType: UtilityType
    ) {
        // A new tier of the given type: no id and no tier bounds or cost.
        val formModel = AddCostTierFormModel(
            id = null,
            utility = utilityCostType,
            tierMin = null,
            tierMax = null,
            costPerUnit = null,
            currency = selectedCurrency
        )

        showUtilityCostForm(
            AddCostTierFragment.getInstance(
                model = formModel,
                utilityCostsFormMode = utilityCostsFormMode
            )
        )
    }

    override fun addUtilityCost() {
        // Opens the form with no model and no mode.
        showUtilityCostForm(AddCostTierFragment())
    }

    private fun showUtilityCostForm(fragment: AddCostTierFragment) {
        // Nothing is shown when the fragment has no activity.
        activity?.let {
            EMFragManager.get(it).addFragment(
                R.id.modalFragmentContainer,
                fragment,
                transitionType = EMFragManager.TransitionType.SlideFromRight
            )
        }
    }


    /**
     * Shows the indicator, which the ManageUtilityCosts success or error callback hides; the
     * company id and active site id must both be set, or !! throws.
     */
    override fun removeUtilityCost(utilityCostId: String) {
        setLoading()
        UtilityCostService.sharedService.removeUtilityCost(companyId = CompanyDaemon.shared.companyId!!, siteId = MachinesDaemon.shared.activeSite?.id!!, itemId = utilityCostId)
    }

    override fun dropdownItemSelected(item: EMBaseDropdownItemDataModel) {
        // Data that is not a Site passes a null id to selectSite.
        val site = item.data as? Site
        SiteService.sharedService.selectSite(id = site?.id)
    }

    private fun setLoading(){
        delegate?.showActivityIndicator();

    }

    private fun doneLoading(){
        delegate?.hideActivityIndicator();
        // Resets the ManageUtilityCosts form state as part of every success and error handling.
        FormService.sharedService.resetForm(AccountFormId.ManageUtilityCosts.id)
    }

    /**
     * Forwards dropdown selections to the view while it is still reachable and drops them once it
     * has been collected.
     */
    class LocalUtilityCostsUXEventsManager(private var delegate: WeakReference<LocalUtilityCostsFragmentView>) :
        DropdownItemSelectionListener{
        override fun itemSelected(position: Int, item: EMBaseDropdownItemDataModel) {
            delegate.get()?.dropdownItemSelected((item))
        }
    }
}
