/*
 * A LinearLayout that shows a WebView chart of a machine's operating costs and autopilot savings,
 * driven through POJSBridge. Construction inflates the layout and subscribes to shared machine and
 * optimization queries. A change of active machine or period re-runs updateQueries, which asks
 * OptimizationService for both series for the active site and machine. setupWebViewChart creates
 * the bridge context, and until it has, updateChartType and updateGraphMode do nothing. deInit
 * tears that context down and removes the subscriptions.
 */
package com.solbeno.oenoflow.components.machines.optimization

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.welsarix.context.EMJSWebViewContext
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.databinding.ComponentOptimizationChartBinding
import com.cyrovel.POJSBridge
import com.cyrovel.apimodels.Period
import com.cyrovel.queries.MachineQuery
import com.cyrovel.queries.MachineQuerySingletonIndex
import com.cyrovel.queries.OptimizationQuery
import com.cyrovel.queries.OptimizationQuerySingletonIndex
import com.cyrovel.services.OptimizationService

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class OptimizationChartComponent : LinearLayout
{
    // Assigned in init before subscribeObservables runs, so callbacks and JS helpers can rely on
    // it.
    private lateinit var binding: ComponentOptimizationChartBinding

    // JS
    var wkCtx: EMJSWebViewContext? = null

    // observable hashes
    var activeMachineIdHash: String = ""
    // Last hash seen from the active-machine and period subscriptions. An emission carrying the
    // same hash is ignored, so a re-emission does not refetch.
    var periodStrHash: String = ""

    // model data
    var selectedPeriod: String = Period._1w.value

    // All three constructors end in init, so inflation and subscription happen whichever
    // constructor the inflater picks.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init()
    {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        binding = ComponentOptimizationChartBinding.inflate(
            LayoutInflater.from(context),
            this,
            true)

        // The shared queries keep this view as a listener from construction onward; only deInit
        // removes it.
        subscribeObservables()
    }


    // wkCtx is nulled after teardown, so later chart calls become no-ops. A second call skips
    // teardown but still unsubscribes.
    fun deInit() {
        wkCtx?.let {
            POJSBridge.shared.teardownOptimizationChartWebView(it)
            wkCtx = null
        }
        unsubscribeObservables()
    }


    // The bridge invokes the lambda when the chart page has loaded. The weak reference keeps the
    // launched coroutine from holding this view.
    fun setupWebViewChart(chartWebViewDidFinishLoading: () -> Unit)
    {
        val weakSelf = WeakReference(this)

        wkCtx = POJSBridge.shared.setupOptimizationChartWebView(binding.wvOptimizationChart, {

            // GlobalScope.launch with no dispatcher runs on Dispatchers.Default. The caller's
            // callback below may therefore run before the fetches start.
            GlobalScope.launch {
                weakSelf.get()?.updateQueries()
            }

            chartWebViewDidFinishLoading()
        })
    }


    // Reads the active machine and site from MachinesDaemon and returns without any service call
    // if either is null. Otherwise it sets both period groupings and requests both series for that
    // site, machine and period.
    fun updateQueries() {

        val activeMachineId = MachinesDaemon.shared.activeMachineId
        val activeSiteId = MachinesDaemon.shared.activeSite?.id
        // selectedPeriod is read once, so the groupings and both requests use one value even if
        // the period subscription changes it meanwhile.
        val period = selectedPeriod

        if(activeMachineId == null || activeSiteId == null) {
            return
        }

        OptimizationService.sharedService.setOperatingCostPeriodGrouping(period)
        OptimizationService.sharedService.setAutopilotSavingPeriodGrouping(period)

        OptimizationService.sharedService.getMachineOperatingCosts(
            siteId = activeSiteId,
            machineId = activeMachineId,
            period = period
        )

        OptimizationService.sharedService.getMachineAutopilotSavings(
            siteId = activeSiteId,
            machineId = activeMachineId,
            period = period,
        )
    }

    /*******************************************************************************************************************
     * Observables
     */


    private fun subscribeObservables()
    {
        // The key is the class's simple name, so every instance of this component shares one query
        // object per index and subscribes to it with itself as the key.
        val weakSelf = WeakReference(this)
        val listenerType = OptimizationChartComponent::class.java.simpleName

        ((MachineQuerySingletonIndex.sharedQueries[listenerType] as? MachineQuery.AppMachineQuery<OptimizationChartComponent>)
            ?: MachineQuery.AppMachineQuery<OptimizationChartComponent>().also {
                // The first lookup creates and registers the query, and later lookups reuse it. An
                // entry of another type fails the as? cast and is replaced by a new query.
                MachineQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .activeMachine
            .subscribe(this, { machine, hash ->
                if(weakSelf.get()?.activeMachineIdHash == hash) return@subscribe
                weakSelf.get()?.let {
                    it.activeMachineIdHash = hash
                    it.updateQueries()
                }
            })

        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .period
            .subscribe(this, { period, hash ->

                if(weakSelf.get()?.periodStrHash == hash) return@subscribe
                // The hash is stored even when period is null, so a repeated null emission is also
                // skipped.
                weakSelf.get()?.periodStrHash = hash

                // A null period falls back to Period._1w.value, the same default selectedPeriod
                // starts with.
                val p = period ?: Period._1w.value

                weakSelf.get()?.let {
                    it.selectedPeriod = p
                    it.updateQueries()
                }
            })


        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                // The autopilotSavingSeries and volumeCostSeries subscriptions only log the size
                // of each emission. They neither store nor draw it.
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .autopilotSavingSeries
            .subscribe(this, { series, hash ->
                Timber.d("autopilotSavingSeries: emission: [series.size:${series.size}]")
            })

        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .volumeCostSeries
            .subscribe(this, { series, hash ->
                Timber.d("volumeCostSeries: emission: [series.size:${series.size}]")
            })
    }

    // Uses the same lookup as subscribeObservables. If an entry is missing, a fresh query is
    // created and registered only so it can be unsubscribed from.
    private fun unsubscribeObservables()
    {
        val listenerType = OptimizationChartComponent::class.java.simpleName

        ((MachineQuerySingletonIndex.sharedQueries[listenerType] as? MachineQuery.AppMachineQuery<OptimizationChartComponent>)
            ?: MachineQuery.AppMachineQuery<OptimizationChartComponent>().also {
                MachineQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .activeMachine
            .unsubscribe(this)

        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .period
            .unsubscribe(this)

        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .autopilotSavingSeries
            .unsubscribe(this)

        ((OptimizationQuerySingletonIndex.sharedQueries[listenerType] as? OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>)
            ?: OptimizationQuery.AppOptimizationQuery<OptimizationChartComponent>().also {
                OptimizationQuerySingletonIndex.sharedQueries[listenerType] = it
            })
            .volumeCostSeries
            .unsubscribe(this)
    }

    /*******************************************************************************************************************
     * POJS
     */

    fun updateChartType(graphType: String) {
        // graphType is placed inside a double-quoted JS string literal. Nothing happens if wkCtx
        // or its WebView reference is null, and the empty callback discards the result.
        Timber.d("OenoGraph - new type = $graphType")
        wkCtx?.webView?.get()?.evaluateJavascript("""
            window.updateChartType("${graphType}");
        """) {}
    }

    fun updateGraphMode(isNormalized: Boolean) {
        // The Boolean becomes an unquoted JS literal, so updateIsNormalized receives a boolean
        // rather than a string.
        val isNormalizedStr = if(isNormalized) "true" else "false"
        Timber.d("OenoGraph - new normalized state = $isNormalizedStr")
        wkCtx?.webView?.get()?.evaluateJavascript("""
            window.updateIsNormalized($isNormalizedStr);
        """) {}
    }

}
