package com.fenlavo.emobakotlin.fragments.base

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.databinding.FragmentTabControllerBinding
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.EMRouter.RouteSegmentModel.RouteVar
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMSectionsPagerAdapter
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabLayout
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewModel
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewProvider
import com.fenlavo.emobakotlin.widgets.tabcontroller.ITabLayout
import com.google.android.material.tabs.TabLayout

/**
 * Fragment containing a TabLayout and ViewPager. It allows the use of tabbed layout containing their own child fragments.
 * Extend this Fragment and provide the child EMBaseFragments through tabs to be controlled by this tabController.
 */
abstract class EMTabControllerFragment : EMBaseFragment() {

    override val TAG = "EMTabControllerFragment"

    open var tabLayout: TabLayout? = null
    private var separator: View? = null
    open var mViewPager: ViewPager? = null
    open var tabLayoutContainer: ViewGroup? = null
    private var tabsInitialized = false
    var tabSelectedListener: TabSelectedListener? = null
    var lastSelectedTab = 0
    internal var pendingTabIdx = -1

    private var binding: FragmentTabControllerBinding? = null

    /**
     * set to true if your tabFragments child EMBaseFragments support tabFragmentSelected() that require this surrounding
     * fragment to manage the toolbar.
     */
    open var tabFragmentsControlToolbar = true

    open val layoutResId = R.layout.fragment_tab_controller

    private var mSectionsPagerAdapter: EMSectionsPagerAdapter? = null

    abstract val tabs: List<TabProvider>

    /**
     * get the tab fragment that is currently visible. NOTE: this does not return the child fragment (not tab hosting fragment) of this fragment.
     */
    val activeTabFragment: EMBaseFragment?
        get() {
            if (tabLayout == null) {
                return null
            }
            var tabIndex: Int = tabLayout!!.selectedTabPosition
            if (mViewPager == null) {
                return null
            }
            try {
                // selectedTabPosition is -1 while no tab is selected, for example before setupTabs
                // has run its posted block, so the last page reported by the pager is used
                // instead.
                tabIndex = if (tabIndex == -1) lastSelectedTab else tabIndex
                // instantiateItem returns the fragment already held by the child fragment manager
                // for that page, or creates it; a failed cast or adapter error is logged and
                // yields null.
                return mSectionsPagerAdapter?.instantiateItem(mViewPager!!, tabIndex) as EMBaseFragment
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "Failed to get activeTabFragment")
            }
            return null
        }

    private var tabFragmentList: List<EMBaseFragment> = arrayListOf()

    /**
     * interface to allow callers to listen to changing tabs.
     */
    interface TabSelectedListener {
        fun onTabSelected(tab: TabLayout.Tab)
    }

    /**
     * When initializing the tabController, you must pass in a list of classes implementing this interface which will make up the tabs.
     * When adding fragments to the tabController, they should implement this interface and return the necessary data required for UI initialization
     */
    interface TabProvider {
        fun getTabViewModel(): EMTabViewModel
        fun getFragment(): EMBaseFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This adapter is replaced in setupTabs; it only lets getFragmentForIdx and
        // activeTabFragment answer before tabs are set up.
        mSectionsPagerAdapter = EMSectionsPagerAdapter(childFragmentManager, this, tabFragmentList)
    }

    /**
     * Clears tabFragmentList in place and keeps tabs, so initializeTabs can rebuild the fragments
     * when the view is created again. Listeners and the adapter are detached before the views are
     * dropped.
     */
    override fun onDestroyView() {
        (tabFragmentList as MutableList).clear()

        tabLayout?.removeAllTabs()
        tabLayout?.setupWithViewPager(null)
        tabLayout?.setOnTabSelectedListener(null)

        mViewPager?.setOnPageChangeListener(null)
        mViewPager?.adapter = null

        tabLayout = null
        mViewPager = null
        mSectionsPagerAdapter = null
        tabsInitialized = false

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation and before initializeTabs in onViewCreated; config-driven
        // fragments are appended to tabFragmentList here, but initializeTabs then replaces that
        // list with the fragments from tabs.
        attemptSetupTabsFromAppConfig()
        binding = FragmentTabControllerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewPager = view.findViewById(R.id.viewPager)
        separator = view.findViewById(R.id.separator)
        tabLayoutContainer = view.findViewById(R.id.tabLayoutContainer)

        // A subclass may supply its own tabLayout before this point; only a missing one gets the
        // default EMTabLayout with a generated id, which the separator's ABOVE rule below depends
        // on.
        if (tabLayout == null) {
            tabLayout = EMTabLayout(context!!)
            tabLayout?.id = View.generateViewId()
        }
        if (tabLayout is ITabLayout) {
            (tabLayout as ITabLayout).delegate = EMTabViewProvider(getTabUnselectedColor())
        }

        if (tabLayout != null) {
            if (tabLayout!!.parent == null) {
                // attach the tab layout to the container and set layout params
                tabLayoutContainer?.addView(tabLayout, 0)
                (tabLayout?.layoutParams as? RelativeLayout.LayoutParams)?.width = ViewGroup.LayoutParams.MATCH_PARENT
                (tabLayout?.layoutParams as? RelativeLayout.LayoutParams)?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (tabLayout?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                // position the separator just above the new tablayout
                (separator?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ABOVE, tabLayout!!.id)
            }
        }

        initializeTabs()

        setTabBarBackgroundColor(tabbarBackgroundColor)

        // The flag is cleared at once so only one back stack listener is registered per style
        // change. The listener reapplies styles when the top entry's name equals this class's
        // simple name.
        if (EMAppConfigManager.styleConfigDidChange) {
            EMAppConfigManager.styleConfigDidChange = false
            activity?.run {
                this.supportFragmentManager.addOnBackStackChangedListener {

                    if (this.supportFragmentManager.backStackEntryCount > 0) {
                        val backStackEntry = this.supportFragmentManager.getBackStackEntryAt(this.supportFragmentManager.backStackEntryCount - 1)
                        val tag = backStackEntry.name
                        if (tag == this@EMTabControllerFragment.javaClass.simpleName) {
                            EMAppConfigManager.styleConfig?.let { this@EMTabControllerFragment.setupDefaultStylesFromConfig(it) }
                        }
                    }

                }
            }
        }
    }

    fun getFragmentForIdx(idx: Int): EMBaseFragment? {
        return mSectionsPagerAdapter?.getItem(idx)
    }

    override fun onBackPressed(): Boolean {
        // Back first returns to tab 0; only when tab 0 is already shown does the active tab
        // fragment handle back.
        if (lastSelectedTab != 0) {
            changeActiveTab(0)
            return true
        }
        return activeTabFragment?.onBackPressed() ?: false
    }

    override fun onResume() {
        super.onResume()
        if (!tabsInitialized) {
            setupTabs()
        }
    }

    override fun onPause() {
        // activeTabFragment is evaluated twice; both calls go through the adapter, so the second
        // call returns the same fragment only if the selection has not changed in between.
        if (activeTabFragment != null) {
            this.tabFragmentChanged(activeTabFragment!!, false)
        }
        super.onPause()
    }

    /**
     * setup the tabLayout to allow switching between the provided fragments
     * @param tabViewList list of tab view models used to initialize the tabs
     */
    fun setupTabLayout(tabViewList: List<EMTabViewModel>) {
        (tabLayout as? ITabLayout)?.tabViewList = tabViewList
    }

    /**
     * Set the layout resId inflated for every tab created in this tabController
     */
    fun setTabItemLayoutResId(tabItemLayoutResId: Int) {
        (tabLayout as? ITabLayout)?.tabItemLayoutResId = tabItemLayoutResId
    }

    /**
     * resets viewPager, fragments, and tabUI
     */
    private fun setupTabs() {
        // Deferred with post so the tab layout is attached and laid out before tabs are bound and
        // selected; until this runnable runs, tabsInitialized stays false and route vars are only
        // stored as pendingTabIdx.
        tabLayout?.post {
            val activeFragments = mutableListOf<EMBaseFragment>()

            // Captured before the fragments are rebuilt; when tabs are already initialized, the
            // adapter's current fragments are reused instead of the freshly provided list, so
            // state held by live tab fragments survives a resume.
            val fragmentCount = tabFragmentList.size
            if (tabsInitialized) { //Use existing fragments if possible
                for (i in 0 until fragmentCount) {
                    // Stops at the first index the adapter cannot supply, so activeFragments may
                    // be shorter than tabFragmentList; any non-empty result still replaces the
                    // provided list.
                    val fragment = mSectionsPagerAdapter?.getItem(i) ?: break
                    activeFragments.add(fragment)
                }
            }

            val fragments = if (activeFragments.size > 0) activeFragments else tabFragmentList

            mSectionsPagerAdapter = EMSectionsPagerAdapter(childFragmentManager, this, fragments)
            mViewPager?.adapter = mSectionsPagerAdapter
            // Keeps the pager from saving its own child state, so a recreated view starts from the
            // adapter set here rather than a restored page.
            mViewPager?.isSaveFromParentEnabled = false // Prevents saving fragment state
            tabLayout?.setupWithViewPager(mViewPager)
            tabLayout?.setOnTabSelectedListener(OnTabSelectedHandler(fragments, mViewPager))

            mViewPager?.setOnPageChangeListener(OnPageChangeHandler(this))

            // Select pending tab
            if (pendingTabIdx != -1 && fragments.size > pendingTabIdx) {
                tabFragmentChanged(fragments[pendingTabIdx], true)
                changeActiveTab(pendingTabIdx)
                tabsInitialized = true
                tabsDidFinishInitializing()
                return@post
            }

            if (lastSelectedTab != -1 && fragments.size > lastSelectedTab) {
                tabFragmentChanged(fragments[lastSelectedTab], true)
                changeActiveTab(lastSelectedTab)
            }

            tabsInitialized = true
            tabsDidFinishInitializing()
        }
    }

    override fun didReceiveRouteVars(vars: List<RouteVar>?) {
        super.didReceiveRouteVars(vars)

        // Only the first route var is checked; when it is named "tab", the remaining vars are
        // forwarded to the selected tab's fragment.
        if (vars.isNullOrEmpty()) {
            return
        }
        val variable = vars[0]
        if (variable.variableName == "tab") {
            // Change active tab if found
            val index = getTabIndexForLabel(variable.variableValue)
            // Stored even before initialization so the posted setupTabs can select it later; once
            // initialized the tab changes immediately.
            pendingTabIdx = index
            if (tabsInitialized) {
                changeActiveTabWithVars(index, vars.filter { it.variableName != "tab" })
            }
        }
    }

    /**
     * notify EMFragManager when tab changes using the selected fragment. Override to change the default behaviour of this method
     */
    open fun tabFragmentChanged(fragment: EMBaseFragment, selected: Boolean) {
        activity?.let { EMFragManager.get(it).tabDidChange(this, fragment, selected) }
    }

    /**
     * change the active tab at the given index and update the tabLayout tabs to reflect the active state
     */
    fun changeActiveTab(tabIndex: Int) {
        this.changeActiveTabWithVars(tabIndex, null)
    }

    private fun changeActiveTabWithVars(tabIndex: Int, vars: List<RouteVar>?) {
        tabLayout?.let {

            val tabToSelect = it.getTabAt(tabIndex)
            tabToSelect?.select()
            // Any explicit tab change consumes the pending index.
            pendingTabIdx = -1

            it.let {
                val targetFragment = getFragmentForIdx(tabIndex)
                targetFragment?.didReceiveRouteVars(vars)
            }
        }
    }

    private fun getTabIndexForLabel(tabLabel: String): Int {

        // Falls back to 0 when no label matches; with duplicate labels the last match wins. Labels
        // are compared case-insensitively, preferring the string resource over the plain label,
        // and a tab with neither throws on title!!.
        var index = 0
        for (i in 0 until tabs.size) {
            val tabFragment = tabs[i]
            val textRes = tabFragment.getTabViewModel().labelResId
            val title = (if (textRes != null) getString(textRes) else null) ?: tabFragment.getTabViewModel().label

            if (title!!.toLowerCase() == tabLabel.toLowerCase()) {
                index = i
            }
        }
        return index
    }

    /**
     * change the color of the tab icon and label of the given tab view to reflect active state
     * @param tabItem the view in the tabLayout that represents the tab
     * @param activeState true if the tab is in the active state
     * @return the given tab view
     */
    open fun updateSelectedTab(tabItem: View?, activeState: Boolean): View? {
        if (tabItem == null) {
            return null
        }
        // The style config colors, when set, override the color resources set through
        // setTabColors.
        val color = if (activeState) getTabSelectedColor() else getTabUnselectedColor()
        val tabLabel = tabItem.findViewById<TextView>(R.id.textView)
        if (tabLabel != null) {
            tabLabel.setTextColor(color)
        }

        val tabIcon = tabItem.findViewById<ImageView>(R.id.imageView)
        if (tabIcon != null) {
            tabIcon.setColorFilter(color)
        }
        return tabItem
    }

    fun findTabIdxForFragmentName(fragmentName: String): Int {
        for (i in 0 until tabFragmentList.size) {
            val fragment = tabFragmentList[i]
            val fragmentClass = fragment.javaClass

            if (fragmentClass.simpleName == fragmentName) {
                return i
            }
        }
        return -1
    }

    /**
     * setup the fragments and tab views using the tabs provided by the sub-class
     */
    private fun initializeTabs() {
        val tabFragments = arrayListOf<EMBaseFragment>()
        for (tab in tabs) {
            tabFragments.add(tab.getFragment())
        }
        setFragmentList(tabFragments)

        val tabViews = arrayListOf<EMTabViewModel>()
        for (tab in tabs) {
            tabViews.add(tab.getTabViewModel())
        }
        setupTabLayout(tabViews)
    }

    /**
     * Set the fragments controlled by this tabController
     */
    fun setFragmentList(fragmentList: List<EMBaseFragment>) {
        tabFragmentList = fragmentList
    }

    /**
     * Optional hook which occurs after tab initializations are complete.
     */
    open fun tabsDidFinishInitializing() {
        // Override for tab initialization logic. Eg. loading data
    }

    private fun attemptSetupTabsFromAppConfig() {
        // Each sub-fragment key is looked up in the app fragment config; missing keys are skipped,
        // and classes that fail to load or are not EMBaseFragment are logged or ignored without
        // adding a tab.
        fragmentConfig?.subFragments?.let {
            it[EMAppFragmentConfig.ControllerType.Tab]?.let {
                val tabList = mutableListOf<EMTabViewModel>()
                it.forEach { subKey ->
                    // Lookup fragment config in fragments list
                    val subFragConfig = EMFragManager.get(activity).fragmentConfig?.fragments!![subKey] ?: return@forEach

                    try {
                        val clazz = Class.forName(subFragConfig.fragmentPath)
                        val inst = clazz.newInstance()

                        if (inst is EMBaseFragment) {
                            val subFrag = inst
                            (tabFragmentList as MutableList).add(subFrag)
                            // Add to tab list
                            subFragConfig.tabData?.let {
                                tabList.add(EMTabViewModel(
                                        it.getTabNameResId(activity!!),
                                        it.getTabResId(activity!!)
                                ))
                            }
                        }
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: Fragment.InstantiationException) {
                        e.printStackTrace()
                    } catch (e: java.lang.InstantiationException) {
                        e.printStackTrace()
                    }
                }

                // Tab views are only set when at least one fragment was created; tabList can still
                // be shorter than the fragment list when some configs carry no tabData.
                if (tabFragmentList.size > 0) {
                    setupTabLayout(tabList)
                }
            }
        }
    }

    fun getTabSelectedColor(): Int {
        return EMAppConfigManager.styleConfig?.tabBarSelectedColor ?: (ContextCompat.getColor(context!!, tabSelectedColor))
    }

    fun getTabUnselectedColor(): Int {
        return EMAppConfigManager.styleConfig?.tabBarUnselectedColor ?: (ContextCompat.getColor(context!!, tabUnselectedColor))
    }

    private var tabbarBackgroundColor: Int = R.color.white

    fun setTabBarBackgroundColor(tabBarBackgroundColor: Int) {
        tabbarBackgroundColor = tabBarBackgroundColor
        // The color is always remembered so onViewCreated can reapply it; it is applied to the
        // layout only while attached to an activity.
        activity?.let {
            tabLayout?.setBackgroundColor(EMColorUtils.getSafeColor(context!!, tabBarBackgroundColor))
        }
    }

    /**
     * set the colors for the active and inactive states of the tabs using their color resIds
     */
    fun setTabColors(tabSelectedColor: Int, tabUnselectedColor: Int) {
        this.tabSelectedColor = tabSelectedColor
        this.tabUnselectedColor = tabUnselectedColor
    }

    private var tabSelectedColor = R.color.tab_selected
    private var tabUnselectedColor = R.color.tab_unselected

    private var baseShadowColor: Int = -1

    override fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        super.setupDefaultStylesFromConfig(styleConfig)
        if (activity != null && context != null) {
            // A shadow is drawn only for a positive height; the height is converted from dp to
            // pixels first.
            if (styleConfig.tabBarShadowHeight > 0) {
                setupShadow(styleConfig.tabBarShadowColor, EMDrawingUtils.dpToPx(context!!, styleConfig.tabBarShadowHeight))
            }
            setTabBarBackgroundColor(styleConfig.tabBarColor)
        }
        this.activeTabFragment?.setupActionBar()

        this.getPagerFragments().forEach {
            it.onStyleConfigUpdated(styleConfig)
        }

        // Reselects the last tab so its view and fragment pick up the new styles.
        changeActiveTab(this.lastSelectedTab)
    }

    private fun getPagerFragments(): List<EMBaseFragment> {
        val activeFragments = mutableListOf<EMBaseFragment>()

        val fragmentCount = tabFragmentList.size
        for (i in 0 until fragmentCount) {
            val fragment = mSectionsPagerAdapter?.getItem(i) ?: break
            activeFragments.add(fragment)
        }

        // Falls back to the provided list when the adapter yields nothing, for example when it is
        // null.
        return if (activeFragments.size > 0) activeFragments else tabFragmentList
    }

    fun getPendingFragment(): EMBaseFragment? {
        // Without a pending index, the last selected tab is returned.
        return if (pendingTabIdx != -1) this.getFragmentForIdx(pendingTabIdx) else this.getFragmentForIdx(lastSelectedTab)
    }

    fun setPendingTabIdx(pendingTabIdx: Int) {
        this.pendingTabIdx = pendingTabIdx
    }

    fun setupShadow(baseColor: Int, height: Int) {
        this.baseShadowColor = baseColor
        this.separatorHeight = height
        separator?.background = EMDrawingUtils.getGradientDrawable(baseColor, EMDrawingUtils.GradientDirection.bottomToTop, 8)

        // pull the view pager under the shadow
        val params = binding?.viewPager?.layoutParams as? LinearLayout.LayoutParams
        // A negative bottom margin equal to the shadow height lets the pager extend under the
        // separator; this only applies when the pager sits in a LinearLayout.
        params?.setMargins(0, 0, 0, -height)
        binding?.viewPager?.layoutParams = params
    }

    // Sets the height of the separator above the tab layout
    var separatorHeight: Int = 0
        set(value) {
            // The backing field is never written, so reading separatorHeight always gives 0; only
            // the separator's layout height changes.
            if (separator != null) {
                val params = separator!!.layoutParams
                params.height = value
                separator!!.layoutParams = params
            }
        }

    var separatorColor: Int = Color.GRAY
        set(value) {
            separator?.setBackgroundColor(value)
        }

    /**
     * internal handler passed to the tabController to delegate methods
     */
    private inner class OnTabSelectedHandler(private val fragments: List<EMBaseFragment>, private val viewPager: ViewPager?) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            val index = tab.position
            // Indexes the list captured when the handler was created, so the tab count must not
            // exceed that list's size.
            val selectedFragment = fragments[index]
            tabFragmentChanged(selectedFragment, true)
            viewPager?.currentItem = index
            tabSelectedListener?.onTabSelected(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    /**
     * internal handler passed to the tabController to delegate methods
     */
    private inner class OnPageChangeHandler(private val tabController: EMTabControllerFragment) : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            if (tabFragmentsControlToolbar) {
                // Each tab fragment is told whether it is now the visible page, so that only one
                // fragment controls the toolbar.
                for (i in 0 until tabController.tabFragmentList.size) {
                    tabFragmentList[i].tabFragmentSelected(i == position)
                }
            }
            if (lastSelectedTab != position) {
                lastSelectedTab = position
            }
            // Landing on any page other than the pending one cancels the pending selection.
            if (pendingTabIdx != position) {
                pendingTabIdx = -1
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
