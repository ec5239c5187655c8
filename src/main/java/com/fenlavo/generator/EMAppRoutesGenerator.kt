/*
 * Builds route-name constants from the fragment configuration and emits them as one Kotlin object
 * of String values. For each configured fragment, getAllRouteKeys walks its subFragments
 * recursively and collects every path of fragment names below it, each keyed by those names joined
 * with underscores. The fragment on its own is added as a one-element path. buildRouteForRouteKeys
 * turns each path into a slash-joined route with query placeholders, and the merged map is written
 * once after the last fragment.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig.EMFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig.FragmentType
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec

class EMAppRoutesGenerator(private val appConfig: EMAppConfig, private var appFragmentConfig: EMAppFragmentConfig) {

    fun generateAppRoutes() {
        val routesMap = mutableMapOf<String, String>()
        // When fragments is null nothing is generated, not even an empty routes object; entries
        // from later fragments replace earlier ones of the same name on putAll.
        appFragmentConfig.fragments?.let { fragConfigMap ->
            fragConfigMap.forEach { (_, fragConfig) ->
                val rootFragmentName = fragConfig.fragmentName!!
                val rootFragmentRouteKeys =
                    getAllRouteKeys(fragConfigMap, fragConfig, mutableListOf())
                val (rootVarName, rootRouteKeys) = buildRouteKeyEntry(
                    routeKeys = mutableListOf(rootFragmentName),
                    previousRouteList = mutableListOf()
                )
                // With an empty previous list the name is just the fragment name, so a root A
                // gives A -> [A], stored after its sub-paths and replacing any sub-path entry of
                // the same name.
                rootFragmentRouteKeys[rootVarName] = rootRouteKeys
                val routesKeyMap = buildRouteForRouteKeys(fragConfigMap, rootFragmentRouteKeys)
                routesMap.putAll(routesKeyMap)
            }
            createAppRoutesObject(routesMap)
        }
    }

    private fun buildRouteForRouteKeys(
        fragConfigMap: Map<String,EMFragmentConfig>,
        routeKeyMap: MutableMap<String, MutableList<String>>
    ): MutableMap<String, String> {
        val appRoutesMap = mutableMapOf<String, String>()
        routeKeyMap.forEach { (_, routeKeysList) ->
            val queryParams = mutableListOf<String>()
            val routes = mutableListOf<String>()
            routeKeysList.forEach { key ->
                val fragConfig = fragConfigMap[key] ?: return@forEach
                // Example: path [home, details] where home is a TabController and details has
                // routeVar id gives name home_details and URI
                // home/details?home_tab={home_tab}&details_id={details_id}.
                if (fragConfig.fragmentType == FragmentType.TabController) {
                    queryParams.add("${fragConfig.route!!}_tab")
                }
                fragConfig.routeVars?.let { routeVars ->
                    queryParams.addAll(routeVars.map { "${fragConfig.route!!}_${it.varName}" }.toMutableList())
                }
                routes.add(fragConfig.route!!)
            }
            val routeVarName = buildRouteVarName(routes)
            val route = buildRouteUri(routes, queryParams)
            appRoutesMap[routeVarName] = route
        }
        return appRoutesMap
    }

    private fun buildRouteVarName(routes: MutableList<String>): String {
        return routes.joinToString("_")
    }

    private fun buildRouteUri(routes: MutableList<String>, queryParams: MutableList<String>): String {
        val queries = mutableMapOf<String, String>()
        queryParams.forEach { variableName ->
            queries[variableName] = "{$variableName}"
        }
        // The guard is needed because formatQueryParams uses reduce, which throws on an empty
        // collection; duplicate parameter names collapse into one key, kept in first-seen order.
        val routeQueryString = if(queries.isNotEmpty()) "?${formatQueryParams(queries)}" else ""
        return "${routes.joinToString("/")}$routeQueryString"
    }

    private fun formatQueryParams(params: MutableMap<String, String>): String {
        return params.map { "${it.key}=${it.value}" }.reduce { it1, it2 -> "$it1&$it2" }
    }

    private fun getAllRouteKeys(
        fragConfigMap: Map<String, EMFragmentConfig>,
        rootFragConfig: EMFragmentConfig,
        previousRouteList: MutableList<String>
    ): MutableMap<String, MutableList<String>> {
        val routeKeyMap = mutableMapOf<String, MutableList<String>>()
        val subFragmentKeys = rootFragConfig.subFragments
        // Only the key lists held in subFragments are used; that map's own keys are ignored.
        subFragmentKeys?.forEach { (_, fragmentKeys) ->
            fragmentKeys.forEach{key ->
                val subFragConfig = fragConfigMap[key] ?: return@forEach
                val rootFragmentName = rootFragConfig.fragmentName!!
                val subFragmentName = subFragConfig.fragmentName!!
                val routeKeys = mutableListOf<String>()
                // The root fragment only starts the route at the top level; deeper levels already carry it
                if (previousRouteList.isEmpty()) {
                    routeKeys.add(rootFragmentName)
                    routeKeys.add(subFragmentName)
                } else {
                    routeKeys.add(subFragmentName)
                }
                // buildRouteKeyEntry copies previousRouteList into a new list, so the list stored
                // here is not changed when passed down as the prefix for deeper levels. Example: A
                // with sub B and B with sub C gives A_B -> [A, B], then A_B_C -> [A, B, C].
                val (varName, fragKeys) = buildRouteKeyEntry(routeKeys, previousRouteList)
                routeKeyMap[varName] = fragKeys
                if (subFragConfig.hasSubFragments) {
                    val subFragmentRouteKeys = getAllRouteKeys(fragConfigMap, subFragConfig, fragKeys)
                    routeKeyMap.putAll(subFragmentRouteKeys)
                }
            }
        }
        return routeKeyMap
    }

    private fun buildRouteKeyEntry(
        routeKeys: MutableList<String>,
        previousRouteList: MutableList<String>
    ): Pair<String, MutableList<String>> {
        val routeKey = mutableListOf<String>()
        if(previousRouteList.isNotEmpty()) {
            routeKey.addAll(previousRouteList)
        }
        routeKey.addAll(routeKeys)
        val routeVarName = buildRouteVarName(routeKey)
        return Pair(routeVarName, routeKey)
    }

    private fun createAppRoutesObject(routesMap: MutableMap<String, String>) {
        val packageName = "${appConfig.basePackagePath}.comms.routing"
        val className = "${appConfig.appLevelAcronym}AppRoutes"
        val fileName = ClassName(packageName, className)
        val fileBuilder = FileSpec.builder(packageName, className)
        val typeSpec = TypeSpec.objectBuilder(className)
        // Each entry becomes a read-only String property named by the route name, its value
        // emitted as a quoted string literal.
        routesMap.forEach { t, u ->
            typeSpec.addProperty(
                PropertySpec.builder(t, String::class)
                    .mutable(false)
                    .initializer("\"$u\"")
                    .build()
            ).build()
        }
        fileBuilder.addType(typeSpec.build())
        val path = writeToFile.resolve(packageName.replace(".", "/")+"/$className.kt").path
        // The object is written on every run, with no check for an existing file.
        fileBuilder.build().writeTo(writeToFile)
    }
}
