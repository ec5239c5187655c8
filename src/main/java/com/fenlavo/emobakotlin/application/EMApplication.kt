/*
 * Tracks the app's foreground activity through lifecycle callbacks and exposes it as
 * activityContext, and can start a crash handler at startup. onCreate registers the activity
 * listener first; the crash handler then starts only if crashHandlerEnabled is set and this
 * application also implements AppDetailsProvider.
 */
package com.fenlavo.emobakotlin.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.fenlavo.emobakotlin.delegates.AppDetailsProvider
import com.fenlavo.emobakotlin.delegates.ContextProvider
import com.fenlavo.emobakotlin.services.EMCrashHandlerService

open class EMApplication : Application(), ContextProvider {

    /**
     * Read once in onCreate, so it must be set before onCreate runs, for example in a subclass
     * initializer; later changes have no effect.
     */
    var crashHandlerEnabled = false

    private var currentActivity: Activity? = null

    /**
     * Null from an activity's pause until the next activity is created, started or resumed.
     */
    override val activityContext: Context? get() = currentActivity

    override fun onCreate() {
        super.onCreate()
        setupActivityListener()

        if (crashHandlerEnabled) {
            setupCrashHandlerService()
        }
    }

    private fun setupCrashHandlerService() {
        if (this is AppDetailsProvider) {
            EMCrashHandlerService(this, provideApplicationId()).initialize()
        }
    }

    private fun setupActivityListener() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {
                currentActivity = null
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
