/*
 * Hosts the app's fragment UI on top of a JavaScript bridge that runs in a WebView, and routes
 * deep links and push notifications once the bridge and localization are ready. onCreate and
 * onNewIntent store a pending link URI or notification extras. The first onResume schedules bridge
 * setup 200 ms later. handleInitialNavigation shows the splash, arms a one-shot localization
 * listener and installs the bridge's didStart callback, which sets jsBridgeIsLoaded. Later resumes
 * check the session, route pending links through loadRootFragmentAndDeepLink and restart polling.
 * The four boolean flags are shared between these paths, and a pending route counts as consumed
 * once its field is set back to null.
 */
package com.solbeno.oenoflow.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.devtools.DebugModalFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.widgets.EMActivityIndicator
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.ToolBarController
import com.fenlavo.emobakotlin.widgets.toolbar.ToolbarSetupDelegate
import com.jakewharton.threetenabp.AndroidThreeTen
import com.welsarix.config.ConfigLoader
import com.welsarix.engine.EMJSEngine
import com.welsarix.localization.LocaleUtils
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.application.POApplication
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.comms.routing.DeepLinkHandler
import com.solbeno.oenoflow.comms.routing.POApplicationRouter
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.services.firebase.push.OenoPushNotificationHelper
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.components.indicator.POLoadingView
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.OenoPollingManager
import com.solbeno.oenoflow.daemons.OenoPollingOptions
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.di.component.ActivityComponent
import com.solbeno.oenoflow.di.component.DaggerActivityComponent
import com.solbeno.oenoflow.di.module.ActivityModule
import com.solbeno.oenoflow.fragments.security.splash.SplashFragment
import com.solbeno.oenoflow.fragments.uitest.UITesterFragment
import com.solbeno.oenoflow.models.data.NotificationModel
import com.google.firebase.installations.FirebaseInstallations
import com.cyrovel.ErrorHandlerDelegate
import com.cyrovel.POJSBridge
import com.cyrovel.ServiceLoader
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

/**
 * Acts as the fragment delegate and debug-menu delegate for the base activity. Most work is
 * deferred with java.util.Timer, whose tasks run on a background thread, so each task posts its
 * body back with runOnUiThread before touching views or fragments.
 */
class POActivity : EMBaseActivity(), EMBaseFragment.FragmentDelegate, EMBaseActivity.DebugMenuDelegate {

    /**
     * Stays null until setupActivityIndicatorView runs during the delayed bridge setup, so
     * showActivityIndicator and hideActivityIndicator do nothing before then.
     */
    var activityIndicator: EMActivityIndicator? = null

    var toolbarController: ToolBarController? = null

    var coordinatorLayout: CoordinatorLayout? = null

    var warningDialog: Dialog? = null

    /**
     * Pending deep-link URI, set from an intent's data and cleared after
     * DeepLinkHandler.handleDeepLink consumes it; a non-null value means routing is still owed.
     */
    var deepLinkUri: Uri? = null

    /**
     * Pending push-notification extras, cleared after the router's handlePushNotification consumes
     * them.
     */
    var deepLinkExtras: Bundle? = null

    private var component: ActivityComponent? = null

    /**
     * Stays false until the first call to loadRootFragmentAndDeepLink, which uses it to tell the
     * launch pass from later routing passes.
     */
    private var didLoadRoot = false
    /**
     * Set only by the bridge's didStart callback; while it is false, onResume does no session,
     * routing or polling work.
     */
    private var jsBridgeIsLoaded = false
    /**
     * Makes sure the bridge setup timer is scheduled at most once, even if onResume runs again
     * before the bridge has started.
     */
    private var bridgeSetupStarted = false
    /**
     * Records that the localization update has arrived, so a resume can route right away instead
     * of waiting for the listener.
     */
    private var localizationIsLoaded = false

    override var networkReconnectedCallback: (() -> Unit)? = {}

    /**
     * Builds the Dagger component lazily on first use and reuses it afterwards. The application
     * must be a POApplication, or the cast throws.
     */
    fun component(): ActivityComponent {
        if (component == null) {
            component = DaggerActivityComponent.builder()
                    .appComponent((application as POApplication).component)
                    .activityModule(ActivityModule(this))
                    .build()
        }
        return component!!
    }

    override fun injectActivity() {
        component().inject(this)
    }

    /**
     * A data URI takes priority. Extras are stored only when the intent carries the
     * NOTIFICATION_DETAILS key, so an ordinary launcher start leaves both fields null. Both fields
     * are filled before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (this.intent.data != null && this.intent.data != null) {
            deepLinkUri = this.intent.data
        } else if (this.intent.hasExtra("NOTIFICATION_DETAILS")) {
            deepLinkExtras = this.intent.extras
        }
        AndroidThreeTen.init(this) // timezone conversion
        FirebaseService.instance.init(this)
        POPrefs.get(this)
        super.onCreate(savedInstanceState)

        // find bind views
        toolbarController = this.findViewById(R.id.toolbarController)
        coordinatorLayout = this.findViewById(R.id.coordinatorLayout)
    }

    /**
     * Builds an intent back to this activity with CLEAR_TOP and a JSON details string under the
     * same NOTIFICATION_DETAILS key that onCreate checks. It then posts it through the push
     * helper, so tapping the notification takes the notification routing path.
     */
    private fun createTestNotification() {
        val intent = Intent(this@POActivity, POActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val detailsString = """{"pinpoint.jsonBody":"{\"machineModel\":\"\",\"companyId\":\"101\",\"machineId\":\"10001\",\"timezone\":\"America\\/New York\",\"siteId\":\"1001\",\"machineName\":\"North Machine I\"}","pinpoint.notification.body":"Malfunction valve: V09","pinpoint.campaign.campaign_id":"_DIRECT","pinpoint.notification.silentPush":"0"}
"""
        intent.putExtra("NOTIFICATION_DETAILS", detailsString)
        OenoPushNotificationHelper.getInstance(this@POActivity).sendNotification(NotificationModel("Pall Test", "Test Notification"), intent)
    }

    /**
     * Polling is stopped only once the JS engine's shared instance exists, that is, after bridge
     * setup. The last-active date stored here is what the next onResume passes through
     * checkLastActiveDate.
     */
    override fun onPause() {
        if (EMJSEngine._shared != null) {
            OenoPollingManager.shared.stopPolling()
        }

        SessionDaemon.shared.setLastActiveDate()
        super.onPause()
    }

    /**
     * Takes one of three paths: once the bridge is loaded it does session, routing and polling
     * work; on the first resume it schedules bridge setup; otherwise it only sets the status bar
     * colour.
     */
    override fun onResume() {
        super.onResume()
        if (jsBridgeIsLoaded) {

            SessionDaemon.shared.checkLastActiveDate(this, null)

            // handle deepLink or push notification
            if (this.deepLinkUri != null || this.deepLinkExtras != null) {
                // Once localization has loaded, routing runs now; before that, this listener fires
                // on the next localization update. It then clears itself so that routing runs only once.
                if (localizationIsLoaded) loadRootFragmentAndDeepLink()
                else SessionDaemon.shared.setLocalizationUpdateListener {
                    loadRootFragmentAndDeepLink()
                    localizationIsLoaded = true
                    SessionDaemon.shared.setLocalizationUpdateListener(null)
                }
            }

            // Start polling if not previously polling
            val updateTimer = Timer()
            updateTimer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                            // start or update polling with currentCompanyId and currentMachineId
                            val companyId = CompanyDaemon.shared.companyId
                            if (companyId != null) {
                                OenoPollingManager.shared.updatePolling(OenoPollingOptions(companyId, MachinesDaemon.shared.activeMachineId))
                            }

                            // background -> foreground transition
                            SessionDaemon.shared.appBecameActive()
                    }
                }
            }, 300)
        } else if (!bridgeSetupStarted) {
            // Set before the timer fires, so a second onResume within the 200 ms does not schedule
            // setup again.
            bridgeSetupStarted = true
            val weakSelfRef = WeakReference(this)
            val setupTimer = Timer()
            setupTimer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // initJSBridge loads the config and creates the WebView before the UI
                        // utilities, the indicator, the fragment settings and the locale are set
                        // up. weakSelfRef.get()!! throws if the activity has already been
                        // collected when the task runs.
                        initJSBridge()
                        POUIUtils.setupWithContext(weakSelfRef.get()!!)
                        setupActivityIndicatorView()
                        setupEmobaConfig()
                        handleLocale()
                        // getToken(true) forces a fresh installation token, and the
                        // activity-scoped listener stores it in preferences as the current device
                        // token.
                        FirebaseInstallations.getInstance().getToken(true).addOnSuccessListener(weakSelfRef.get()!!) { instanceIdResult ->
                            POPrefs.get(weakSelfRef.get()!!).currentDeviceToken = instanceIdResult.token
                            Timber.d("deviceToken updated")
                        }
                    }
                }
            }, 200)
        }
        setStatusBarColor(ContextCompat.getColor(this, R.color.blueGradientEnd))

    }

    /**
     * Unlike onCreate, this stores any extras, not only those with NOTIFICATION_DETAILS. The
     * stored values are picked up by the routing in the onResume that follows.
     */
    override fun onNewIntent(intent: Intent) {
        if (intent.data != null) {
            deepLinkUri = intent.data
        } else if (intent.extras != null) {
            deepLinkExtras = intent.extras
        }
        super.onNewIntent(intent)
    }

    /**
     * -1 is treated as "no colour", both for the input and for the adjusted colour from
     * getSafeColor. Since -1 is the same int as 0xFFFFFFFF, an opaque-white result also leaves the
     * bar unchanged.
     */
    private fun setStatusBarColor(statusBarColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusBarColor != -1) {
            val safeStatBarClr = EMColorUtils.getSafeColor(this, statusBarColor)
            if (safeStatBarClr != -1) {
                window.statusBarColor = safeStatBarClr
            }
        }
    }

    internal fun setupActivityIndicatorView() {
        // Adds the indicator at index childCount, which puts it last and drawn above the other
        // children of the coordinator layout, sized to fill it.
        activityIndicator = EMActivityIndicator(this)
        activityIndicator!!.setCustomLoadingView(POLoadingView(this), ContextCompat.getColor(this, R.color.bluePrimary))
        activityIndicator!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        coordinatorLayout?.addView(activityIndicator, coordinatorLayout!!.childCount)
    }

    /**
     * The WebView must be inflated into the content root before it can be found by id and handed
     * to POJSBridge together with the asset manager.
     */
    internal fun initJSBridge() {
        ConfigLoader.shared
                .loadConfig(this, "pallProd")
        val content: ViewGroup = findViewById(android.R.id.content)
        WebView.inflate(applicationContext, R.layout.component_main_webview, content)
        val wvMainContext = findViewById<WebView>(R.id.wvMainContext)
        POJSBridge.shared.initWithWebView(wvMainContext, this, applicationContext, assets)
    }

    internal fun setupEmobaConfig() {
        // Sets static hooks shared by every fragment: the handler that runs when the fragment
        // manager asks to confirm an exit, and the back-arrow drawable.
        EMFragManager.appExitDelegate = object : EMFragManager.AppExitDelegate {
            override fun appExitConfirm(activity: FragmentActivity?) {
                Toast.makeText(activity, "FAKSE", Toast.LENGTH_SHORT).show()
            }
        }
        EMBaseFragment.backIcon = R.drawable.icon_nav_back_arrow_svg
    }

    /**
     * Undoes what the didStart callback set up: it marks the session inactive and stops API error
     * watching. onDestroy repeats both and also tears down the bridge.
     */
    override fun onStop() {
        SessionDaemon.shared.appBecameInActive()
        ServiceLoader.shared.unRegisterApiErrorWatching()
        super.onStop()
    }

    override fun onDestroy() {
        POJSBridge.shared.onDestroy()
        SessionDaemon.shared.appBecameInActive()
        ServiceLoader.shared.unRegisterApiErrorWatching()
        super.onDestroy()
    }

    /**
     * Applies the stored preferred language and country codes to this activity's configuration.
     */
    internal fun handleLocale() {
        val localeUtils = LocaleUtils
        localeUtils.updateConfiguration(this, localeUtils.getPrefLangCode(this), localeUtils.getPrefCountryCode(this))
    }

    /**
     * Builds a fresh model on each read, carrying only the current app environment.
     */
    override val debugModalModel: DebugModalFragment.DebugModalModel
        get() {
            val model = DebugModalFragment.DebugModalModel()
            model.appEnv = POAppState.appEnvironment
            return model
        }

    override fun showActivityIndicator() {
        activityIndicator?.show()
    }

    override fun hideActivityIndicator() {
        activityIndicator?.hide()
    }

    /**
     * Returning false keeps the shake gesture from opening the debug menu.
     */
    override fun canShowShakeDebugMenu(): Boolean {
        return false
    }

    /**
     * Adds the splash, then arms a one-shot listener that routes on the first localization update
     * and then removes itself. loadBridge runs last, so the didStart hook is installed in this
     * same call.
     */
    override fun handleInitialNavigation() {
        val fm = EMFragManager.get(this)
        runOnUiThread {
            fm.currFragmentInstance
            val fragment: Fragment = SplashFragment()
            fm.addFragment(fragment)
        }

        // localization needs to be updated, await update before sending push notifications event or loadRootFragment deeplink
        SessionDaemon.shared.setLocalizationUpdateListener {
            loadRootFragmentAndDeepLink()
            localizationIsLoaded = true
            SessionDaemon.shared.setLocalizationUpdateListener(null)
        }
        loadBridge()
    }

    /**
     * In debug UI mode only the tester fragment is shown and didStart is never set.
     * jsBridgeIsLoaded then stays false, so onResume skips session, routing and polling work.
     */
    private fun loadBridge() {
        if (POAppState.debugUIComponents) {
            val uiTesterFrag: Fragment = UITesterFragment()
            val fm = EMFragManager.get(this)
            fm.addFragment(uiTesterFrag)
        } else {
            // setup ServiceLoader
            POJSBridge.shared.didStart = {
                ServiceLoader.shared.registerApiErrorWatching(object : ErrorHandlerDelegate {
                    // Registering the delegate starts API error watching; onStop and onDestroy
                    // unregister it.
                    override fun showErrorForService() {
                    }
                })
                SessionDaemon.shared.setSelectedLocaleCode(POPrefs.get(this).selectedLocale)
                SessionDaemon.shared.appBecameActive()
                jsBridgeIsLoaded = true
            }
        }
    }

    /**
     * Routes on the UI thread after 200 ms. A URI is handled straight away over the auth screens,
     * or after reloading the root when another screen is active. Pending extras are routed
     * directly after launch. Otherwise the splash and root are rebuilt. Example for a push that
     * launched the app: isLaunch is true and hasPendingRoute is true, so at 200 ms the last branch
     * hands the extras to the router and adds the splash, and the root loads about 500 ms later.
     */
    private fun loadRootFragmentAndDeepLink() {
        // A push that launched the app is routed as the root loads: without a session its route stays pending
        val isLaunch = !didLoadRoot
        didLoadRoot = true
        // Set when this task is armed for a pending link or push (a resume); an earlier task may consume it first.
        val hasPendingRoute = deepLinkUri != null || deepLinkExtras != null
        val weakSelfRef = WeakReference<FragmentActivity>(this)
        val fm = EMFragManager.get(this)
        val updateTimer = Timer()
        updateTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Already routed by another task: reloading the splash and root would replace the linked screen.
                    if (hasPendingRoute && deepLinkUri == null && deepLinkExtras == null) return@runOnUiThread
                    // Example for a URI with a screen other than the auth screens open: the check
                    // runs at 200 ms, the root reload at about 500 ms, and the link is handled 200
                    // ms after the reload calls back.
                    if (deepLinkUri != null) {
                        val currActiveFrag = fm.currFragmentInstance
                        // The class names are compared as plain strings, so renaming one of these
                        // fragments changes which branch runs. A null current fragment also takes
                        // the direct-handling branch.
                        if (
                                currActiveFrag?.javaClass?.simpleName != "LoginFragment"
                                && currActiveFrag?.javaClass?.simpleName != "ForgotPasswordFragment"
                                && currActiveFrag?.javaClass?.simpleName != "ChangePasswordFragment"
                                && currActiveFrag != null) {
                            // rootFragment will load in background
                            val rootLoadTimer = Timer()
                            rootLoadTimer.schedule(object : TimerTask() {
                                override fun run() {
                                    runOnUiThread {
                                        // Both callbacks given to
                                        // loadRootFragmentAsInitialFragment schedule the same 200
                                        // ms routing step, so the link is handled whichever one
                                        // runs.
                                        fm.loadRootFragmentAsInitialFragment({
                                            // timeout provides buffer time when rootfragment loads .. so other fragmnet can show after the root loads
                                            val deepLinkHandleTime = Timer()
                                            deepLinkHandleTime.schedule(object : TimerTask() {
                                                override fun run() {
                                                    runOnUiThread {
                                                        // handle deep link
                                                        val handler: DeepLinkHandler = POApplicationRouter.get(weakSelfRef) as DeepLinkHandler
                                                        // deepLinkUri may already have been consumed by another
                                                        // routing task 200 ms later; it is then skipped.
                                                        deepLinkUri?.let { handler.handleDeepLink(it) }
                                                        deepLinkUri = null
                                                    }
                                                }
                                            }, 200)
                                        },
                                                {
                                                    // The extra runOnUiThread only posts the timer
                                                    // setup; the routing itself still happens in the
                                                    // nested task.
                                                    runOnUiThread {
                                                        // timeout provides buffer time when rootfragment loads .. so other fragmnet can show after the root loads
                                                        val deepLinkHandleTime = Timer()
                                                        deepLinkHandleTime.schedule(object : TimerTask() {
                                                            override fun run() {
                                                                runOnUiThread {
                                                                    // handle deep link
                                                                    val handler: DeepLinkHandler = POApplicationRouter.get(weakSelfRef) as DeepLinkHandler
                                                                    deepLinkUri?.let { handler.handleDeepLink(it) }
                                                                    deepLinkUri = null
                                                                }
                                                            }
                                                        }, 200)
                                                    }
                                                })
                                    }
                                }
                            }, 300)
                        } else {
                            // handle deep link
                            runOnUiThread {
                                // This block runs on the UI thread, where runOnUiThread executes
                                // at once, so deepLinkUri is still the non-null value checked
                                // above when it is force-unwrapped.
                                val handler: DeepLinkHandler = POApplicationRouter.get(weakSelfRef) as DeepLinkHandler
                                handler.handleDeepLink(deepLinkUri!!)
                                deepLinkUri = null
                            }
                        }
                    } else if (deepLinkExtras != null && !isLaunch) { // notification
                        // This branch is reached only when deepLinkUri is null. It is fed by
                        // onNewIntent (a push tapped in the running app), which stores the extras
                        // only for an intent without data.
                        val router = POApplicationRouter.get(weakSelfRef)
                        // Extras are cleared right after routing, so a later task armed for the
                        // same push returns early at the check at the top.
                        router.handlePushNotification(deepLinkExtras!!)
                        deepLinkExtras = null
                    } else {
                        // On the launch pass, extras that are present are routed here before the
                        // splash and root are built. When nothing was pending, this only rebuilds
                        // the splash and root.
                        deepLinkExtras?.let { POApplicationRouter.get(weakSelfRef).handlePushNotification(it) }
                        deepLinkExtras = null
                        runOnUiThread {
                            // loadingFragment
                            fm.currFragmentInstance
                            val fragment = SplashFragment()
                            fm.addFragment(fragment)
                        }
                        // The root loads 500 ms after the splash is added, and the active fragment
                        // is read another 500 ms after the root reports back.
                        val updateTimer = Timer()
                        updateTimer.schedule(object : TimerTask() {
                            override fun run() {
                                runOnUiThread {
                                    fm.loadRootFragmentAsInitialFragment({

                                        val updateTimer = Timer()
                                        updateTimer.schedule(object : TimerTask() {
                                            override fun run() {
                                                runOnUiThread {
                                                    val activeFrag = EMFragManager.get(weakSelfRef.get()!!).currFragmentInstance
                                                    activeFrag?.javaClass?.simpleName
                                                }
                                            }
                                        },
                                                500)
                                    })
                                }
                            }
                        },
                                500)
                    }
                }
            }
        },
                200)
    }

    /**
     * Applies the style config to whatever fragment sits in the default container and in the modal
     * container, skipping any that is not an EMBaseFragment.
     */
    override fun setupActivityStyleFromConfig(config: EMStyleConfig) {
        var fragment = EMFragManager.get(this).findFragmentById(EMFragManager.defaultFragmentContainerId)
        if (fragment is EMBaseFragment) {
            fragment.setupDefaultStylesFromConfig(config)
        }
        fragment = EMFragManager.get(this).findFragmentById(EMFragManager.modalFragmentContainerId)
        if (fragment is EMBaseFragment) {
            fragment.setupDefaultStylesFromConfig(config)
        }
    }

    /**
     * The toolbar is made visible first and then hidden with GONE when the options ask for any
     * visibility other than VISIBLE. Only visible options reach setup, which receives the activity
     * and the callback.
     */
    override fun setupToolbar(options: TBOptions, toolbarSetupCallback: ToolbarSetupDelegate?) {
        toolbarController?.visibility = View.VISIBLE
        if (options == null) {
            toolbarController?.visibility = View.INVISIBLE
            return
        }
        if (options.visibility != View.VISIBLE) {
            toolbarController?.visibility = View.GONE
            return
        }
        toolbarController?.setup(this, options, toolbarSetupCallback)
    }

    /**
     * Delegates teardown to the controller, and does nothing if no toolbar was bound in onCreate.
     */
    override fun tearDownToolbar() {
        toolbarController?.tearDown()
    }

}
