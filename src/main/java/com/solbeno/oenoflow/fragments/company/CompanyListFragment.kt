/*
 * Shows the company list as a root-level screen, rebuilding its toolbar and fetching data on every
 * resume and whenever the session locale changes. The items manager is given a weak reference to
 * this fragment, which it can use through the CompanyListFragmentView callbacks to rebuild the
 * alphabetical quick-scroll track and to report a chosen company. Choosing a company marks it
 * selected, drops that company's cached machines index when it differs from the last one chosen,
 * and pushes the site dashboard. Returning to this screen clears the selected company and site and
 * stops polling.
 */
package com.solbeno.oenoflow.fragments.company

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.andraskindler.quickscroll.QuickScroll
import com.andraskindler.quickscroll.QuickScrollable
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.components.QuickScrollTrackDisplayComponent
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.OenoPollingManager
import com.solbeno.oenoflow.databinding.FragmentCompanylistBinding
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.settings.SettingsFragment
import com.solbeno.oenoflow.generated.fragments.company.CompanyListFragmentGen
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.apimodels.Alert
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class CompanyListFragment :
        CompanyListFragmentGen(),
        CompanyListFragmentView {

    private lateinit var binding: FragmentCompanylistBinding
    private var alphabetView: QuickScrollTrackDisplayComponent? = null
    /**
     * Last locale code seen from localeChanges; it stays null until the first emission.
     */
    private var selectedLocaleCode: String? = null
    /**
     * Id of the last company opened from this list, compared in companySelected to decide whether
     * the cached machines index is cleared.
     */
    var previousCompanyId: String = ""

    override val emptyViewBelowView: View
        get() = binding.swipeRefreshLayout

    /**
     * Builds a new list on each access; locale changes are the only observable.
     */
    override val observables: MutableList<EMAppObservable<*, EMBaseFragment>>
        get() = mutableListOf(sessionQuery.localeChanges)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRootLevelParent = true
        (itemsManager as CompanyListItemsManager).listFragmentDelegate = WeakReference(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCompanylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        // Data is fetched again on every resume, not only on first display.
        itemsManager?.fetchData()
        FirebaseService.logScreen("CompaniesListViewController")
    }

    override fun didReturnToFragment() {
        super.didReturnToFragment()
        // Coming back here ends the drill-down, so the selected company and site are cleared and
        // machine polling stops.
        CompanyDaemon.shared.clearSelectedCompany()
        MachinesDaemon.shared.clearSelectedSite()
        OenoPollingManager.shared.stopPolling()
    }

    override fun subscribeObservables() {
        sessionQuery
                .localeChanges
                .subscribe(this) { t, _ ->
                    // Reload only when the locale actually changes after the first emission
                    if (selectedLocaleCode != null && selectedLocaleCode != t) {
                        reloadFragment()
                    }
                    // The code is stored after the check. For example, null then "en" only records
                    // "en", while "en" then "fr" reloads.
                    selectedLocaleCode = t
                }
    }

    private fun reloadFragment() {
        setupActionBar()
        itemsManager?.fetchData()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun setupActionBar() {
        val titleOptions = TBTitleOptions(
                textColor = EMAppConfigManager.styleConfig?.navigationTitleColor,
                barColor = EMAppConfigManager.styleConfig?.navigationBarColor,
                text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.companiesTitle))
        // Settings is the only tool; the overflow tool list stays empty.
        val tools = ArrayList<TBTool>()
        val otherTools = ArrayList<TBTool>()
        tools.add(TBTool(TBOptions.ToolType.IconBtn, R.drawable.icon_settings_svg, -1) {
            openSettings()
        })

        delegate?.setupToolbar(TBOptions(tools, otherTools, titleOptions))
    }

    private fun openSettings() {
        EMFragManager.get(context as FragmentActivity).addFragment(SettingsFragment.getInstance())
    }

    override fun updateQuickScroll(quickScrollValuesList: MutableList<String>) {
        // Returns when the fragment has no context, which requireContext below would otherwise
        // fail on.
        if (context == null) return
        alphabetView?.let { binding.listContainer.removeView(it) }

        alphabetView = QuickScrollTrackDisplayComponent(requireContext()).also {
            it.setupTrackForValues(quickScrollValuesList)
        }
        // Any earlier track view is removed before this one is added, so repeated calls keep a
        // single track in the list container.
        binding.listContainer.addView(alphabetView)
        // Ties the scroller to the recycler view, using the items manager as its data source, so
        // the manager must implement QuickScrollable.
        binding.quickscroll.init(0, binding.recyclerView, itemsManager as QuickScrollable, 0)
        binding.quickscroll.setFixedSize(2)
        binding.quickscroll.setPopupColor(QuickScroll.GREY_DARK, QuickScroll.GREY_DARK, 1, Color.WHITE, 10f)
        binding.quickscroll.setTextPadding(20, 20, 20, 20)

        // Size the scroller to the track once it has been laid out
        alphabetView?.post {
            // Runs after layout, when the track's width and height are known, so the scroller
            // matches the track's size.
            binding.quickscroll.layoutParams = RelativeLayout.LayoutParams(alphabetView!!.width, alphabetView!!.height)
            (binding.quickscroll.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_VERTICAL)
            (binding.quickscroll.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_END)
        }
    }

    override fun companySelected(companyId: String, machineCount: Int) {
        // The completion callback passed here does nothing.
        CompanyDaemon.shared.companySelected(companyId, {})
        // Selecting A and then A again keeps A's index, but selecting A and then B clears B's
        // index so its machines load fresh.
        if (previousCompanyId != companyId) {
            ServiceLoader.shared.clearIndexForKey(ServiceMethod.getMachines, companyId)
        }

        previousCompanyId = companyId
        (context as? FragmentActivity)?.let { activity ->
            activity.runOnUiThread {
                EMFragManager.get(activity).addFragment(SiteDashboardFragment.getInstance(companyId, machineCount))
            }
        }
    }

    /**
     * Alert taps are ignored on this screen.
     */
    override fun alertTapped(alert: Alert) {}
}
