/*
 * Drives a list from one query observable by routing error, loading-state and result streams into
 * handlers that replace the list items. A result is built into cells only when its source tag
 * differs from the last one seen. While loading, placeholder cells and the refresh indicator are
 * shown, and when loading ends any result still hidden behind the placeholders is rendered. On
 * error, the list keeps cells from the current result, or it is cleared so the empty view appears,
 * whose retry fetches again.
 */
package com.solbeno.oenoflow.fragments.base.itemmanagers

import android.content.Context
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LabelHorizontalCM
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.components.POBaseEmptyViewComponent
import com.cyrovel.ServiceLoader

import java.lang.ref.WeakReference

abstract class POBaseQueriedSingleItemManager<QueryObservableResultType>(context: Context): EMBaseItemsManager(context) {

    open var listFragmentDelegate: WeakReference<POBaseListFragmentView>? = null

    open var queryResult: QueryObservableResultType? = null
        set(value) {
            // Assigning a non-null value builds and shows its cells at once. Assigning null only
            // clears the field and leaves the current items on screen.
            field = value
            value?.let {
                loadQueryResult(it)
            }
        }

    open val hasLoaded: Boolean
        get() = !isLoading
    open val isQueryResultEmpty: Boolean
        get() = (queryResult == null)

    private var isLoading = false
    private var resultHash: String? = null

    open var isShowingLoadingCells = false
    open val loadingCellAmount = 5

    ///// EMPTY VIEW CONFIG
    open var emptyViewText: String = "No Items"
    open var emptyViewIconResId = R.drawable.icon_warning_svg
    open var emptyViewMode: EmptyViewMode = EmptyViewMode.ErrorRetry
        set(value) {
            field = value
            // The empty view exists only after getEmptyView runs, so a mode set before then is
            // applied when the view is created.
            emptyView?.setEmptyViewMode(value)
        }

    /////////// EMPTY VIEW
    private var emptyView: POBaseEmptyViewComponent? = null

    /////////// QUERY
    abstract fun getQuery(): EMAppObservable<QueryObservableResultType, EMBaseItemsManager>
    abstract fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager>

    fun resetResultHash() {
        resultHash = null
    }

    override fun subscribe() {
        sessionQuery.lastError.subscribe(this) { t, source -> this.handleError(t) }
        isLoadingObservable().subscribe(this) { isLoading: Boolean, source -> this.isLoadingUpdated(isLoading) }
        getQuery().subscribe(this) { result, source ->
            if (resultHash == null || resultHash != source) {
                queryResult = result
            }
            resultHash = source
        }
    }

    override fun unsubscribe() {
        sessionQuery.lastError.unsubscribe(this)
        isLoadingObservable().unsubscribe(this)
        getQuery().unsubscribe(this)
    }

    override fun fetchData() {
        showLoadingCells()
        showLoading()
    }

    ////// OBSERVABLE HANDLERS
    open fun isLoadingUpdated(isLoading: Boolean) {
        // The flag is set before loadQueryResult runs below, so hasLoaded is already true when
        // that call checks it.
        this.isLoading = isLoading
        if (isLoading) {
            showLoadingCells()
            showLoading()
        } else {
            queryResult?.let {
                // Placeholders still showing mean an earlier result gave no cells while loading
                // was in progress and was skipped. It is rendered now, even if it is empty.
                if (isShowingLoadingCells) loadQueryResult(it)
            }
            hideLoading()
        }
    }

    open fun loadQueryResult(queryResult: QueryObservableResultType) {
        val cells: List<RListItemModel> = buildCells(queryResult)
        // While loading, an empty cell list does not replace the placeholders. Once loaded, an
        // empty list is applied, which lets the empty view show.
        if (cells.isNotEmpty() || hasLoaded) {
            isShowingLoadingCells = false
            setListItems(cells)
            hideLoading()
        }
    }

    open fun handleError(error: EMJSError) {
        error.also {
            if (it.hasError()) {
                // Build query result if there is some otherwise clear items for error view
                val listItems = if (isQueryResultEmpty) listOf() else buildCells(queryResult!!)
                setListItems(listItems)

                // Stop Refreshing loading system
                refreshDelegate?.stopRefreshing()
            }
        }
    }

    /////////// HELPER FUNCTIONS
    open fun showLoading() {
        refreshDelegate?.startRefreshing()
    }
    open fun hideLoading() {
        refreshDelegate?.stopRefreshing()
    }

    open fun showLoadingCells() {
        // With animations disabled, no placeholders are set and isShowingLoadingCells keeps its
        // previous value.
        if (POAppState.animationsEnabled) {
            isShowingLoadingCells = true
            val cells: List<RListItemModel> = buildLoadingCells()
            setListItems(cells)
        }
    }
    open fun buildLoadingCell(): RListItemModel {
        return LabelHorizontalCM(
            title = "",
            value = ""
        )
    }
    open fun buildLoadingCells(): List<RListItemModel> {
        val cell = buildLoadingCell()
        val cells = ArrayList<RListItemModel>()
        // The range is inclusive, so the default amount of 5 adds 6 entries, all the same
        // instance.
        for (i in 0..loadingCellAmount) {
            cells.add(cell)
        }
        return cells
    }

    /////////// ABSTRACT FUNCTIONS
    abstract fun buildCells(queryResult: QueryObservableResultType): List<RListItemModel>

    override fun getEmptyView(context: Context): View {
        emptyView = POBaseEmptyViewComponent(context)
            .setEmptyViewMode(emptyViewMode)
            .setEmptyViewText(emptyViewText)
            .setEmptyViewIcon(emptyViewIconResId)
            .setRetryListener { handleRetry() }
        return emptyView as View
    }

    open fun handleRetry() {
        // The service loader's last index is cleared before the same path as the initial fetch
        // runs.
        ServiceLoader.shared.clearLastIndex()

        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        emptyView?.setRetryListener(null)
        emptyView = null
        listFragmentDelegate = null
        // Clearing the hash means the first emission after any later subscription is always
        // applied.
        resultHash = null
    }
}
