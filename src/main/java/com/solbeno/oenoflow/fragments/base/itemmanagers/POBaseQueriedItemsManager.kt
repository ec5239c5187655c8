/*
 * Drives a list from an observable query that yields a list of results, and swaps in placeholder
 * loading cells while a separate loading observable reports true. subscribe wires three sources:
 * the session's last error, the loading flag and the query itself. Query emissions are filtered by
 * a hash and assigned to queryResults, whose setter rebuilds the cells. loadQueryResults,
 * isLoadingUpdated and showLoadingCells share isShowingLoadingCells and hasLoadedInitial to choose
 * between placeholders, real cells and an empty list. Subclasses supply the query, the loading
 * observable and the cell builders, and unsubscribe and onDestroy undo the subscriptions and drop
 * held references.
 */
package com.solbeno.oenoflow.fragments.base.itemmanagers

import android.content.Context
import android.view.View
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.components.POBaseEmptyViewComponent
import com.cyrovel.ServiceLoader
import java.lang.ref.WeakReference

abstract class POBaseQueriedItemsManager<QueryObservableResultType>(context: Context) : EMBaseItemsManager(context)  {

    /**
     * Mirrors the last value from isLoadingObservable; loadQueryResults reads it to decide whether
     * an empty result should show placeholders.
     */
    var isLoading: Boolean = false
    open var listFragmentDelegate: WeakReference<POBaseListFragmentView>? = null
    /**
     * Upper bound of an inclusive range in buildLoadingCells, so the default 5 produces six
     * placeholder rows.
     */
    open val loadingCellAmount: Int = 5
    /**
     * Set when the first empty result arrives while not loading, and never set back to false in
     * this class; after that, empty results are drawn as an empty list instead of being held back.
     */
    private var hasLoadedInitial: Boolean = false
    /**
     * True while the list holds placeholders, so isLoadingUpdated(false) knows it must redraw the
     * stored results.
     */
    private var isShowingLoadingCells: Boolean = false
    private var emptyView: POBaseEmptyViewComponent? = null

    /**
     * Hash from the last query emission; an emission carrying the same hash is not reassigned to
     * queryResults.
     */
    private var resultHash: String? = null

    open var queryResults: List<QueryObservableResultType> = arrayListOf()
        // When the query results are set, redraw the list
        set(value) {
            field = value
            loadQueryResults(value)
        }

    open var emptyViewText: String = "No Items"
    open var emptyViewIconResId: Int = R.drawable.icon_warning_svg

    /**
     * Each assignment is forwarded to the empty view if one has been built; getEmptyView applies
     * the current value to new views.
     */
    private var emptyViewMode: EmptyViewMode = EmptyViewMode.ErrorRetry
        set(value) {
            field = value
            this.emptyView?.setEmptyViewMode(value)
        }

    abstract fun getQuery(): EMAppObservable<List<QueryObservableResultType>, EMBaseItemsManager>
    abstract fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager>
    abstract fun buildCells(objects: List<QueryObservableResultType>): List<RListItemModel>
    abstract fun buildLoadingCell(): RListItemModel
    open fun didLoadQueryResults(result: List<QueryObservableResultType>) {}

    /**
     * Example: true shows placeholders and starts refreshing; a later false redraws queryResults
     * only if placeholders are on screen, then stops refreshing.
     */
    open fun isLoadingUpdated(value: Boolean) {
        this.isLoading = value
        if (value) {
            showLoadingCells()
            showLoading()
        } else {
            if (this.isShowingLoadingCells) {
                loadQueryResults(this.queryResults)
            }
            hideLoading()
        }
    }

    /* SUBSCRIBE METHODS */
    override fun subscribe() {
        // An error only clears the list when there are no results to show; existing results stay
        // on screen.
        this.sessionQuery.lastError.subscribe(this) {
            error, _ ->
            if (this.queryResults.isNullOrEmpty()) {
                this.setListItems(arrayListOf())
                hideLoading()
            }
        }
        isLoadingObservable().subscribe(this) { result, _ ->
            isLoadingUpdated(result)
        }
        // Example: emissions with hashes a, a, b assign queryResults for the first a and for b
        // only; a null stored hash lets the first emission through.
        getQuery().subscribe(this) { result, hash ->
            if (this.resultHash == null || this.resultHash != hash) {
                this.queryResults = result
            }
            resultHash = hash
        }
    }

    override fun unsubscribe() {
        getQuery().unsubscribe(this)
        isLoadingObservable().unsubscribe(this)
        this.sessionQuery.lastError.unsubscribe(this)
    }


    /* DATA FETCHING METHODS */
    override fun fetchData() {
        // Shows placeholders and the refresh indicator; loadQueryResults replaces them when
        // results are assigned.
        showLoadingCells()
        this.refreshDelegate?.startRefreshing()
    }

    /* LOADING CELLS METHODS */
    open fun loadQueryResults(queryResults: List<QueryObservableResultType>) {
        // Example: a first empty emission with isLoading false draws nothing and sets
        // hasLoadedInitial; a second empty emission then passes this check and draws an empty
        // list. A non-empty list is always drawn.
        if (hasLoadedInitial || queryResults.isNotEmpty()) {
            this.isShowingLoadingCells = false
            // Set the data from the query
            this.setListItems(this.buildCells(queryResults))
            this.hideLoading()
            this.didLoadQueryResults(queryResults)
        }
        // If there are no results from the query, don't do anything until the query has run
        else if (this.isLoading) {
            this.showLoadingCells()
        } else {
            hasLoadedInitial = true
        }
    }
    open fun showLoadingCells() {
        // With animations disabled no placeholders are drawn and isShowingLoadingCells is left
        // unchanged.
        if (POAppState.animationsEnabled) {
            // If we're loading, show the loading cells
            this.isShowingLoadingCells = true
            this.setListItems(buildLoadingCells())
        }
    }
    open fun showLoading() {
        // Show the refresh view if there is one
        this.refreshDelegate?.startRefreshing()
    }
    open fun hideLoading() {
        // Hide the refresh view if there is one
        this.refreshDelegate?.stopRefreshing()
    }
    private fun buildLoadingCells(): List<RListItemModel> {
        val list = arrayListOf<RListItemModel>()
        val cell = this.buildLoadingCell()
        // The same cell instance is added at every position.
        for (i in 0..this.loadingCellAmount) {
            list.add(cell)
        }
        return list
    }


    /* EMPTY VIEW METHODS */
    override fun getEmptyView(context: Context): View {
        // A new component is built on each call and kept so emptyViewMode changes and onDestroy
        // act on the latest one.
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
        // Runs before fetchData on every retry, including retries from the empty view's retry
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
        // Cleared so that after a later subscribe the first query emission is applied whatever its
        // hash.
        this.resultHash = null
    }

}
