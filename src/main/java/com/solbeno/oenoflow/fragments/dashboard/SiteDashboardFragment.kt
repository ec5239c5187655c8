/*
 * Shows a company's site dashboard as a list with a production/maintenance segmented control and a
 * site dropdown, and sends the user's choices to shared services. onCreate reads companyId and
 * machineCount from the arguments and hands them, with a weak back-reference, to the list's items
 * manager. It also builds a UX events manager that relays segment and dropdown events back through
 * the SiteDashboardFragmentView interface. The site list arrives through an observable
 * subscription; it is cached in sitesList and passed to both the dropdown and the items manager.
 * The segmented control and dropdown are rebuilt when the view is created and when the user
 * returns to the fragment, while onResume refreshes the toolbar and starts a data fetch.
 */
package com.solbeno.oenoflow.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.EMRouter
import com.fenlavo.emobakotlin.widgets.dropdown.SimpleAlignment
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownItemSelectionListener
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownStyleConfig
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.companyQuery
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.FragmentSitedashboardBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.settings.SettingsFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.SiteDashboardFragmentGen
import com.solbeno.oenoflow.models.getSiteDropdownItemsForSitesList
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.Site
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.MachineService
import com.cyrovel.services.SiteService
import java.lang.ref.WeakReference
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

class SiteDashboardFragment: SiteDashboardFragmentGen(), SiteDashboardFragmentView {

    private var companyId = ""
    /**
     * Stays -1 unless getInstance sets it or onCreate restores it from the arguments.
     */
    private var machineCount = -1

    private lateinit var binding: FragmentSitedashboardBinding

    /**
     * subscribeObservables clears and refills this list, so repeated subscriptions do not pile up
     * entries.
     */
    override val observables = arrayListOf<EMAppObservable<*, EMBaseFragment>>()
    /**
     * Holds the last list from siteQuery and is empty until the first emission. It is reused to
     * rebuild the dropdown when the user returns to this fragment.
     */
    private var sitesList: List<Site> = arrayListOf()

    /**
     * Created in onCreate and null before that, so the safe calls skip registering listeners until
     * it exists.
     */
    private var uxEventsManager: SiteDashboardUXEventsManager? = null

    companion object {
        /**
         * Fields are set on the new instance and kept in its arguments, from which onCreate sets
         * them again on a fragment recreated by the system.
         */
        fun getInstance(companyId: String, machineCount: Int): SiteDashboardFragment {
            return SiteDashboardFragment().apply {
                this.companyId = companyId
                this.machineCount = machineCount
                arguments = Bundle().apply { putString("companyId", companyId); putInt("machineCount", machineCount) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field values serve as defaults, so a missing key keeps whatever getInstance
        // set.
        arguments?.let { companyId = it.getString("companyId", companyId); machineCount = it.getInt("machineCount", machineCount) }
        // Runs before the items manager is set up. A non-admin makes this fragment the navigation
        // root, which matches the settings button setupActionBar gives them in place of back.
        handleRootNavigationRules()
        //Provision delegate
        (itemsManager as SiteDashboardItemsManager).listFragmentDelegate = WeakReference(this)
        (itemsManager as SiteDashboardItemsManager).companyId = companyId
        (itemsManager as SiteDashboardItemsManager).machineCount = machineCount
        // The events manager reaches the fragment only through a WeakReference, so events that
        // arrive after the fragment is gone are dropped instead of keeping it alive.
        uxEventsManager = SiteDashboardUXEventsManager(WeakReference(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSitedashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun didReturnToFragment() {
        super.didReturnToFragment()
        // On return, the toolbar is rebuilt, the items manager's loading state is reset and its
        // subscription renewed. Then the segmented control and dropdown are rebuilt from the
        // cached sitesList.
        setupActionBar()
        (itemsManager as? SiteDashboardItemsManager)?.resetLoadingState()
        itemsManager?.subscribe()
        setupUIComponents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIComponents()
    }

    private fun setupUIComponents() {
        initSegmentedComponent()
        initDropdownComponent(sitesList)
    }

    override fun setupAdditionalEmptyViewLayoutParams(emptyView: View) {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Anchoring the empty view below segmentedControl keeps the filter control visible while
        // the empty view fills the rest of the parent.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.segmentedControl)
        emptyView.layoutParams = layoutParams
    }

    private fun initSegmentedComponent() {
        binding.segmentedControl.apply {
            // Clearing first stops repeated calls from onViewCreated and didReturnToFragment from
            // stacking duplicate segments. The selection always restarts at index 0, the
            // production title.
            removeAllSegments()
            addSegments(listOf(
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.siteOverviewProductionTitle),
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.siteOverviewMaintenanceTitle)
            ))
            setSelectedSegment(0)
            uxEventsManager?.let { addOnSegmentClickListener(it) }
        }
    }

    /**
     * Receives the tapped segment's label text, the same localized string that
     * SiteMachineDisplayFilterEnum.getLabel returns for the matching filter.
     */
    override fun segmentChanged(selectedItemLabel: String) {
        (itemsManager as FilterChangeDelegate).updateDisplayFilterSelection(selectedItemLabel)
    }

    private fun initDropdownComponent(sitesList: List<Site>) {
        binding.componentDropdown.apply {
            // Items are set before the empty check, so an empty list still reaches setItems.
            setDropdownLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsFilterTitle)).let {
                val styleConfig = DropdownStyleConfig()
                styleConfig.dropdownViewSelectedItemTextAlignment = SimpleAlignment.Right
                it.setDropdownStyleConfig(styleConfig)
                        .setItems(Site.getSiteDropdownItemsForSitesList(this@SiteDashboardFragment.context, sitesList))
            }
        }
        // With no sites, no click callback is attached and no selection is made.
        if (sitesList.isEmpty()) return
        binding.componentDropdown.setItemClickCallback(uxEventsManager)

        val activeSite = MachinesDaemon.shared.activeSite
        if (activeSite?.id != null) {
            val indexOf = sitesList.map { it.id }.indexOf(activeSite.id)
            // The selected index is one past the site's position in sitesList. For example, an
            // active site at position 1 selects index 2, and an active site missing from the list
            // gives indexOf -1 and so index 0.
            binding.componentDropdown.setSelectedIdx(indexOf + 1)
        }
    }

    /**
     * Alert taps are accepted but ignored here.
     */
    override fun alertTapped(machineId: String, alert: Alert) {}

    private fun handleRootNavigationRules() {
        if (!SessionDaemon.shared.isAdmin()) {
            isRootLevelParent = true
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        itemsManager?.fetchData()
        // Logged on every resume, not only on first creation.
        FirebaseService.logScreen("SiteOverviewViewController")
    }

    override fun onDestroyView() {
        // Listeners are detached before super.onDestroyView, while binding still points at the old
        // views, so those views drop their references to the events manager.
        uxEventsManager?.let { binding.segmentedControl.removeOnSegmentClickListener(it) }
        binding.componentDropdown.setItemClickCallback(null)
        super.onDestroyView()
    }

    override fun subscribeObservables() {
        observables.clear()
        observables.add(companyQuery.activeCompany)
        observables.add(siteQuery.siteList)

        // The handler for the active company does nothing with the values it receives.
        companyQuery.activeCompany.subscribe(this) { _, _ -> }

        // Each emission replaces the cached list, rebuilds the dropdown and hands the list to the
        // items manager. The safe cast skips that last step if itemsManager is of another type.
        siteQuery.siteList.subscribe(this) { sitesList: List<Site>, _ ->
            this.sitesList = sitesList
            initDropdownComponent(sitesList)
            (itemsManager as? SiteDashboardItemsManager)?.sitesList = sitesList
        }
    }

    override fun setupActionBar() {
        val navigationBarColor = EMAppConfigManager.styleConfig?.navigationBarColor
        val navigationTitleColor = EMAppConfigManager.styleConfig?.navigationTitleColor
        val leftTools = arrayListOf<TBTool>()
        val settingsBtn = TBTool(
                type = TBOptions.ToolType.IconBtn,
                icon = R.drawable.icon_settings_svg,
                color = -1,
                action = { openSettings() }
        )
        // Admins get the inherited backButton and everyone else gets settings, which matches the
        // root-level navigation set in handleRootNavigationRules.
        if (SessionDaemon.shared.isAdmin()) {
            leftTools.add(backButton)
        } else {
            leftTools.add(settingsBtn)
        }
        delegate?.setupToolbar(TBOptions(
                leftOptions = leftTools,
                rightOptions = emptyList(),
                titleOptions = TBTitleOptions(
                        textColor = navigationTitleColor,
                        barColor = navigationBarColor,
                        text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.siteOverviewTitle)
                )
        ))
    }

    override fun machineSelected(machineId: String, siteId: String) {
        // The active machine id is set at once, while the machine selection and navigation wait
        // for the selectSite callback.
        MachinesDaemon.shared.activeMachineId = machineId
        SiteService.sharedService.selectSite(siteId) {
            MachineService.sharedService.selectMachine(machineId)
            // If the fragment is detached by the time the callback runs, activity is null and no
            // screen is pushed.
            activity?.let { EMFragManager.get(it).addFragment(MachineTabControllerFragment.getInstance(companyId, machineId)) }
        }
    }

    private fun openSettings() {
        activity?.let { EMFragManager.get(it).addFragment(SettingsFragment.getInstance()) }
    }

    override fun didReceiveRouteVars(vars: List<EMRouter.RouteSegmentModel.RouteVar>?) {
        super.didReceiveRouteVars(vars)
        // Only route variables named companyId are used. Each one updates the field and notifies
        // CompanyDaemon, so with duplicates the last one wins, and a null or empty list changes
        // nothing.
        if (!vars.isNullOrEmpty()) vars.forEach { item ->
            if (item.variableName == "companyId") {
                companyId = item.variableValue
                CompanyDaemon.shared.companySelected(companyId)
            }
        }
    }

    /**
     * Relays UI events without holding the fragment strongly. Segment clicks go back through the
     * view interface, while dropdown choices go straight to SiteService.
     */
    class SiteDashboardUXEventsManager(private var delegate: WeakReference<SiteDashboardFragmentView>) : OnSegmentClickListener<String>, DropdownItemSelectionListener {

        override fun onSegmentClick(segmentViewHolder: SegmentViewHolder<String>) {
            val segmentData = segmentViewHolder.segmentData
            delegate.get()?.segmentChanged(segmentData)
        }

        override fun itemSelected(position: Int, item: EMBaseDropdownItemDataModel) {
            val site = item.data as? Site
            // An item whose data is not a Site passes a null id to selectSite.
            SiteService.sharedService.selectSite(site?.id)
        }
    }
}
