/*
 * Mirrors session state from the sessionQuery observables into local fields while the app is
 * active and ties a CompanyDaemon's lifetime to the logged-in flag. appBecameActive subscribes to
 * each observable, and appBecameInActive stores the last active time and unsubscribes them; the
 * isSubscribed flag makes repeated calls do nothing. Locale messages are pushed into the shared
 * localizer. executeLogout clears the selections held here and in other daemons and services, logs
 * out, and replaces the screen stack with the login screen.
 */
package com.solbeno.oenoflow.daemons

import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.cyrovel.ServiceLoader
import com.cyrovel.UserRole
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.CompanyService
import com.cyrovel.services.MachineService
import com.cyrovel.services.SessionService
import com.cyrovel.services.SiteService

import java.util.Date
import java.util.LinkedHashMap

import timber.log.Timber

class SessionDaemon : NavigationDaemonBase() {

    private var userRole: UserRole? = null

    private var localizationUpdated: (() -> Unit)? = null
    private var userEmail: String? = null
    /**
     * Stays at this default until localeChanges emits or setSelectedLocaleCode is called.
     */
    private var locale : String = "en-US"
    private var siteId: String? = null
    private var companyId: String? = null
    var isPallUser = false
    private var localeMessages: Map<String, String> = LinkedHashMap()
    /**
     * Acts only on a real change, so assigning the same value twice does not set up or tear down
     * the company daemon a second time.
     */
    var isLoggedIn = false
        set(value) {
            if (field == value) return
            field = value

            if (value) {
                setupCompanyDaemon()
            } else {
                tearDownCompanyDaemon()
            }
        }

    private var didLogin = false

    companion object {
        private var _shared: SessionDaemon? = SessionDaemon()
        /**
         * Recreated on first read after reset(), so reset followed by shared gives an instance
         * with default fields and no subscriptions.
         */
        var shared: SessionDaemon
            get() {
                if (_shared == null) _shared = SessionDaemon()
                return _shared!!
            }
            set(value) { _shared = value }

        var companyDaemon: CompanyDaemon? = null

        var localizer: OenoflowLocalizer = OenoflowLocalizer.shared

        fun reset() { _shared = null }
    }

    fun setLocalizationUpdateListener(localizationUpdated: (() -> Unit)?) {
        this.localizationUpdated = localizationUpdated
    }

    fun getSelectedLocaleCode(): String {
        return locale
    }

    /**
     * Updates the local code and the service, but the localizer only changes when localeChanges
     * emits.
     */
    fun setSelectedLocaleCode(localeCode: String) {
        locale = localeCode
        SessionService.sharedService.setLocale(localeCode)
    }

    fun getDidLogin(): Boolean {
        return didLogin
    }

    fun setDidLogin(value: Boolean) {
        didLogin = value
    }

    fun getUserEmail(): String? {
        return userEmail
    }

    fun setUserEmail(value: String?) {
        userEmail = value
    }

    fun getUserRole(): UserRole? {
        return userRole
    }

    fun setUserRole(value: UserRole?) {
        userRole = value
    }

    fun getCompanyId(): String? {
        return companyId
    }

    fun setCompanyId(value: String?) {
        companyId = value
    }

    fun getSiteId(): String? {
        return siteId
    }

    fun setSiteId(value: String?) {
        siteId = value
    }

    /**
     * A null role returns false here and also from isOperator, so an unknown role counts as
     * neither operator nor non-operator.
     */
    fun isNotOperator(): Boolean {
        userRole?.let {
            if (it != UserRole.Operator) return true
        }
        return false
    }

    fun isAdmin(): Boolean {
        userRole?.let {
            if (it == UserRole.Admin) return true
        }
        return false
    }

    fun isSupervisor(): Boolean {
        userRole?.let {
            if (it == UserRole.Supervisor) return true
        }
        return false
    }

    fun isOperator(): Boolean {
        userRole?.let {
            if (it == UserRole.Operator) return true
        }
        return false
    }

    private fun setupCompanyDaemon() {
        // Both the isLoggedIn setter and appBecameActive call this, and this check keeps the
        // daemon from being set up twice.
        if (companyDaemon != null) return
        companyDaemon = CompanyDaemon.shared
        companyDaemon?.setupDaemon()
    }

    private fun tearDownCompanyDaemon() {
        // Runs only while a daemon is held; clearing the field lets the next setup fetch
        // CompanyDaemon.shared again.
        companyDaemon?.let {
            it.tearDownDaemon()
            companyDaemon = null
            CompanyDaemon.shared.tearDownDaemon()
        }
    }

    private fun subscribeToLoggedIn() {
        sessionQuery.isLoggedIn.subscribe(this) { value, _ ->
            isLoggedIn = value
        }
    }

    fun appBecameActive() {
        // Stops a second activation from adding duplicate subscriptions.
        if (isSubscribed) return

        // A daemon still held from before going inactive gets its observables back here.
        companyDaemon?.setupDaemon()

        subscribeToLoggedIn()

        sessionQuery.userEmail.subscribe(this) { value, _ ->
            setUserEmail(value)
        }

        sessionQuery.userRole.subscribe(this) { value, _ ->
            setUserRole(value)
        }

        sessionQuery.isPallUser.subscribe(this) { value, _ ->
            Timber.d("isPallUser: $value")
            isPallUser = value
        }

        sessionQuery.company.subscribe(this) { value, _ ->
            setCompanyId(value)
        }

        sessionQuery.site.subscribe(this) { value, _ ->
            setSiteId(value)
        }

        sessionQuery.localeChanges.subscribe(this) { value, _ ->
            locale = value
            localizer.localeCode = value
        }

        // The dictionary is stored under whatever locale the field holds at that moment, which is
        // the code from localeChanges or the setter.
        sessionQuery.localeMessages.subscribe(this) { value, _ ->
            localeMessages = value
            localizer.setLocaleDictionary(locale, value)
            localizer.setLocale(locale)
            localizationUpdated?.invoke()
            // The listener is cleared after it runs, so each setLocalizationUpdateListener
            // registration fires at most once.
            localizationUpdated = null
        }

        // Does nothing if a daemon is already held, for example one restored just above.
        setupCompanyDaemon()

        isSubscribed = true
    }

    fun appBecameInActive() {
        if (!isSubscribed) return
        // Written before unsubscribing, so checkLastActiveDate can measure the gap on the next
        // activation.
        setLastActiveDate()

        sessionQuery.userEmail.unsubscribe(this)
        sessionQuery.userRole.unsubscribe(this)
        sessionQuery.isPallUser.unsubscribe(this)
        sessionQuery.company.unsubscribe(this)
        sessionQuery.site.unsubscribe(this)
        sessionQuery.isLoggedIn.unsubscribe(this)
        sessionQuery.localeChanges.unsubscribe(this)
        sessionQuery.localeMessages.unsubscribe(this)

        companyDaemon?.unsubscribeObservables()
        isSubscribed = false
    }

    fun setLastActiveDate() {
        POPrefs.instance?.lastActiveDate = Date()
    }

    // Logs out when the app has been inactive for more than 2 minutes
    fun checkLastActiveDate(activity: POActivity, callback: (() -> Unit)?) {
        // With no stored date, the epoch makes the difference very large, so the user is logged
        // out.
        val lastActiveDate = POPrefs.instance?.lastActiveDate ?: Date(0)
        val timeElapsed = EMJavaDateUtils.getTimeDifferenceMins(lastActiveDate, Date())
        // The test is strictly greater than, so a difference of exactly 2 keeps the session.
        if (timeElapsed > 2) {
            executeLogout(activity)
        }
    }

    /**
     * Empty because this daemon's work runs through appBecameActive and appBecameInActive.
     */
    override fun tearDownDaemon() {

    }

    override fun setupDaemon() {

    }

    /**
     * Polling is stopped first, then local, daemon and service selections are reset to null, and
     * only then is the session logged out and the index cleared.
     */
    fun executeLogout(activity: POActivity) {
        OenoPollingManager.shared.shutdown()
        userRole = null
        companyId = null
        companyDaemon?.companyId = null
        companyDaemon?.lastSelectedCompanyId = null
        MachinesDaemon.shared.activeSite = null
        MachinesDaemon.shared.activeMachine = null
        CompanyService.sharedService.selectCompany(null)
        SiteService.sharedService.selectSite(null)
        MachineService.sharedService.selectMachine(null)
        didLogin = false

        SessionService.sharedService.logout()

        ServiceLoader.shared.clearFullIndex()

        val fragManager = EMFragManager.get(activity)
        // The login screen is added in the completion callback, so it goes onto an already empty
        // stack.
        fragManager.clearFragmentStack {
            fragManager.addFragment(LoginFragment())
        }
    }
}
