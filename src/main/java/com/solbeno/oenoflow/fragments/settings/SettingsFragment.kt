/*
 * Settings screen that sends taps on settings items to utility costs, notification settings,
 * password change or sign-out, and reloads itself after a locale change. The company list arrives
 * through the companyQuery observable into companyList. Both company-scoped screens go through
 * handleCompanySelection, which either reuses CompanyDaemon's last selected company or first shows
 * a single-selection picker built from that list. A chosen locale is stored in POPrefs and sent to
 * SessionService, and the SessionDaemon localization listener reloads the screen only if this
 * fragment set didChangeLocale. Sign-out clears session, company, site and machine state and
 * replaces the whole fragment stack with the login screen.
 */
package com.solbeno.oenoflow.fragments.settings

import android.os.Bundle
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.EMItemSelectionFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.comms.extensions.companyQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.OenoPollingManager
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.solbeno.oenoflow.fragments.settings.changepassword.ChangePasswordFragment
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsFragment
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsViewModel
import com.solbeno.oenoflow.fragments.settings.utilitycosts.LocalUtilityCostsFragment
import com.solbeno.oenoflow.generated.fragments.settings.SettingsFragmentGen
import com.cyrovel.ServiceLoader
import com.cyrovel.apimodels.Company
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.CompanyService
import com.cyrovel.services.MachineService
import com.cyrovel.services.SessionService
import com.cyrovel.services.SiteService
import java.lang.ref.WeakReference

class SettingsFragment : SettingsFragmentGen(), SettingsFragmentView {

    /**
     * Holds the last list delivered by the companyQuery subscription; until then it is empty, so
     * the company picker would list nothing.
     */
    private var companyList : List<Company> = ArrayList()
    /**
     * Set by localizationUpdated and cleared by the localization listener, so only locale changes
     * made from this screen cause a reload.
     */
    private var didChangeLocale = false
    /**
     * The getter builds a new list on every access, holding only the company list observable.
     */
    override val observables: MutableList<EMAppObservable<out Any, EMBaseFragment>> get() =
        mutableListOf(this.companyQuery.companyList)

    /**
     * The cast throws ClassCastException unless the generated base supplied a
     * SettingsItemsManager. It hands the manager a weak back-reference so the manager can reach
     * this SettingsFragmentView without keeping the fragment alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (itemsManager as SettingsItemsManager).fragmentView = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        // Items are refetched on every resume, including the resume that reloadFragment triggers
        // after a locale change.
        itemsManager?.fetchData()
        FirebaseService.logScreen("AccountSettingsViewController")
    }

    override fun onDestroyView() {
        // The listener is cleared before the view is torn down so its callback no longer reaches
        // this fragment.
        SessionDaemon.shared.setLocalizationUpdateListener(null)
        super.onDestroyView()
    }

    companion object {
        fun getInstance() : SettingsFragment =
            SettingsFragment()
    }

    /**
     * The listener reloads only while didChangeLocale is true, then resets the flag and registers
     * itself again; updates that arrive with the flag false are ignored.
     */
    private fun registerForLocalChanges() {
        SessionDaemon.shared.setLocalizationUpdateListener {
            if (didChangeLocale) {
                reloadFragment()
                didChangeLocale = false
                registerForLocalChanges()
            }
        }
    }

    override fun didReturnToFragment() {
        super.didReturnToFragment()
        itemsManager?.fetchData()
    }

    override fun subscribeObservables() {
        // The error argument is ignored, and companyList takes whatever list is delivered.
        this.companyQuery.companyList.subscribe(this, {list, error -> companyList = list})
        registerForLocalChanges()
    }

    override fun setupActionBar() {
        val navigationBarColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor
        val navigationTitleColor = EMAppConfigManager.getStyleConfig()?.navigationTitleColor
        delegate?.setupToolbar(
            options = TBOptions(
                listOf(TBTool(TBOptions.ToolType.IconTextBtn, EMBaseFragment.backIcon, backText, -1, backAction)),
                emptyList(),
                TBTitleOptions(
                    textColor = navigationTitleColor,
                    barColor = navigationBarColor,
                    text =
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsTitle)
                )
            )
        )
    }

    /**
     * Any item other than these three does nothing here.
     */
    override fun settingsItemTapped(item: SettingsItemsManager.SettingsItems) {
        when (item) {
            SettingsItemsManager.SettingsItems.LocalUtilityCosts -> { attemptShowLocalUtilityCosts() }
            SettingsItemsManager.SettingsItems.ChangePassword -> { changePassword() }
            SettingsItemsManager.SettingsItems.Signout -> { executeLogout() }
            else -> {  }
        }
    }

    override fun localizationUpdated(selectedLocaleKey: String) {
        // Returns early when the key equals the stored one, so choosing the current locale neither
        // sets didChangeLocale nor calls setLocale. context!! throws if the fragment is detached.
        if (selectedLocaleKey == POPrefs.get(context!!).selectedLocale) return
        POPrefs.get(context!!).selectedLocale = selectedLocaleKey
        didChangeLocale = true
        SessionService.sharedService.setLocale(selectedLocaleKey)
    }

    private fun changePassword() {
        activity?.let {
            EMFragManager.get(it).addFragment(R.id.modalFragmentContainer, ChangePasswordFragment(), EMFragManager.TransitionType.SlideFromRight)
        }
    }

    fun showLocalUtilityCosts() {
        activity?.let {
            EMFragManager.get(it).addFragment(LocalUtilityCostsFragment.getInstance())
        }
    }

    /**
     * The callback runs only after a company is fixed, either straight away or after the picker's
     * selection.
     */
    private fun attemptShowLocalUtilityCosts() = handleCompanySelection { showLocalUtilityCosts() }

    override fun attemptShowNotificationSettings(viewModel: NotificationSettingsViewModel) = handleCompanySelection { showNotificationSettings(viewModel) }

    private fun showCompanySelection(postSelectionCallback: () -> Unit) {
        activity?.let {
            val selectionFragment = EMItemSelectionFragment()
            var title = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsSelectCompany)
            // Each item uses its list index as the id and keeps the Company as data, so picking
            // index 1 selects companyList[1].
            var selectionItems = companyList.mapIndexed { index, company ->
                SelectionItem(index, company.name, "", company)
            }
            selectionFragment.singleSelectionProps = SingleSelectionProps(
                title = title,
                selectionItems = selectionItems.toMutableList(),
                shouldDismissAfterSelection = true
            )
            // On selection CompanyDaemon is told the company's id before postSelectionCallback
            // opens the target screen.
            selectionFragment.singleSelectionProps?.itemSelected = { selectedItem ->
                val selectedId = (selectedItem.data as Company).id
                CompanyDaemon.shared.companySelected(companyId = selectedId)
                postSelectionCallback()
            }
            EMFragManager.get(it).addFragment(selectionFragment)
        }
    }

    /**
     * With no stored id, a one-company list is recorded as the last selection, yet the picker is
     * still shown. For example, a single company with id 7 sets lastSelectedCompanyId to 7 and the
     * picker lists that one company. With a stored id, companySelected is called again and the
     * callback runs without the picker.
     */
    private fun handleCompanySelection(companySelectedCallback: () -> Unit) {
        if (CompanyDaemon.shared.lastSelectedCompanyId == null) {
            if (companyList.size == 1) {
                CompanyDaemon.shared.lastSelectedCompanyId = companyList.first().id
            }
            showCompanySelection(companySelectedCallback)
            return
        } else {
            CompanyDaemon.shared.companySelected(
                CompanyDaemon.shared.lastSelectedCompanyId!!
            )
            companySelectedCallback()
            return
        }
    }

    private fun showNotificationSettings(viewModel: NotificationSettingsViewModel) {
        activity?.let {
            EMFragManager.get(it).addFragment(NotificationSettingsFragment.getInstance(viewModel))
        }
    }

    /**
     * Polling stops first, then daemon and service selections are cleared. After that the login
     * flag is reset, the session is logged out and the service index is cleared, all before
     * navigation.
     */
    private fun executeLogout() {
        OenoPollingManager.shared.shutdown()

        SessionDaemon.shared.setUserRole(null)
        SessionDaemon.shared.setCompanyId(null)
        SessionDaemon.companyDaemon?.companyId = null
        SessionDaemon.companyDaemon?.lastSelectedCompanyId = null
        MachinesDaemon.shared.activeSite = null
        MachinesDaemon.shared.activeMachine = null

        CompanyService.sharedService.selectCompany(null)
        SiteService.sharedService.selectSite(null)
        MachineService.sharedService.selectMachine(null)

        SessionDaemon.shared.setDidLogin(false)
        SessionService.sharedService.logout()
        ServiceLoader.shared.clearFullIndex()

        // LoginFragment is added from the clearFragmentStack callback, so the login screen is the
        // only fragment left.
        EMFragManager.get(activity).apply {
            clearFragmentStack {
                addFragment(LoginFragment())
            }
        }
    }

    /**
     * Reloading only reruns onResume, which rebuilds the toolbar with the newly localized title
     * and refetches the items.
     */
    private fun reloadFragment() {
        onResume()
    }
}
