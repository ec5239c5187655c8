/*
 * Builds the tabs of a material TabLayout from a PagerAdapter, one tab per page. Each tab gets
 * either a custom view from the delegate or plain text taken from tabViewList. Set tabViewList,
 * delegate and useDefaultTabLayout before setupWithViewPager or onStyleConfigUpdated, because both
 * rebuild every tab from these fields.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

class EMTabLayout : TabLayout, ITabLayout {

    override var adapter : PagerAdapter? = null
    override var tabViewList: List<EMTabViewModel?>? = null
    override var tabItemLayoutResId : Int? = R.layout.tab_layout
    override var delegate : TabViewCreationDelegate? = null
    /**
     * When true, tabs show only the text label and the delegate is not used.
     */
    var useDefaultTabLayout = false

    constructor(context : Context) : super(context)
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs)
    constructor(context : Context, attrs : AttributeSet, defStyle : Int) : super(context, attrs, defStyle)

    /**
     * Clears all tabs and adds new ones, so repeated calls replace the tabs rather than add to
     * them.
     */
    override fun setTabsFromPagerAdapter(adapter: PagerAdapter?) {
        this.adapter = adapter
        removeAllTabs()
        adapter?.let {
            for (i in 0 until it.count) {
                if (!useDefaultTabLayout) {
                    val tabView = getPageTabView(i)
                    addTab(newTab().setCustomView(tabView).setTag(tabView))
                } else {
                    // Uses the label resource string if one is set, otherwise the plain label.
                    // With a null list the tab has no text, and a list shorter than the page count
                    // throws on get.
                    addTab(newTab().setText(tabViewList?.get(i)?.let {
                        it.labelResId?.toInt()?.let { it1 ->
                            context.getString(it1)
                        } ?: it.label
                    }))
                }
            }
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        // The base call creates its own tabs, and the call below then replaces them with tabs
        // built from tabViewList.
        super.setupWithViewPager(viewPager)
        val adapter = viewPager?.adapter
        // Needs a non-null pager that already has an adapter; otherwise the !! throws.
        setTabsFromPagerAdapter(adapter!!)
    }

    private fun getPageTabView(position: Int) : View? {
        Timber.d("getPageTabView:$position")
        // With no models, or no delegate, the tab has no custom view.
        return if (tabViewList == null || tabViewList!!.isEmpty()) {
            null
        }
        else {
            tabViewList?.get(position)?.let {
                delegate?.createTabView(
                    context,
                    it
                )
            }
        }
    }

    /**
     * Rebuilds all tabs from the given adapter; the style argument is not read here.
     */
    fun onStyleConfigUpdated(style: EMStyleConfig, pagerAdapter: PagerAdapter?) {
        setTabsFromPagerAdapter(pagerAdapter)
    }
}
