/*
 * Shows one custom view per PagerAdapter page as a tab, with the selection indicator hidden.
 * setupWithViewPager and setTabsFromPagerAdapter rebuild all tabs, and each position's view comes
 * from the delegate, which is given the tabViewList model at that index. Once the tabs are drawn,
 * setupTabLayoutPostRender disables the tabs whose model is a disabled POTabViewModel.
 */
package com.solbeno.oenoflow.components.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewModel
import com.fenlavo.emobakotlin.widgets.tabcontroller.ITabLayout
import com.fenlavo.emobakotlin.widgets.tabcontroller.TabViewCreationDelegate
import com.google.android.material.tabs.TabLayout

/**
 * A tabLayout used for custom view
 *
 */
class POTabLayout : TabLayout, ITabLayout {

    override var tabItemLayoutResId: Int? = null
    override var tabViewList: List<EMTabViewModel?>? = null
    override var delegate: TabViewCreationDelegate? = null
    override var adapter: PagerAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Zero height plus a transparent color keeps the selected-tab indicator from showing.
        setSelectedTabIndicatorHeight(0)
        setSelectedTabIndicatorColor(Color.TRANSPARENT)
    }

    override fun setTabsFromPagerAdapter(adapter: PagerAdapter?) {
        this.adapter = adapter
        // Every call starts from an empty layout, so repeated calls never stack tabs, and a null
        // adapter leaves the layout empty.
        removeAllTabs()

        adapter?.let {
            for (i in 0 until adapter.count) {
                val pageTabView = getPageTabView(i)

                // The view is also stored as the tab's tag, so code holding only the tab can reach
                // its custom view.
                addTab(newTab().setCustomView(pageTabView).setTag(pageTabView))
            }
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)

        viewPager?.let {
            setTabsFromPagerAdapter(viewPager.adapter)
        }
    }

    private fun getPageTabView(position: Int): View? {
        if (tabViewList.isNullOrEmpty()) {
            return null
        }

        // Expects a model for each adapter position; a null model, or a null delegate (as after
        // detach), yields a tab with no custom view.
        tabViewList?.get(position)?.apply {
            return delegate?.createTabView(context, this)
        }

        return null
    }

    /**
     * Once the tabs have been rendered, disables each tab view whose model is a
     * POTabViewModel with isEnabled == false
     */
    fun setupTabLayoutPostRender(tabChildCount: Int) {
        for (i in 0 until tabChildCount) {
            tabViewIsReady(i)
        }
    }

    private fun tabViewIsReady(childIdx: Int) {
        tabViewList?.get(childIdx)?.apply {
            // getChildAt(0) is taken as the ViewGroup that holds the tab views, indexed the same
            // way as tabViewList.
            if (this is POTabViewModel && !this.isEnabled) {
                (getChildAt(0) as? ViewGroup)?.getChildAt(childIdx)?.isEnabled = false
            }
        }
    }

    override fun onDetachedFromWindow() {
        delegate = null
        super.onDetachedFromWindow()
    }
}
