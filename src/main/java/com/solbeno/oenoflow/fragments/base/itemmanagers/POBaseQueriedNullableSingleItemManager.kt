/*
 * Drives a list from an observable query that yields at most one nullable result, which buildCells
 * expands into cells, and shows placeholder loading cells while a loading observable reports true.
 * subscribe connects the session's last error to handleError, the loading flag to
 * isLoadingUpdated, and the query to queryResultCallback, which filters emissions by hash before
 * assigning queryResult. The queryResult setter redraws only for non-null values, so a null result
 * empties the list only through isLoadingUpdated or handleError. isLoading, isShowingLoadingCells
 * and the stored result together decide whether placeholders, real cells or an empty list are
 * shown.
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

abstract class POBaseQueriedNullableSingleItemManager<QueryObservableResultType>(context: Context) : EMBaseItemsManager(context)  {

    /**
     * Tracks the last loading flag; hasLoaded is its negation and gates empty cell lists in
     * loadQueryResult.
     */
    private var isLoading: Boolean = false
    open var listFragmentDelegate: WeakReference<POBaseListFragmentView>? = null
    open val loadingCellAmount: Int = 5
    private var hasLoadedInitial: Boolean = false
    private var isShowingLoadingCells: Boolean = false
    private var emptyView: POBaseEmptyViewComponent? = null

    /**
     * Hash of the last query emission, compared in queryResultCallback to skip repeats.
     */
    private var resultHash: String? = null

    open var queryResult: QueryObservableResultType? = null
        // When the query result is set, redraw the list
        set(value) {
            field = value
            // Assigning null stores it without redrawing, leaving whatever cells are on screen.
            if (value != null) {
                loadQueryResult(value)
            }
        }

    /**
     * An override returning false must leave queryResult non-null, since handleError then
     * dereferences it with !!.
     */
    open fun isQueryResultEmpty(): Boolean {
        return this.queryResult == null
    }

    open var emptyViewText: String = "No Items"
    open var emptyViewIconResId: Int = R.drawable.icon_warning_svg

    /**
     * Public here, and each assignment is forwarded to the current empty view if one exists.
     */
    var emptyViewMode: EmptyViewMode = EmptyViewMode.ErrorRetry
        set(value) {
            field = value
            this.emptyView?.setEmptyViewMode(value)
        }

    /**
     * Held as a property so subscribe passes the same function object each time. Example:
     * emissions with hashes a, a, b assign queryResult for the first a and for b only.
     */
    private val queryResultCallback: (QueryObservableResultType?, String) -> Unit = { result, hash ->
        if (this.resultHash == null || this.resultHash != hash) {
            this.queryResult = result
        }
        resultHash = hash
    }

    abstract fun getQuery(): EMAppObservable<QueryObservableResultType?, EMBaseItemsManager>
    abstract fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager>
    abstract fun buildCells(objects: QueryObservableResultType): List<RListItemModel>
    open fun buildLoadingCell(): RListItemModel {
        return LabelHorizontalCM("", "")
    }
    open fun buildLoadingCells(): List<RListItemModel> {
        val list = arrayListOf<RListItemModel>()
        val cell = this.buildLoadingCell()
        // Inclusive range: the default 5 adds the same cell instance six times.
        for (i in 0..this.loadingCellAmount) {
            list.add(cell)
        }
        return list
    }

    /**
     * True whenever the loading flag is false, including before any loading update arrives.
     */
    open val hasLoaded: Boolean get() {
        return !this.isLoading
    }

    open fun isLoadingUpdated(value: Boolean) {
        this.isLoading = value
        if (value) {
            showLoadingCells()
            showLoading()
        } else {
            val currentResult = this.queryResult
            // Redraws the stored result to replace placeholders; a null result clears the loading
            // cells so the empty view is shown.
            if (this.isShowingLoadingCells) {
                if (currentResult != null) {
                    loadQueryResult(currentResult)
                } else {
                    this.isShowingLoadingCells = false
                    this.setListItems(ArrayList())
                }
            }
            hideLoading()
        }
    }

    /**
     * Does nothing when the error reports none; otherwise it stops refreshing without touching
     * isShowingLoadingCells.
     */
    open fun handleError (error: EMJSError) {
        if (error.hasError()) {
            // Clear the list, or redraw it from the current result
            this.setListItems(if (isQueryResultEmpty()) ArrayList() else this.buildCells(this.queryResult!!))
            refreshDelegate?.stopRefreshing()
        }
    }

    /* SUBSCRIBE METHODS */
    override fun subscribe() {
        this.sessionQuery.lastError.subscribe(this) {
            error, _ ->
            this.handleError(error)
        }
        isLoadingObservable().subscribe(this) { result, _ ->
            isLoadingUpdated(result)
        }
        getQuery().subscribe(this, queryResultCallback)
    }

    override fun unsubscribe() {
        this.sessionQuery.lastError.unsubscribe(this)
        getQuery().unsubscribe(this)
        isLoadingObservable().unsubscribe(this)
    }


    /* DATA FETCHING METHODS */
    override fun fetchData() {
        // This goes through showLoading, so a subclass override of showLoading also runs here.
        showLoadingCells()
        showLoading()
    }

    /* LOADING CELLS METHODS */
    open fun loadQueryResult(queryResult: QueryObservableResultType) {
        val cells = this.buildCells(queryResult)
        // If there are no results from the query, don't do anything until the query has run
        if (cells.isEmpty() && !hasLoaded) return
        this.isShowingLoadingCells = false
        this.setListItems(cells)
        this.hideLoading()
    }
    open fun showLoading() {
        // Show the refresh view if there is one
        this.refreshDelegate?.startRefreshing()
    }
    open fun hideLoading() {
        // Hide the refresh view if there is one
        this.refreshDelegate?.stopRefreshing()
    }
    private fun showLoadingCells() {
        // Without animations nothing is drawn and isShowingLoadingCells stays as it was, so
        // isLoadingUpdated(false) may skip its redraw.
        if (POAppState.animationsEnabled) {
            // If we're loading, show the loading cells
            this.isShowingLoadingCells = true
            this.setListItems(buildLoadingCells())
        }
    }


    /* EMPTY VIEW METHODS */
    override fun getEmptyView(context: Context): View {
        // Built anew on each call and stored so emptyViewMode changes and onDestroy act on the
        // latest component.
        this.emptyView = POBaseEmptyViewComponent(context)
            .setEmptyViewMode(this.emptyViewMode)
            .setEmptyViewText(this.emptyViewText)
            .setEmptyViewIcon(this.emptyViewIconResId)
            .setRetryListener {this.handleRetry()}
        return this.emptyView!!
    }

    /* RETRY METHODS */
    // Override this for special retry logic
    open fun handleRetry() {
        // Called before fetchData on each retry, including retries from the empty view's retry
        // listener.
        ServiceLoader.shared.clearLastIndex()
        // Attempt to retry the data call
        this.fetchData()
    }

    /* OTHER METHODS */
    override fun onDestroy() {
        super.onDestroy()
        // Replaces the retry lambda, which captures this manager, with null before the view
        // reference is dropped.
        this.emptyView?.setRetryListener(null)
        this.emptyView = null
        this.listFragmentDelegate = null
        // Reset so a later subscription applies its first emission regardless of hash.
        this.resultHash = null
    }

}
