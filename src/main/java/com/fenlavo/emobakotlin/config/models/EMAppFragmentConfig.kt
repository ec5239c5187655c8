/*
 * Models an app's fragment setup as a name-keyed map of fragment configs, plus root and container
 * choices and derived route and type data. initialize must run before the path getters and route
 * lookups, because it writes each fragment's name and full package path and then indexes fragments
 * by route. Each fragment's type is derived from its list of type-name strings, and FragmentType
 * maps a type to the KotlinPoet ClassName of its base fragment.
 */
package com.fenlavo.emobakotlin.config.models

import android.content.Context

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.squareup.kotlinpoet.ClassName

class EMAppFragmentConfig() {
    var basePackagePath: String? = null
    var rootFragment: String? = null
    var rootAuthorizedFragment: String? = null
    var rootFragmentContainerId: String? = null
    var modalFragmentContainerId: String? = null
    var fragments: Map<String, EMFragmentConfig>? = null
    var routes: MutableMap<String, EMFragmentConfig>? = null
    var ignoreValidationFragments: List<String>? = null
    var unauthorizedFragments: List<String>? = null

    /**
     * Null when rootFragment names no entry in fragments; the path is complete only after
     * initialize has filled in names and package paths.
     */
    val rootFragmentPath: String? get() = rootFragmentConfig?.fragmentPath

    val rootFragmentConfig: EMFragmentConfig? get() = fragments?.get(rootFragment)

    val rootAuthorizedFragmentPath: String? get() = rootAuthorizedFragmentConfig?.fragmentPath

    val rootAuthorizedFragmentConfig: EMFragmentConfig? get() = fragments?.get(rootAuthorizedFragment)

    /**
     * Names and package paths are written first, then routes are indexed;
     * appConfig.basePackagePath and fragments must be non-null or the !! throws.
     */
    fun initialize(appConfig: EMAppConfig) {
        setupFragmentsMap(appConfig.basePackagePath!!)
        setupRouterMap()
    }

    /**
     * Collects the distinct types in first-seen order, always starting with Default. Each
     * fragment's listed type strings come before its derived fragmentType, so a derived TabList or
     * FormModal is added even when only its parts are listed.
     */
    fun getFragmentTypes(): List<FragmentType> {
        val fragmentTypes = mutableListOf<FragmentType>()
        fragmentTypes.add(FragmentType.Default)
        fragments?.values?.forEach {
            for (subfragmentTypeString in it.fragmentTypes) {
                // valueOf throws IllegalArgumentException for any string that is not an exact
                // FragmentType name.
                FragmentType.valueOf(subfragmentTypeString).let { subfragmentType ->
                    if (!fragmentTypes.contains(subfragmentType)) {
                        fragmentTypes.add(subfragmentType)
                    }
                }
            }
            if (!fragmentTypes.contains(it.fragmentType)) {
                fragmentTypes.add(it.fragmentType)
            }
        }

        return fragmentTypes
    }

    private fun setupFragmentsMap(baseAppPackagePath: String) {
        fragments!!.forEach {
            val fragment = it.value
            fragment.fragmentName = it.key
            // Builds the full package: base com.app, basePackagePath ui and packagePath home give
            // com.app.ui.home; a second run would add the prefix again.
            fragment.packagePath = "$baseAppPackagePath.$basePackagePath.${fragment.packagePath}"
        }
    }

    private fun setupRouterMap() {
        // Replaces any earlier map and skips fragments without a route; when two fragments share a
        // route, the one iterated later wins.
        routes = hashMapOf()
        fragments!!.forEach {
            if (it.value.route != null) {
                routes!![it.value.route!!] = it.value
            }
        }
    }

    /**
     * Finds the controller config by the fragment's runtime simple class name and walks its Tab
     * sub-fragment names, returning the index of the first whose route equals tabValue. With tabs
     * [Home, Profile] and Profile routed as profile, tabValue profile gives 1.
     */
    fun findTabPosForRoute(fragment: EMBaseFragment, tabValue: String): Int {
        val tabControllerFragment = fragments?.get(fragment.javaClass.simpleName)
        val tabs = tabControllerFragment?.subFragments?.get(ControllerType.Tab)
        tabs?.forEachIndexed { index, s ->
            val tab = fragments?.get(s)
            if (tab != null && tabValue == tab.route) {
                return index
            }
        }

        // Also reached when the controller, its Tab list or a match is missing, so 0 means either
        // the first tab or not found.
        return 0
    }

    inner class EMFragmentConfig() {
        var fragmentName: String? = null
        var packagePath: String? = null
        var route: String? = null
        var containerId: String? = null
        var hasHandler: Boolean? = null
        var hasPresenter: Boolean? = null
        var transitionType: String? = null
        var pushTransitionType: String? = null
        var popTransitionType: String? = null
        var showToolbar: Boolean = true
        var tabData: EMTabData? = null
        var listConfig: EMListControllerConfig? = null
        var subFragments: Map<ControllerType, List<String>>? = null
        var routeVars: List<RouteVarConfig>? = null
        var fragmentTypes: List<String> = mutableListOf()

        /**
         * True only when the map has an entry and at least one of its lists is non-empty, so {Tab:
         * []} gives false.
         */
        val hasSubFragments: Boolean
            get() = subFragments.orEmpty().isNotEmpty() && subFragments?.flatMap { it.value }.orEmpty().isNotEmpty()

        val fragmentPackagePath: String get() = "$packagePath"

        val fragmentPath: String get() = "$packagePath.$fragmentName"

        val shouldGenerateHandler: Boolean
            get() = hasHandler ?: true

        /**
         * Presenters are never generated for TabController, TabList or List fragments, whatever
         * hasPresenter says.
         */
        val shouldGeneratePresenter: Boolean
            get() = (hasPresenter ?: true)
                && fragmentType != FragmentType.TabController
                && fragmentType != FragmentType.TabList
                && fragmentType != FragmentType.List

        /**
         * Later checks override earlier ones, so precedence rises down the list: [Modal, Form]
         * gives FormModal, [Modal, Form, Tab] gives Tab, [Tab, List] gives TabList, and no
         * recognised name gives Default.
         */
        val fragmentType: FragmentType
            get() {
                var result = FragmentType.Default
                result = if (fragmentTypes.contains(FragmentType.TabController.name)) FragmentType.TabController else result
                result = if (fragmentTypes.contains(FragmentType.Modal.name)) FragmentType.Modal else result
                result = if (fragmentTypes.contains(FragmentType.Form.name)) FragmentType.Form else result
                result = if (fragmentTypes.contains(FragmentType.Modal.name) && fragmentTypes.contains(FragmentType.Form.name)) FragmentType.FormModal else result
                result = if (fragmentTypes.contains(FragmentType.Tab.name)) FragmentType.Tab else result
                result = if (fragmentTypes.contains(FragmentType.List.name)) FragmentType.List else result
                result = if (fragmentTypes.contains(FragmentType.Tab.name) && fragmentTypes.contains(FragmentType.List.name)) FragmentType.TabList else result
                return result
            }
    }

    inner class EMTabData() {
        var tabName: String? = null
        var tabResId: String? = null

        /**
         * getIdentifier looks up tabName as a string resource in the app's package and returns 0
         * when none exists. If it throws, the trace is printed and the !! on the still-null result
         * throws.
         */
        fun getTabNameResId(context: Context): Int {
            var result: Int? = null
            try {
                result = context.resources.getIdentifier(tabName, "string", context.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result!!
        }

        fun getTabResId(context: Context): Int {
            var result: Int? = null
            try {
                result = context.resources.getIdentifier(tabResId, "drawable", context.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result!!
        }
    }

    inner class EMListControllerConfig() {
        var hasCustomLayout: Boolean = false
            private set
        val hasSections: Boolean = true
        var swipeRefreshEnabled: Boolean = true
        var dividerHeight: Int = 1
        var animator: String = "SlideInUpAnimator"
    }

    /**
     * Keys of subFragments; within this file only Tab is read, by findTabPosForRoute.
     */
    enum class ControllerType {
        Default,
        Tab,
        List,
        Hamburger
    }

    enum class FragmentType {
        Default,
        TabController,
        TabList,
        Tab,
        List,
        Modal,
        Form,
        FormModal;

        /**
         * Appends a fixed suffix per type to the acronym, so acronym EM with Tab gives
         * EMBaseTabFragment.
         */
        fun getFragmentName(appLevelAcronym: String): String {
            return when(this) {
                Default -> "${appLevelAcronym}BaseFragment"
                TabController -> "${appLevelAcronym}BaseTabControllerFragment"
                TabList -> "${appLevelAcronym}BaseTabListFragment"
                Tab -> "${appLevelAcronym}BaseTabFragment"
                List -> "${appLevelAcronym}BaseListFragment"
                Form -> "${appLevelAcronym}BaseFormFragment"
                Modal -> "${appLevelAcronym}BaseModalFragment"
                FormModal -> "${appLevelAcronym}BaseFormModalFragment"
            }
        }

        /**
         * Places the class in basePackagePath.fragments.base, for example
         * com.app.fragments.base.EMBaseTabFragment; appLevelAcronym must be non-null.
         */
        fun getFragmentClassName(appConfig: EMAppConfig): ClassName {
            val appLevelAcronym = appConfig.appLevelAcronym!!
            val fragmentName = getFragmentName(appLevelAcronym)
            return ClassName("${appConfig.basePackagePath}.fragments.base", fragmentName)
        }
    }
}
