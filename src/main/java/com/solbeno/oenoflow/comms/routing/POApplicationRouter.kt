/*
 * Turns push notifications and deep links into in-app navigation through one shared router bound
 * to the current activity. A push notification carrying a companyId becomes a filled-in machine
 * route stored in pendingRoute. The route is followed at once only when the session reports a
 * login and a current fragment exists; otherwise it waits until a caller checks hasPendingRoute
 * and calls navigateToPendingRoute. Deep links are matched by path text and open the
 * reset-password screen. The activity is held weakly, so each action does nothing once it has been
 * collected.
 */
package com.solbeno.oenoflow.comms.routing

import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.EMRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordFragment
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordPresenter
import com.solbeno.oenoflow.models.data.PinpointPushNotificationRes

import java.lang.ref.WeakReference

import timber.log.Timber

class POApplicationRouter(private var wActivity: WeakReference<FragmentActivity>) :
    PushNotificationRouteHandler, DeepLinkHandler {

    /**
     * Null once the activity has been garbage collected; the methods below skip their work in that
     * case.
     */
    val activity get() = wActivity.get()

    /**
     * Route awaiting navigation; it outlives activity changes because get hands out one shared
     * instance.
     */
    private var pendingRoute: String? = null

    override fun handlePushNotification(bundle: Bundle) {
        // The extra is read as a JSON string, and its jsonBody field is itself JSON, so it is
        // parsed a second time.
        val extra = bundle.get("NOTIFICATION_DETAILS")
        if(extra != null) {
            Timber.d("notification extras: $extra")
            val restNotification =
                Gson().fromJson(extra as String, PinpointPushNotificationRes::class.java)
            val jsonBody =
                Gson().fromJson(restNotification.jsonBody, JsonObject::class.java)

            // Only companyId is checked here; its value fills both company placeholders, and the
            // tab is fixed to production.
            if(jsonBody?.get("companyId") != null) {
                pendingRoute =
                    getParamaterizedRoute(POAppRoutes.company_machines_machine,
                        listOf(
                            EMRouter.RouteSegmentModel.RouteVar(
                                "machines_companyId",
                                jsonBody.get("companyId").asString
                            ),
                            EMRouter.RouteSegmentModel.RouteVar(
                                "machine_companyId",
                                jsonBody.get("companyId").asString
                            ),
                            EMRouter.RouteSegmentModel.RouteVar(
                                "machine_machineId",
                                jsonBody.get("machineId").asString
                            ),
                            EMRouter.RouteSegmentModel.RouteVar(
                                "machine_siteId",
                                jsonBody.get("siteId").asString
                            ),
                            EMRouter.RouteSegmentModel.RouteVar(
                                "machine_tab",
                                "machine_production"
                            )
                        ))
                if (SessionDaemon.shared.getDidLogin() && SessionDaemon.shared.isLoggedIn) {
                    activity?.let { activity ->
                        val instance = EMFragManager.get(activity).currFragmentInstance
                        if(instance != null)
                            navigateToPendingRoute(instance)
                    }
                }
            }
        }
    }

    /**
     * Replaces every {name} placeholder with its value, e.g. route "machines/{machine_machineId}"
     * with machineId 7 becomes "machines/7".
     */
    private fun getParamaterizedRoute(route: String, routeVars: List<EMRouter.RouteSegmentModel.RouteVar>) : String
    {
        var parameterizedRoute = route
        routeVars.forEach {
            val regex = Regex("\\{" + it.variableName + "\\}")
            parameterizedRoute = parameterizedRoute.replace(regex, it.variableValue)
        }
        return parameterizedRoute
    }

    fun hasPendingRoute() : Boolean
    {
        return pendingRoute != null
    }

    fun navigateToPendingRoute(currFragment: EMBaseFragment) {
        if(pendingRoute == null)
            return

        activity?.let {
            EMFragManager.get(it).router?.navigateToRoute(currFragment, pendingRoute!!)
            // Cleared only when the activity exists, so a route is followed at most once and is
            // kept if the activity is gone.
            pendingRoute = null
        }
    }

    override fun handleDeepLink(uri: Uri, replace: Boolean) {
        val link = uri.toString()
        // Substring match, so the marker may appear anywhere in the URI.
        if (link.contains(POAppDeepLinkRoutes.resetPassword)) {
            activity?.let { activity ->
                EMFragManager.get(activity).replaceFragment(
                    ResetPasswordFragment.getInstance(
                        ResetPasswordPresenter.ResetPasswordViewModel(uri)
                    )
                )
            }
        }
    }

    companion object {

        private lateinit var _instance: POApplicationRouter

        fun get(wActivity: WeakReference<FragmentActivity>): POApplicationRouter {
            // The first caller's reference creates the instance; later calls rebind it to the
            // newest activity while keeping any pending route.
            if(!::_instance.isInitialized) {
                _instance = POApplicationRouter(wActivity)
            }
            _instance.wActivity = wActivity
            return _instance
        }
    }
}
