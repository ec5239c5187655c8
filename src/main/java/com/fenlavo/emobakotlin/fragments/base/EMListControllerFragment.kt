package com.fenlavo.emobakotlin.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.exceptions.ItemsManagerNotImplementedException
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.fragments.base.managers.RefreshableDelegate
import com.fenlavo.emobakotlin.utils.setVisible
import com.jaychang.srv.SimpleRecyclerView

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

/**
 * This is a fragment with a [SimpleRecyclerView] that displays a list of items.
 */
abstract class EMListControllerFragment : EMBaseFragment(), RefreshableDelegate {

    data class ListConfig(
        var hasSections: Boolean = false,
        var showSectionCount: Boolean = false,
        var dividerColor: Int = -1,
        var dividerHeight: Int = 1,
        var itemAnimator: RecyclerView.ItemAnimator? = SlideInUpAnimator()
    )

    enum class Position {
        Top,
        Center
    }

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: SimpleRecyclerView? = null
    private var emptyView: View? = null
    private var onScrollListener: RecyclerView.OnScrollListener? = null
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * @return The resource layout used by this fragment.
     */
    open var layout: Int = R.layout.fragment_em_recycler_view

    /**
     * @return A {@link ListConfig} that describes the list format configuration of this fragment.
     */
    open val listConfig: ListConfig = ListConfig()

    /**
     * @return The [Position] of this fragment's empty view.
     * The default is {@code Position.Top}.
     * When set to {@code Position.Top}, the empty view will be placed at the top of this fragment's display area
     * and below the view provided by {@code getEmptyViewBelowView}.
     * When set to {@code Position.Center}, the empty view will fill this fragment's display area.
     */
    open val emptyViewPosition: Position = Position.Top

    /**
     * The view ID of the container that will hold this fragment's empty view.
     * The default is {@code R.id.containerDefaultEmptyView}.
     * When using a custom layout from {@code getLayout}, overriding this might be needed.
     */
    open var emptyViewContainerId: Int = R.id.containerDefaultEmptyView

    /**
     * @return A reference to the {@link EMBaseItemsManager} that manages the data in this fragment.
     */
    var itemsManager: EMBaseItemsManager? = null

    /**
     * A reference to the {@link LinearLayoutManager} that will be used to manage layout of items in this fragment.
     */
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * @return true if this controller shows up as an item in a tab bar, false otherwise.
     */
    open val isTabFragment: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout, container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        recyclerView = view.findViewById(R.id.recyclerView)

        // An items manager must be assigned before the view is created; without one the fragment
        // throws instead of showing an unbound list.
        if (itemsManager != null) {
            itemsManager!!.adapter = recyclerView?.adapter
        } else {
            throw ItemsManagerNotImplementedException()
        }

        itemsManager?.hasSections = listConfig.hasSections

        itemsManager?.showSectionCount = listConfig.showSectionCount

        itemsManager?.refreshDelegate = this

        // A listener set before the view existed is attached here; one set later is attached by
        // setOnScrollListener directly.
        if (onScrollListener != null) {
            recyclerView?.addOnScrollListener(onScrollListener!!)
        }

        if (listConfig.hasSections) {
            val sectionHeaderProvider = itemsManager?.sectionHeaderProvider

            if (sectionHeaderProvider != null) {
                recyclerView?.setSectionHeader(sectionHeaderProvider)
            }
        }

        linearLayoutManager = LinearLayoutManager(context)

        recyclerView?.setLayoutManager(linearLayoutManager)

        // Runs after the recycler view is found, because the empty view is registered on it at the
        // end of setup.
        setupEmptyViewHandling()

        // A listener given through setOnRefreshListener is kept; the default, which refetches
        // data, is used only when none was given.
        if (refreshListener == null) {
            refreshListener = SwipeRefreshLayout.OnRefreshListener {
                itemsManager?.fetchData()
            }
        }

        swipeRefreshLayout?.setOnRefreshListener(refreshListener)

        listConfig.itemAnimator?.let { recyclerView?.setItemAnimator(it) }
    }

    override fun onPause() {
        // Unsubscribed before the super call, so no updates reach the list while the fragment is
        // paused.
        itemsManager?.unsubscribe()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Tab fragments do not subscribe on resume.
        if (!isTabFragment) {
            itemsManager?.subscribe()
        }
    }

    @CallSuper
    override fun onDestroyView() {
        // The view is released here, but the manager and listeners live until onDestroy, so a
        // recreated view reuses them.
        swipeRefreshLayout?.setOnRefreshListener(null)
        itemsManager?.onDestroy()
        recyclerView?.removeSectionHeader()
        // Clearing the adapter lets the recycler view drop its references to the old views.
        recyclerView?.adapter = null
        emptyView = null

        super.onDestroyView()
    }

    @CallSuper
    override fun onDestroy() {
        refreshListener = null
        onScrollListener = null
        itemsManager = null
        super.onDestroy()
    }

    /**
     * Called by {@code setupEmptyViewHandling} to allow subclasses to add additional layout params
     * to this fragment's empty view.
     */
    open fun setupAdditionalEmptyViewLayoutParams(emptyView: View) {}

    //=======================================================================
    //   ----------------------   EMPTY VIEW HANDLING ---------------------
    //=======================================================================

    /**
     * Called in onViewCreated to setup empty view handling logic.
     */
    open fun setupEmptyViewHandling() {
        // Kept to tell a first setup from a repeat; only the first call adds the view to the
        // hierarchy.
        val oldEmptyView = emptyView
        emptyView = itemsManager?.getEmptyView(context!!)

        // Inserting one past the anchor places the empty view directly after it; for example an
        // anchor at index 0 gives index 1.
        val emptyViewIndex = emptyViewContainer.indexOfChild(emptyViewBelowView) + 1

        when (emptyViewPosition) {
            Position.Center ->
                emptyView?.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            Position.Top ->
                emptyView?.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Starts hidden; the recycler view shows it once it knows the list is empty.
        emptyView?.setVisible(false)

        // The empty view is only added to the view hierarchy when there was none before
        if (oldEmptyView == null) {
            emptyView?.let { setupAdditionalEmptyViewLayoutParams(it) }

            // Runs only on the first setup, so a repeat call never adds a second copy.
            emptyViewContainer.addView(emptyView, emptyViewIndex)

            emptyView?.let { recyclerView?.setEmptyView(it) }
        }
    }

    /**
     * @return The container that will hold the empty view.
     * This is either the rootView or a subview in the rootView, depending on the type of layout returned from
     * {@code getLayout}.
     */
    open val emptyViewContainer: ViewGroup
        get() {
            // Throws if the root view is not a ViewGroup; a custom layout with a different root
            // must override this.
            return view as ViewGroup
        }

    /**
     * @return The view below which the empty view will be placed.
     */
    open val emptyViewBelowView: View
        get() {
            // Throws if the layout has no swipeRefreshLayout; layouts without one must override
            // this.
            return swipeRefreshLayout as View
        }


    override fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        super.setupDefaultStylesFromConfig(styleConfig)

        // -1 means no divider color was set in the list config, so the style config's separator
        // color is used.
        if (listConfig.dividerColor != -1) {
            setDividerColor(listConfig.dividerColor)
        } else {
            setDividerColor(styleConfig.listSeparatorColor)
        }
    }

    override fun onStyleConfigUpdated(styleConfig: EMStyleConfig) {
        super.onStyleConfigUpdated(styleConfig)
        // The list is refetched so items can pick up the new style.
        itemsManager?.let { it.fetchData() }
    }

    private fun setDividerColor(color: Int) {
        // A divider height of 0 hides the divider instead of drawing one with no height.
        if (listConfig.dividerHeight == 0) {
            recyclerView?.hideDivider()
        } else {
            recyclerView?.let {
                // The existing divider is removed first so that a new color or height replaces it
                // rather than stacking.
                it.hideDivider()
                it.showDivider(color, listConfig.dividerHeight, 0, 0, 0, 0)
            }
        }
    }

    fun setRecyclerViewBackgroundColor(color: Int) {
        recyclerView?.setBackgroundColor(color)
    }

    /**
     * Kept so the listener is attached again when the view is next created; attaching during a
     * live view adds it at once.
     */
    fun setOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        this.onScrollListener = onScrollListener
        recyclerView?.addOnScrollListener(onScrollListener)
    }

    fun setSwipeRefreshEnabled(enabled: Boolean) {
        swipeRefreshLayout?.isEnabled = enabled
    }

    //pull to refresh actions
    override fun startRefreshing() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun stopRefreshing() {
        swipeRefreshLayout?.isRefreshing = false
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    fun setOnRefreshListener(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        this.refreshListener = refreshListener
        swipeRefreshLayout?.setOnRefreshListener(refreshListener)
    }
}
