/*
 * Turns a slash-separated route string into an ordered list of segments, each a route name with
 * its variables, and loads the matching fragments through EMFragManager. navigateToRoute first
 * looks for the current fragment's own route among the segments. If it is there, only the later
 * segments are loaded. Otherwise the router either switches tab in a parent
 * EMTabControllerFragment, or dismisses fragments back to the first segment and loads the whole
 * path. navigateThroughRoutePath loads segments in order from a start index, taking fragment paths
 * from the constructor's routes map and containers from fragManager.fragmentConfig.
 */
package com.fenlavo.emobakotlin.navigation

import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabFragmentInterface

/**
 * routes maps a route name to the config whose fragmentPath is loaded; a segment missing from it
 * ends the loading of the path at that segment.
 */
class EMRouter(private val fragManager: EMFragManager, private val routes: Map<String, EMAppFragmentConfig.EMFragmentConfig>) {
    /**
     * Name of the route variable whose value is the route of a tab.
     */
    private val TAB_KEY = "tab"

    /**
     * When currFragment is null, no route matches and no tab is found, so no fragment is dismissed
     * and the whole path loads from index 0.
     */
    fun navigateToRoute(currFragment: EMBaseFragment?, route: String) {
        // Trailing empty pieces are dropped, so "home/detail/" gives [home, detail].
        val routePaths = route.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        val routeSegmentModelList = RouteSegmentModel.getRouteSegmentModelList(fragManager, routePaths)
        val allRoutePaths = RouteSegmentModel.getRoutePaths(routeSegmentModelList)

        // The current fragment's route is looked up by its simple class name in the fragments
        // config, and is null when that fragment is not configured.
        val currFragmentRoute = currFragment?.let { fragManager.fragmentConfig?.fragments?.get(it.javaClass.simpleName)?.route }
        val currFragmentRouteIdx = currFragmentRoute?.let {
            allRoutePaths.indexOf(it)
        } ?: -1

        // Example: for path [home, list, detail] with current route list (index 1), only detail is
        // loaded; with current route detail, the last index, detail is reloaded with its
        // variables.
        if (currFragmentRouteIdx != -1) {
            if (routeSegmentModelList.size > (currFragmentRouteIdx + 1)) {
                navigateThroughRoutePath(routeSegmentModelList, currFragmentRouteIdx + 1)
            } else {
                val routeSegmentModel = routeSegmentModelList[currFragmentRouteIdx]
                val routeConfig = routes[routeSegmentModel.route]
                if (routeConfig != null) {
                    val configName = routeConfig.fragmentPath
                    val fragConfig = fragManager.fragmentConfig?.routes?.get(routeSegmentModel.route)
                    if (fragConfig != null) {
                        fragManager.loadFragmentWithVars(
                                fragManager.getContainerIdForFragment(fragConfig),
                                configName,
                                routeSegmentModel.variables,
                                false)
                    }
                }
            }
        } else {
            // Indexes of the segment whose tab variable names the current route and of the segment
            // naming another tab, with -1 meaning none was seen; later segments overwrite earlier
            // ones.
            var routeSegmentTabToPushTo = -1
            var routeSegmentTabIdx = -1
            var routeSegmentTabFragConfigRoute: String? = null
            var tabVariableToPassIn: MutableList<RouteSegmentModel.RouteVar>? = null

            for (i in 0 until routeSegmentModelList.size) {
                val segmentModel = routeSegmentModelList[i]

                for (routeVar in segmentModel.variables) {
                    if (routeVar.variableName == TAB_KEY) {
                        if (currFragmentRoute != null && routeVar.variableValue == currFragmentRoute) {
                            routeSegmentTabToPushTo = i
                        } else {
                            routeSegmentTabIdx = i
                        }

                        routeSegmentTabFragConfigRoute = routeVar.variableValue
                    }

                    // Once any tab variable has been seen, this is replaced by each variable
                    // visited after it, so it ends up holding the last variable scanned.
                    if (routeSegmentTabFragConfigRoute != null) {
                        tabVariableToPassIn = mutableListOf(routeVar)
                    }
                }
            }

            // The current fragment is the tab named in the path, so only the segments after that
            // tab segment are loaded.
            if (routeSegmentTabToPushTo != -1 && routeSegmentModelList.size > (routeSegmentTabToPushTo + 1)) {
                navigateThroughRoutePath(routeSegmentModelList, (routeSegmentTabToPushTo + 1))
                return
            }

            val parentFragDelegate = currFragment?.parentFragmentDelegate
            // Without another tab to switch to in a parent tab controller, fragments are dismissed
            // back toward the first segment's route, then every segment is loaded from the start.
            if (routeSegmentTabIdx == -1 || parentFragDelegate !is EMTabControllerFragment) {
                if (allRoutePaths.isNotEmpty()) {
                    currFragment?.let { tryPopToRouteSegment(allRoutePaths[0], it, routeSegmentModelList[0].variables) }
                    navigateThroughRoutePath(routeSegmentModelList, 0)
                }
            } else {
                if (routeSegmentTabFragConfigRoute != null) {
                    val tabFragConfig = fragManager.fragmentConfig?.routes?.get(routeSegmentTabFragConfigRoute)
                    // The tab route must be configured with a fragment name, or the !! throws a
                    // NullPointerException.
                    val tabIdx = parentFragDelegate.findTabIdxForFragmentName(tabFragConfig?.fragmentName!!)
                    val tabFrag = parentFragDelegate.getFragmentForIdx(tabIdx)
                    tabFrag?.didReceiveRouteVars(tabVariableToPassIn)
                    // The tab gets its variables before it becomes active, and the segments after
                    // the tab segment are then loaded.
                    parentFragDelegate.changeActiveTab(tabIdx)

                    if (routeSegmentModelList.size > routeSegmentTabIdx + 1) {
                        navigateThroughRoutePath(routeSegmentModelList, (routeSegmentTabIdx + 1))
                    }
                }
            }
        }
    }

    /**
     * Walks up the parent chain, dismissing one fragment per level, until it reaches a parent
     * whose configured route equals routeSegmentToFind. Returns true on reaching it, and false
     * when a parent is missing or has no config. A tab fragment directly inside a tab controller
     * is stepped over, so the controller's route is compared instead.
     */
    private fun tryPopToRouteSegment(routeSegmentToFind: String, currFragment: EMBaseFragment, extraVars: List<RouteSegmentModel.RouteVar>?): Boolean {
        var parentDelegate: EMBaseFragment? = currFragment.parentFragmentDelegate

        if (parentDelegate != null) {
            if (parentDelegate is EMTabFragmentInterface &&
                    parentDelegate.parentFragmentDelegate is EMTabControllerFragment) {
                parentDelegate = parentDelegate.parentFragmentDelegate
            }

            // The fragments config must be non-null here, or the !! throws.
            val fragConfig = fragManager.fragmentConfig?.fragments!![parentDelegate!!.javaClass.simpleName]

            if (fragConfig != null) {
                val route = fragConfig.route
                fragManager.dismissFragmentWithVars(extraVars)

                return if (route != routeSegmentToFind) {
                    tryPopToRouteSegment(routeSegmentToFind, parentDelegate, extraVars)
                } else {
                    true
                }
            }
        }
        return false
    }

    /**
     * Loads the segment at idx and recurses to the next, so segments idx through the end load in
     * order. The chain stops at the first route absent from routes; a route that is in routes but
     * not in fragmentConfig.routes is not loaded, but the chain goes on.
     */
    private fun navigateThroughRoutePath(routeSegmentModelList: List<RouteSegmentModel>, idx: Int) {
        val modelToNavigate = routeSegmentModelList[idx]
        val routeToNavigate = routeSegmentModelList[idx].route

        val routeConfig = routes[routeToNavigate]
        if (routeConfig != null) {
            val fragNameToNavigate = routeConfig.fragmentPath

            val fragConfig = fragManager.fragmentConfig?.routes?.get(routeToNavigate)
            if (fragConfig != null) {
                fragManager.loadFragmentWithVars(
                        fragManager.getContainerIdForFragment(fragConfig),
                        fragNameToNavigate,
                        modelToNavigate.variables,
                        false)
            }

            if (routeSegmentModelList.size > idx + 1) {
                navigateThroughRoutePath(routeSegmentModelList, idx + 1)
            }
        }
    }

    /**
     * orderIdx is the segment's position in the split path.
     */
    class RouteSegmentModel(internal var route: String, internal var variables: MutableList<RouteVar>, internal var orderIdx: Int) {
        class RouteVar(var variableName: String, var variableValue: String)

        companion object {
            fun getRoutePaths(routeSegmentModelList: List<RouteSegmentModel>): List<String> {
                return routeSegmentModelList.map { it.route }
            }

            /**
             * A known route starts a new segment, "name?k=v" starts a segment with query
             * variables, and any other piece becomes a variable of the latest segment. Example:
             * [list, detail?list_page=2&detail_id=5, x_7] gives list with page=2, and detail with
             * id=5 and x=7.
             */
            fun getRouteSegmentModelList(fragManager: EMFragManager, routePaths: List<String>): List<RouteSegmentModel> {
                // Keyed by segment name, so a repeated route name replaces the earlier segment and
                // keeps the later position.
                val routeSegmentMap = HashMap<String, RouteSegmentModel>()
                var currRouteSegmentKey: String? = null

                for (i in routePaths.indices) {
                    var routeStr = routePaths[i]
                    val parsedRouteVars = mutableListOf<RouteVar>()

                    if (routeStr.contains("?")) {
                        currRouteSegmentKey = routeStr.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        val queryParams = routeStr.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]

                        // Each pair must have a key and a non-empty value after "="; a missing
                        // value makes the [1] index throw.
                        for (queryPair in queryParams.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                            val queryKey = queryPair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                            val queryValue = queryPair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                            parsedRouteVars.add(RouteVar(queryKey, queryValue))
                        }

                        routeSegmentMap[currRouteSegmentKey] = RouteSegmentModel(currRouteSegmentKey, ArrayList(), i)

                        for (varItem in parsedRouteVars) {
                            // A query variable is attached by its prefix before "_" to any segment
                            // already parsed, this one included; names without "_" or with an
                            // unknown prefix are dropped.
                            val varSegmentSplit = varItem.variableName.split("_".toRegex())
                            if (varSegmentSplit.size > 1) {
                                val routeSegName = varSegmentSplit[0]
                                val routeVarName = varSegmentSplit[1]

                                val routeSegModel = routeSegmentMap[routeSegName] ?: continue
                                routeSegModel.variables.add(RouteVar(routeVarName, varItem.variableValue))
                            }
                        }
                    } else {
                        // When the routes config is null, every plain piece is treated as a route.
                        if (fragManager.fragmentConfig?.routes != null && !fragManager.fragmentConfig?.routes!!.containsKey(routePaths[i])) {
                            var routeVarKey = ""
                            val routeSegmentModel = currRouteSegmentKey?.let { routeSegmentMap[it] }
                            // Without "_", the piece becomes a variable with an empty name; with
                            // it, the first two "_"-separated parts give name and value. The
                            // variable is dropped if no segment has started yet.
                            if (routeStr.contains("_")) {
                                val strSplit = routeStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                routeVarKey = strSplit[0]
                                routeStr = strSplit[1]
                            }

                            routeSegmentModel?.variables?.add(RouteVar(routeVarKey, routeStr))

                            if (currRouteSegmentKey != null && routeSegmentMap[currRouteSegmentKey] != null && routeSegmentModel != null) {
                                routeSegmentMap[currRouteSegmentKey] = routeSegmentModel
                            }
                        } else {
                            currRouteSegmentKey = routePaths[i]
                            routeSegmentMap[currRouteSegmentKey] = RouteSegmentModel(currRouteSegmentKey, parsedRouteVars, i)
                        }
                    }
                }

                // HashMap order is unspecified, so orderIdx is what restores path order.
                val finalRoutes = ArrayList(routeSegmentMap.values)

                //sort the final route in ascending order
                finalRoutes.sortWith(Comparator { o1, o2 -> o1.orderIdx.compareTo(o2.orderIdx) })

                return finalRoutes
            }
        }
    }
}
