/*
 * Abstract base activity that brings up shared app services before subclass content appears:
 * remote logging, a connectivity broadcast receiver, app, navigation and style config, then the
 * layout, styles, the debug menu helper and finally the subclass's own navigation. Subclasses
 * supply style application, initial navigation, optional injection and a reconnect callback. A
 * disconnect shows an indefinite snackbar that a reconnect dismisses. Everything registered in
 * onCreate is released in onDestroy. Back presses and activity results go to the fragment manager,
 * and touches outside a focused EditText hide the keyboard.
 */
package com.fenlavo.emobakotlin.activities

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.databinding.ActivityEmBinding
import com.fenlavo.emobakotlin.delegates.EMNetworkConnectivityCallback
import com.fenlavo.emobakotlin.fragments.devtools.DebugModalFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.EMAppState
import com.fenlavo.emobakotlin.services.EMDebugMenuHelper
import com.fenlavo.emobakotlin.services.EMRemoteLoggingService
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor
import com.fenlavo.emobakotlin.services.networkmonitoring.NetworkType
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.google.android.material.snackbar.Snackbar

abstract class EMBaseActivity: AppCompatActivity() {
    internal val LOG_TAG = "EMBaseActivity"
    /**
     * The same key is used to subscribe in setupStyles and to unsubscribe in onDestroy, so the two
     * must stay equal.
     */
    private val styleSubscriptionKey = "EMBaseActivity"
    /**
     * Set in onCreate and cleared in onDestroy; showSnackBar returns null while it is null.
     */
    private var binding: ActivityEmBinding? = null
    internal var snackbar: Snackbar? = null
    val networkConnectivityMonitor = EMNetworkConnectivityMonitor()
    /**
     * Invoked on every reconnect after the snackbar is dismissed; when null, a reconnect only
     * dismisses the snackbar.
     */
    abstract var networkReconnectedCallback: (() -> Unit)?

    internal var debugMenuHelper: EMDebugMenuHelper? = null

    abstract fun setupActivityStyleFromConfig(config: EMStyleConfig)

    abstract fun handleInitialNavigation()

    open fun injectActivity() {}

    interface DebugMenuDelegate {
        val debugModalModel: DebugModalFragment.DebugModalModel
        fun canShowShakeDebugMenu(): Boolean
    }

    /**
     * Loads the app config and the navigation config
     */
    fun initializeAppConfig() {
        EMAppConfigManager.loadAppConfig(this)
        EMAppConfigManager.initNavigationConfig(this)
    }

    /**
     * Loads the base styles config
     */
    fun initializeBaseStyling() {
        EMAppConfigManager.loadStylesConfig(this)
    }

    /**
     * Applies the style already loaded, if any, then subscribes so later style changes re-run the
     * same steps; the status bar gets the navigation bar color darkened by a factor of 0.4.
     */
    fun setupStyles() {
        EMAppConfigManager.styleConfig?.let {
            setupActivityStyleFromConfig(it)
            EMAppConfigManager.styleConfig?.let { styleConfig ->
                window.statusBarColor = EMColorUtils.darken(styleConfig.navigationBarColor, 0.4);
            }
        }

        EMAppConfigManager.subscribeForStyleChanges(styleSubscriptionKey) {
            setupActivityStyleFromConfig(it)
            EMAppConfigManager.styleConfig?.let { styleConfig ->
                window.statusBarColor = EMColorUtils.darken(styleConfig.navigationBarColor, 0.4);
            }
        }
    }

    /**
     * Config loading and injection run before super.onCreate, and handleInitialNavigation runs
     * last, once the content view, styles and debug helper exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initLogging()
        initializeNetworkMonitor()
        initializeAppConfig()
        initializeBaseStyling()
        injectActivity()

        super.onCreate(savedInstanceState)

        binding = ActivityEmBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        supportActionBar?.hide()
        setupStyles()
        debugMenuHelper = EMDebugMenuHelper(this)
        debugMenuHelper?.init()
        handleInitialNavigation()
    }

    /**
     * The debug helper resumes after the framework and pauses before it, mirroring each other.
     */
    override fun onResume() {
        super.onResume()
        debugMenuHelper?.onResume()
    }

    override fun onPause() {
        debugMenuHelper?.onPause()
        super.onPause()
    }

    /**
     * Undoes onCreate: clears shared app state and prefs, unregisters the receiver from
     * initializeNetworkMonitor and drops the style subscription; logging is disconnected only
     * under the same flag that connected it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EMAppState.clearContext()
        EMPrefs.destroy()

        unregisterReceiver(this.networkConnectivityMonitor)
        EMAppConfigManager.unsubscribeFromStyleChanges(styleSubscriptionKey)
        binding = null

        if (EMAppState.emLoggingEnabled) EMRemoteLoggingService.getInstance().disconnect()
    }

    /**
     * super is not called, so whether the activity closes on back is left entirely to the fragment
     * manager.
     */
    override fun onBackPressed() {
        EMFragManager.get(this).handleBackPress()
    }

    private fun initializeNetworkMonitor() {
        // The callback is stored on the monitor class rather than this instance, so the activity
        // that most recently ran onCreate receives connectivity events.
        EMNetworkConnectivityMonitor.netConnectivityCallback = (object : EMNetworkConnectivityCallback {
            override fun onNetworkConnected(networkType: NetworkType) {
                // Dismiss snackbar
                if (snackbar != null && snackbar!!.isShown) snackbar?.dismiss()
                // Invoke network connected callback
                networkReconnectedCallback?.invoke()
            }

            override fun onNetworkDisconnected() {
                // Show snackbar
                val act = this@EMBaseActivity

                // Kept in the field so onNetworkConnected can dismiss it; an indefinite snackbar
                // stays until dismissed.
                snackbar = showSnackBar(
                        "Network connection unavailable",
                        "Go to settings",
                        View.OnClickListener { // Open the device settings
                            val intent = Intent(Settings.ACTION_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            act.startActivityForResult(intent, 0)
                        })
            }
        })

        // The receiver is registered for the connectivity-change broadcast and stays registered
        // until onDestroy.
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(this.networkConnectivityMonitor, intentFilter)
    }

    /**
     * Connects with three callbacks (connected, error, disconnected), each posting its log line to
     * the UI thread; registration with the service starts only after a successful connect.
     */
    private fun initLogging() {
        if(EMAppState.emLoggingEnabled) {
            EMRemoteLoggingService.getInstance().connect(this,
                    {
                        runOnUiThread {
                            Log.d(LOG_TAG, "EMRemoteLoggingService: Connected")
                            EMRemoteLoggingService.getInstance().register(this, callback = {
                                runOnUiThread { Log.d(LOG_TAG, "EMRemoteLoggingService: Registered") }
                            })
                        }
                    },
                    {
                        error ->
                        runOnUiThread { Log.d(LOG_TAG, "EMRemoteLoggingService: Connection error: ${error}") }
                    },
                    {
                        runOnUiThread { Log.d(LOG_TAG, "EMRemoteLoggingService: Disconnected") }
                    })
        }
    }

    fun showSnackBar(text: String, actionText: String, actionCallback: View.OnClickListener): Snackbar? {
        // Returns null before the layout is inflated or after onDestroy, so callers must allow for
        // no snackbar.
        val binding = binding ?: return null
        val snackbar = Snackbar.make(binding.coordinatorLayout, text, Snackbar.LENGTH_INDEFINITE).setAction(actionText, actionCallback)
        snackbar.show()
        return snackbar
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hide the keyboard when a touch lands outside the focused EditText
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
            val v = currentFocus
            if (v != null && v is EditText) {
                val clazz: Class<*> = v.javaClass
                // EditText subclasses from the WebView package are passed through without the
                // keyboard check.
                if (clazz.name
                                .startsWith(WEBKIT_PACKAGE_NAME)
                ) {
                    return super.dispatchTouchEvent(ev)
                }

                val outRect = IntArray(2)
                v.getLocationOnScreen(outRect)
                // rawX is a screen coordinate; subtracting the view's screen position and adding
                // its left edge converts it to the parent's coordinates. For a view at screen x
                // 100 with left 20, a touch at rawX 150 gives x = 70, inside the view when right
                // is at least 70.
                val x = ev.rawX + v.getLeft() - outRect[0]
                val y = ev.rawY + v.getTop() - outRect[1]
                if (x < v.getLeft()
                        || x > v.getRight()
                        || y < v.getTop()
                        || y > v.getBottom()
                ) {
                    hideKeyboard(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hides the soft keyboard using the decor view's window token; a null activity does nothing.
     */
    open fun hideKeyboard(act: Activity?) {
        if (act != null) {
            val imm: InputMethodManager = act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(act.window.decorView.applicationWindowToken, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment currently shown, if there is one.
        EMFragManager.get(this).currFragmentInstance?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Package prefix that identifies WebView-owned EditText classes in dispatchTouchEvent.
         */
        private const val WEBKIT_PACKAGE_NAME = "android.webkit."
    }

}
