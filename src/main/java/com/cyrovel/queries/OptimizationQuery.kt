/*
 * Mirrors nine values held by a JavaScript singleton, registered under the property name
 * "optimizationQuery", as Kotlin observables, and forwards them to app listeners and to proxy
 * contexts. InnerOptimizationQuery binds the nine EMJSObservable fields by name in registrations()
 * and attaches type metadata to each one. OptimizationQuery owns one inner query and subscribes
 * itself to all nine of its observables. The companion keeps the `shared` instance and a cache of
 * AppOptimizationQuery objects whose observables delegate to `shared.query`. For each proxy
 * context, registerProxy stores a record of callables and post-message handlers in `proxies`, and
 * unregisterProxy tears that record down.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.EMJSAppBridgeProxy_ROOT_PATH
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.QueryProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.observables.EMAppObservable
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.observables.ResultHolderDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import com.welsarix.services.JSSingletonReference
import com.cyrovel.AutopilotSaving
import com.cyrovel.TimeSeriesUnits
import com.cyrovel.VolumeCost
import kotlin.reflect.full.defaultType

/**
 * Each instance has its own inner query and its own subscriptions, but the app-facing queries in
 * the companion read only from the `shared` instance's inner query, never from any other instance.
 */
class OptimizationQuery: QueryAppObservableRegistryHandler {
    /**
     * Building this runs InnerOptimizationQuery's init blocks, so every OptimizationQuery
     * constructed while the engine has a context injects one more inner query into that context.
     */
    var query = InnerOptimizationQuery<OptimizationQuery>()

        /**
         * ListenerType only sets the listener type of the wrapped EMAppObservables and stores no
         * values of its own. Each instance reads through to `shared.query`, so every
         * AppOptimizationQuery sees the same nine sources, whatever its listener type.
         */
        class AppOptimizationQuery<ListenerType: Any> {
            var isLoading = EMAppObservable<Boolean, ListenerType>()
            var period = EMAppObservable<String, ListenerType>()
            var operatingCostPeriod = EMAppObservable<String, ListenerType>()
            var autopilotSavingPeriod = EMAppObservable<String, ListenerType>()
            var units = EMAppObservable<TimeSeriesUnits, ListenerType>()
            var volumeCostSeries = EMAppObservable<List<VolumeCost>, ListenerType>()
            var siteVolumeCostSeries = EMAppObservable<List<VolumeCost>, ListenerType>()
            var autopilotSavingSeries = EMAppObservable<List<AutopilotSaving>, ListenerType>()
            var siteAutopilotSavingSeries = EMAppObservable<List<AutopilotSaving>, ListenerType>()

            // These reads touch lateinit fields of `shared.query` that only registrations()
            // assigns. If an AppOptimizationQuery is constructed before that has run, the first
            // read throws UninitializedPropertyAccessException and nothing gets cached by
            // sharedQuery.
            init {
                isLoading.resultHolderDelegate = shared.query.isLoading
                period.resultHolderDelegate = shared.query.period
                operatingCostPeriod.resultHolderDelegate = shared.query.operatingCostPeriod
                autopilotSavingPeriod.resultHolderDelegate = shared.query.autopilotSavingPeriod
                units.resultHolderDelegate = shared.query.units
                volumeCostSeries.resultHolderDelegate = shared.query.volumeCostSeries
                siteVolumeCostSeries.resultHolderDelegate = shared.query.siteVolumeCostSeries
                autopilotSavingSeries.resultHolderDelegate = shared.query.autopilotSavingSeries
                siteAutopilotSavingSeries.resultHolderDelegate = shared.query.siteAutopilotSavingSeries
            }
        }

    /**
     * The cache and `shared` live here, so every caller in the process goes through one registry
     * and one underlying inner query.
     */
    companion object {
        // One shared query per listener class name
        inline fun <reified ListenerType: Any> sharedQuery(forListener: ListenerType): AppOptimizationQuery<ListenerType> {
            // The key is only the simple class name, so listener classes with the same simple name
            // in different packages get the same cached query object.
            val queryKey = ListenerType::class.java.simpleName

            // A miss gives back an entry that fails the `is` test below, which sends control to
            // the creation branch.
            val query = OptimizationQuerySingletonIndex.sharedQueries[queryKey]

            // Generic arguments are erased at runtime, so this test only checks the raw class and
            // the cast that follows is unchecked. Any AppOptimizationQuery stored under this key
            // is returned as it stands. Because the key comes from ListenerType, a hit normally
            // means the entry was built for a type with that simple name.
            return if (query is AppOptimizationQuery<*>) {
                query as AppOptimizationQuery<ListenerType>
            } else {
                // A new query is created only on a miss, and constructing it runs the init that
                // wires its delegates to `shared.query`.
                val newQuery = AppOptimizationQuery<ListenerType>()

                // The new query is stored before it is returned, so a second call with the same
                // listener class, for example two screens of type A, gets this same object back
                // instead of a fresh one.
                OptimizationQuerySingletonIndex.sharedQueries[queryKey] = newQuery

                newQuery
            }
        }

        /**
         * Only the per-listener cache is emptied. `shared`, its inner query and its subscriptions
         * stay as they are, so queries that sharedQuery creates after this still delegate to the
         * same sources as the ones dropped here.
         */
        fun reset() {
            OptimizationQuerySingletonIndex.sharedQueries.clear()
        }

        /**
         * This is created once, when the companion is first initialized. Its construction runs
         * InnerOptimizationQuery's init, which injects into the engine context if one exists at
         * that moment.
         */
        val shared = OptimizationQuery()
    }

    /**
     * Each observable gets a handler that passes its values on to the app queries, with this object
     * as the subscriber on all nine. Every `subscribe` here should have a matching `unsubscribe` in
     * `unRegisterAppObservables`.
     */
    override fun registerAppObservables() {
        // The `this` passed here is the key that unRegisterAppObservables later passes to
        // unsubscribe, so the two methods must keep using the same object.
        query.isLoading.subscribe(this, OptimizationQueryLoadingNotifier)
        query.period.subscribe(this, OptimizationQueryPeriodNotifier)
        query.operatingCostPeriod.subscribe(this, OptimizationQueryOperatingCostPeriodNotifier)
        query.autopilotSavingPeriod.subscribe(this, OptimizationQueryAutopilotSavingPeriodNotifier)
        query.units.subscribe(this, OptimizationQueryRegisterAppObservables5)
        query.volumeCostSeries.subscribe(this, OptimizationQueryRegisterAppObservables6)
        query.siteVolumeCostSeries.subscribe(this, OptimizationQueryRegisterAppObservables7)
        query.autopilotSavingSeries.subscribe(this, OptimizationQueryRegisterAppObservables8)
        query.siteAutopilotSavingSeries.subscribe(this, OptimizationQueryRegisterAppObservables9)
    }

    /**
     * Every call passes `this`, the same key that registerAppObservables used, so each removal
     * depends on that identity matching. Calling this before registration just asks each
     * observable to remove a subscriber it does not have.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.period.unsubscribe(this)
        query.operatingCostPeriod.unsubscribe(this)
        query.autopilotSavingPeriod.unsubscribe(this)
        query.units.unsubscribe(this)
        query.volumeCostSeries.unsubscribe(this)
        query.siteVolumeCostSeries.unsubscribe(this)
        query.autopilotSavingSeries.unsubscribe(this)
        query.siteAutopilotSavingSeries.unsubscribe(this)
    }

    /**
     * A JSSingletonReference whose nine observables are bound by property name under
     * `singletonInstancePropName`. It also keeps one OptimizationQueryProxyRecord per proxy
     * context in `proxies`, so that the same values can be forwarded to other contexts.
     */
    class InnerOptimizationQuery<ListenerType: Any>: JSSingletonReference(),
        QueryProxyRegistryHandler {
        /**
         * All nine lateinit fields are assigned only in registrations(). Reading any of them
         * earlier, for example from AppOptimizationQuery's init or from a proxy subscribe handler,
         * throws UninitializedPropertyAccessException.
         */
        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>
        lateinit var period: EMJSObservable<String, ListenerType>
        lateinit var operatingCostPeriod: EMJSObservable<String, ListenerType>
        lateinit var autopilotSavingPeriod: EMJSObservable<String, ListenerType>
        lateinit var units: EMJSObservable<TimeSeriesUnits, ListenerType>
        lateinit var volumeCostSeries: EMJSObservable<List<VolumeCost>, ListenerType>
        lateinit var siteVolumeCostSeries: EMJSObservable<List<VolumeCost>, ListenerType>
        lateinit var autopilotSavingSeries: EMJSObservable<List<AutopilotSaving>, ListenerType>
        lateinit var siteAutopilotSavingSeries: EMJSObservable<List<AutopilotSaving>, ListenerType>

        /**
         * This name is the JS property of the singleton. registerProxy builds the proxy root path
         * from it, and the names of all the "next" callables are built from that path.
         */
        override var singletonInstancePropName: String = "optimizationQuery"

        init {
            // Kotlin runs property initializers and init blocks in declaration order, so this
            // assignment and the inject call below both happen before the later init block assigns
            // `proxies`.
            singletonInstancePropName = "optimizationQuery"

            // When the engine has no context at construction time, injection is skipped here and
            // must come from somewhere else before the observables can be used.
            EMJSEngine.shared.context?.let { __injectIntoContext(it) }
        }

        /**
         * Each jsObservable call binds a field to the JS property with the same name. The metadata
         * assignments that follow must come after these calls, because they write to the objects
         * the calls just created.
         */
        override fun registrations() {
            isLoading = jsObservable("isLoading")
            period = jsObservable("period")
            operatingCostPeriod = jsObservable("operatingCostPeriod")
            autopilotSavingPeriod = jsObservable("autopilotSavingPeriod")
            units = jsObservable("units")
            volumeCostSeries = jsObservable("volumeCostSeries")
            siteVolumeCostSeries = jsObservable("siteVolumeCostSeries")
            autopilotSavingSeries = jsObservable("autopilotSavingSeries")
            siteAutopilotSavingSeries = jsObservable("siteAutopilotSavingSeries")

            // `defaultType` of a non-generic class is never marked nullable, so `isOptional`
            // is set to false for every observable here. The same holds for `isArray`, because
            // none of these classes is a Java array, and that includes List.
            isLoading.isOptional = Boolean::class.java.kotlin.defaultType.isMarkedNullable
            isLoading.isArray = Boolean::class.java.isArray
            // The anonymous TypeToken subclass keeps the full generic type, here
            // EMJSPostMessage<Boolean>, as a reflective Type that survives erasure. That is what
            // lets a Gson-style decoder rebuild the payload class of incoming messages.
            isLoading.typeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            period.isOptional = String::class.java.kotlin.defaultType.isMarkedNullable
            period.isArray = String::class.java.isArray
            // Kotlin nullability is not part of the Java Type a TypeToken captures, so this token
            // resolves to the same Type as the `EMJSPostMessage<String>` tokens used for the two
            // period strings below.
            period.typeToken = object : TypeToken<EMJSPostMessage<String?>>() {}.type
            operatingCostPeriod.isOptional = String::class.java.kotlin.defaultType.isMarkedNullable
            operatingCostPeriod.isArray = String::class.java.isArray
            operatingCostPeriod.typeToken = object : TypeToken<EMJSPostMessage<String>>() {}.type
            autopilotSavingPeriod.isOptional = String::class.java.kotlin.defaultType.isMarkedNullable
            autopilotSavingPeriod.isArray = String::class.java.isArray
            autopilotSavingPeriod.typeToken = object : TypeToken<EMJSPostMessage<String>>() {}.type
            units.isOptional = TimeSeriesUnits::class.java.kotlin.defaultType.isMarkedNullable
            units.isArray = TimeSeriesUnits::class.java.isArray
            units.typeToken = object : TypeToken<EMJSPostMessage<TimeSeriesUnits>>() {}.type
            volumeCostSeries.isOptional = List::class.java.kotlin.defaultType.isMarkedNullable
            volumeCostSeries.isArray = List::class.java.isArray
            // For the list series, the captured Type keeps the element class, here VolumeCost, so
            // decoded lists can hold VolumeCost objects and not untyped maps.
            volumeCostSeries.typeToken = object : TypeToken<EMJSPostMessage<List<VolumeCost>>>() {}.type
            siteVolumeCostSeries.isOptional = List::class.java.kotlin.defaultType.isMarkedNullable
            siteVolumeCostSeries.isArray = List::class.java.isArray
            siteVolumeCostSeries.typeToken = object : TypeToken<EMJSPostMessage<List<VolumeCost>>>() {}.type
            autopilotSavingSeries.isOptional = List::class.java.kotlin.defaultType.isMarkedNullable
            autopilotSavingSeries.isArray = List::class.java.isArray
            autopilotSavingSeries.typeToken = object : TypeToken<EMJSPostMessage<List<AutopilotSaving>>>() {}.type
            siteAutopilotSavingSeries.isOptional = List::class.java.kotlin.defaultType.isMarkedNullable
            siteAutopilotSavingSeries.isArray = List::class.java.isArray
            siteAutopilotSavingSeries.typeToken = object : TypeToken<EMJSPostMessage<List<AutopilotSaving>>>() {}.type
        }

        /**
         * Maps each proxy context to its OptimizationQueryProxyRecord. The value type is Any so
         * that records for different ProxyType arguments fit into one map, and they are read back
         * with a cast in unregisterProxy. Lookups rely on the equality and hash code of the
         * context objects.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any>

        init {
            // Kotlin runs initializers in declaration order, so this assignment happens after the
            // earlier init block has already called __injectIntoContext.
            proxies = mutableMapOf()
        }

        /**
         * Registers three hooks for each of the nine values in the given context: a "next"
         * callable on the proxied JS path, plus named post-message handlers for subscribe and
         * unsubscribe. That makes 27 registrations in all. The record holding them is kept in
         * `proxies` so that unregisterProxy can undo them.
         */
        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            // The full path is recomputed on every call, even for a context that is already
            // registered, because it is set before the duplicate check. Every "next" registration
            // below reads it through `proxyRecord.parent`, so it must be set first.
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName)

            // A context that is already in the map returns here, which keeps a second call from
            // registering duplicate handlers under the same names.
            if (proxies[proxyCtx] != null) return
            // The safe cast checks only the raw class, which `this` always has, so this early
            // return is never taken. The cast is only there to give the record a parent typed with
            // ProxyType.
            val thisTyped = this as? InnerOptimizationQuery<ProxyType> ?: return
            // The record holds `this` as its parent, and every subscribe handler reaches the nine
            // observables through that parent.
            val proxyRecord = OptimizationQueryProxyRecord(thisTyped)

            // Same registrations as OptimizationQueryProxyRecord.proxyRegistrations
            proxyRecord.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.isLoading",
                listOf(EMJSInvocationArgument.boolValue(false))
            )
            // The closure ignores all three handler arguments, so the content of a subscribe
            // message has no effect on what happens. Any message under this name subscribes
            // proxyCtx to isLoading.
            proxyRecord.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryIsLoadingProxiedSubscribe",
                { _, _, _ -> proxyRecord.isLoadingProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryIsLoadingProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.isLoadingProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            // The period callable is declared with an optional string argument (null). The
            // matching subscribe method also sends its values through optionalStringValue.
            proxyRecord.periodProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.period",
                listOf(EMJSInvocationArgument.optionalStringValue(null))
            )
            proxyRecord.periodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryPeriodProxiedSubscribe",
                { _, _, _ -> proxyRecord.periodProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.periodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryPeriodProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.periodProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            // The two period strings that follow use plain string arguments, with "" in the
            // declaration. Their subscribe methods likewise send values through stringValue, not
            // the optional variant.
            proxyRecord.operatingCostPeriodProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.operatingCostPeriod",
                listOf(EMJSInvocationArgument.stringValue(""))
            )
            proxyRecord.operatingCostPeriodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryOperatingCostPeriodProxiedSubscribe",
                { _, _, _ -> proxyRecord.operatingCostPeriodProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.operatingCostPeriodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryOperatingCostPeriodProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.operatingCostPeriodProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.autopilotSavingPeriodProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.autopilotSavingPeriod",
                listOf(EMJSInvocationArgument.stringValue(""))
            )
            proxyRecord.autopilotSavingPeriodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryAutopilotSavingPeriodProxiedSubscribe",
                { _, _, _ -> proxyRecord.autopilotSavingPeriodProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.autopilotSavingPeriodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryAutopilotSavingPeriodProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.autopilotSavingPeriodProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.unitsProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.units",
                listOf(EMJSInvocationArgument.optionalObjectValue(null as TimeSeriesUnits?))
            )
            proxyRecord.unitsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryUnitsProxiedSubscribe",
                { _, _, _ -> proxyRecord.unitsProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.unitsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryUnitsProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.unitsProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            // The four series callables differ only in path and element type. A value from
            // volumeCostSeries goes out through the `.volumeCostSeries` callable and no other one.
            proxyRecord.volumeCostSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.volumeCostSeries",
                listOf(EMJSInvocationArgument.optionalObjectValue(null as List<VolumeCost>?))
            )
            proxyRecord.volumeCostSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryVolumeCostSeriesProxiedSubscribe",
                { _, _, _ -> proxyRecord.volumeCostSeriesProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.volumeCostSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryVolumeCostSeriesProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.volumeCostSeriesProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.siteVolumeCostSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.siteVolumeCostSeries",
                listOf(EMJSInvocationArgument.optionalObjectValue(null as List<VolumeCost>?))
            )
            proxyRecord.siteVolumeCostSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQuerySiteVolumeCostSeriesProxiedSubscribe",
                { _, _, _ -> proxyRecord.siteVolumeCostSeriesProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.siteVolumeCostSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQuerySiteVolumeCostSeriesProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.siteVolumeCostSeriesProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.autopilotSavingSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.autopilotSavingSeries",
                listOf(EMJSInvocationArgument.optionalObjectValue(null as List<AutopilotSaving>?))
            )
            proxyRecord.autopilotSavingSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryAutopilotSavingSeriesProxiedSubscribe",
                { _, _, _ -> proxyRecord.autopilotSavingSeriesProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.autopilotSavingSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQueryAutopilotSavingSeriesProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.autopilotSavingSeriesProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.siteAutopilotSavingSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxyRecord.parent.singletonProxyInstanceJSFullPath}.siteAutopilotSavingSeries",
                listOf(EMJSInvocationArgument.optionalObjectValue(null as List<AutopilotSaving>?))
            )
            proxyRecord.siteAutopilotSavingSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQuerySiteAutopilotSavingSeriesProxiedSubscribe",
                { _, _, _ -> proxyRecord.siteAutopilotSavingSeriesProxiedSubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )
            proxyRecord.siteAutopilotSavingSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                "OptimizationQuerySiteAutopilotSavingSeriesProxiedUnsubscribe",
                { _, _, _ -> proxyRecord.siteAutopilotSavingSeriesProxiedUnsubscribe(proxyCtx) },
                object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
            )

            // The record is stored only after all 27 registrations return. If one of them throws,
            // the context is left out of the map, and a later call starts over from the beginning
            // for that context.
            proxies[proxyCtx] = proxyRecord
        }

        /**
         * Contexts that were never registered are ignored. The record is removed from the map
         * after its teardown, so calling this a second time for the same context does nothing.
         */
        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            // As in registerProxy, the `as?` checks only the raw class, so any record stored for
            // this context passes whatever its ProxyType was.
            val proxyRecord = proxies[proxyCtx] as? OptimizationQueryProxyRecord<ProxyType>  ?: return

            proxyRecord.proxyUnregistrations(proxyCtx)
            proxies.remove(proxyCtx)
        }

            /**
             * Holds one context's 27 registered hooks and the methods those hooks call. Its
             * methods and fields are open, so a subclass can change how a value is forwarded.
             * Every lateinit field must be assigned before proxyUnregistrations runs, because that
             * method reads each "next" callable.
             */
            open class OptimizationQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerOptimizationQuery<ProxyType>) {
                /**
                 * Each "Next" field holds the callable that a subscription for that value invokes.
                 * Each "Subscribe" and "Unsubscribe" field holds the handler registered under the
                 * matching name.
                 */
                open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var periodProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var periodProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var periodProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var operatingCostPeriodProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var operatingCostPeriodProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var operatingCostPeriodProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var autopilotSavingPeriodProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var autopilotSavingPeriodProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var autopilotSavingPeriodProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var unitsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var unitsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var unitsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var volumeCostSeriesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var volumeCostSeriesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var volumeCostSeriesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var siteVolumeCostSeriesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var siteVolumeCostSeriesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var siteVolumeCostSeriesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var autopilotSavingSeriesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var autopilotSavingSeriesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var autopilotSavingSeriesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var siteAutopilotSavingSeriesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
                open lateinit var siteAutopilotSavingSeriesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                open lateinit var siteAutopilotSavingSeriesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

                /**
                 * The callable is copied into a local before subscribing, so the closure keeps the
                 * callable that was current at subscription time even if the field is later
                 * reassigned, for example by proxyRegistrations. proxyCtx is the subscriber key,
                 * and every value isLoading emits is sent as a bool argument.
                 */
                open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = isLoadingProxiedNextFunc
                    parent.isLoading.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.boolValue(value)))
                    }
                }

                /**
                 * The key here is proxyCtx, the same key that isLoadingProxiedSubscribe used, so
                 * only this context's isLoading subscription is targeted.
                 */
                open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.isLoading.unsubscribe(proxyCtx)
                }

                /**
                 * Period values go out through optionalStringValue, which matches the optional
                 * argument the callable was declared with.
                 */
                open fun periodProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = periodProxiedNextFunc
                    parent.period.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalStringValue(value)))
                    }
                }

                open fun periodProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.period.unsubscribe(proxyCtx)
                }

                /**
                 * This value goes out through stringValue, which matches the "" argument declared
                 * when its callable was registered.
                 */
                open fun operatingCostPeriodProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = operatingCostPeriodProxiedNextFunc
                    parent.operatingCostPeriod.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.stringValue(value)))
                    }
                }

                open fun operatingCostPeriodProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.operatingCostPeriod.unsubscribe(proxyCtx)
                }

                /**
                 * This follows the same pattern as operatingCostPeriod: the local callable is
                 * captured, proxyCtx is the key and values go out through stringValue.
                 */
                open fun autopilotSavingPeriodProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = autopilotSavingPeriodProxiedNextFunc
                    parent.autopilotSavingPeriod.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.stringValue(value)))
                    }
                }

                open fun autopilotSavingPeriodProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.autopilotSavingPeriod.unsubscribe(proxyCtx)
                }

                /**
                 * Units values go out through optionalObjectValue, so the object form sent to the
                 * "next" callable depends on how EMJSInvocationArgument encodes TimeSeriesUnits.
                 */
                open fun unitsProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = unitsProxiedNextFunc
                    parent.units.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
                    }
                }

                open fun unitsProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.units.unsubscribe(proxyCtx)
                }

                /**
                 * The whole list is sent on every emission through a single optionalObjectValue
                 * argument. The JS side gets the full series each time, never a difference from
                 * the previous one.
                 */
                open fun volumeCostSeriesProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = volumeCostSeriesProxiedNextFunc
                    parent.volumeCostSeries.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
                    }
                }

                open fun volumeCostSeriesProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.volumeCostSeries.unsubscribe(proxyCtx)
                }

                /**
                 * This is the site-level counterpart of volumeCostSeries. It uses a separate
                 * observable and a separate callable path, so the two series never share a
                 * subscription.
                 */
                open fun siteVolumeCostSeriesProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = siteVolumeCostSeriesProxiedNextFunc
                    parent.siteVolumeCostSeries.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
                    }
                }

                open fun siteVolumeCostSeriesProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.siteVolumeCostSeries.unsubscribe(proxyCtx)
                }

                /**
                 * The series of AutopilotSaving values is forwarded whole on each emission,
                 * through the callable captured when the subscription was made.
                 */
                open fun autopilotSavingSeriesProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = autopilotSavingSeriesProxiedNextFunc
                    parent.autopilotSavingSeries.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
                    }
                }

                open fun autopilotSavingSeriesProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.autopilotSavingSeries.unsubscribe(proxyCtx)
                }

                /**
                 * This is the site-level counterpart of autopilotSavingSeries and is keyed by the
                 * same proxyCtx. The cleanup loop in proxyUnregistrations removes both.
                 */
                open fun siteAutopilotSavingSeriesProxiedSubscribe(proxyCtx: ProxyType) {
                    val nextFunc = siteAutopilotSavingSeriesProxiedNextFunc
                    parent.siteAutopilotSavingSeries.subscribe(proxyCtx) { value, _ ->
                        nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
                    }
                }

                /**
                 * This is the last of the nine unsubscribe methods. proxyUnregistrations calls
                 * each of them before it removes the matching hooks.
                 */
                open fun siteAutopilotSavingSeriesProxiedUnsubscribe(proxyCtx: ProxyType) {
                    parent.siteAutopilotSavingSeries.unsubscribe(proxyCtx)
                }

                /**
                 * Performs the same 27 registrations as registerProxy, but writes them onto this
                 * record's own fields and uses `parent`'s path directly.
                 * `parent.singletonProxyInstanceJSFullPath` must already be set, or the callable
                 * names will be built from whatever path the parent holds at that moment.
                 */
                fun proxyRegistrations(proxyCtx: ProxyType) {
                    isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.isLoading",
                        listOf(EMJSInvocationArgument.boolValue(false))
                    )
                    // The closure calls this record's own open method, so a subclass override of
                    // isLoadingProxiedSubscribe decides what a subscribe message does.
                    isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryIsLoadingProxiedSubscribe",
                        { _, _, _ -> isLoadingProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryIsLoadingProxiedUnsubscribe",
                        { _, _, _ -> isLoadingProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    periodProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.period",
                        listOf(EMJSInvocationArgument.optionalStringValue(null))
                    )
                    periodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryPeriodProxiedSubscribe",
                        { _, _, _ -> periodProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    periodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryPeriodProxiedUnsubscribe",
                        { _, _, _ -> periodProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    operatingCostPeriodProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.operatingCostPeriod",
                        listOf(EMJSInvocationArgument.stringValue(""))
                    )
                    operatingCostPeriodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryOperatingCostPeriodProxiedSubscribe",
                        { _, _, _ -> operatingCostPeriodProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    // Handler names are plain strings that proxyUnregistrations repeats word for
                    // word. If a name is changed here but not there, that handler stays registered
                    // in the context.
                    operatingCostPeriodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryOperatingCostPeriodProxiedUnsubscribe",
                        { _, _, _ -> operatingCostPeriodProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    autopilotSavingPeriodProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.autopilotSavingPeriod",
                        listOf(EMJSInvocationArgument.stringValue(""))
                    )
                    autopilotSavingPeriodProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryAutopilotSavingPeriodProxiedSubscribe",
                        { _, _, _ -> autopilotSavingPeriodProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    autopilotSavingPeriodProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryAutopilotSavingPeriodProxiedUnsubscribe",
                        { _, _, _ -> autopilotSavingPeriodProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    unitsProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.units",
                        listOf(EMJSInvocationArgument.optionalObjectValue(null as TimeSeriesUnits?))
                    )
                    unitsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryUnitsProxiedSubscribe",
                        { _, _, _ -> unitsProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    unitsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryUnitsProxiedUnsubscribe",
                        { _, _, _ -> unitsProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    // The series callables are declared with a typed null, exactly as in
                    // registerProxy, so both registration paths produce the same argument shape.
                    volumeCostSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.volumeCostSeries",
                        listOf(EMJSInvocationArgument.optionalObjectValue(null as List<VolumeCost>?))
                    )
                    volumeCostSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryVolumeCostSeriesProxiedSubscribe",
                        { _, _, _ -> volumeCostSeriesProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    volumeCostSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryVolumeCostSeriesProxiedUnsubscribe",
                        { _, _, _ -> volumeCostSeriesProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    siteVolumeCostSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.siteVolumeCostSeries",
                        listOf(EMJSInvocationArgument.optionalObjectValue(null as List<VolumeCost>?))
                    )
                    siteVolumeCostSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQuerySiteVolumeCostSeriesProxiedSubscribe",
                        { _, _, _ -> siteVolumeCostSeriesProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    siteVolumeCostSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQuerySiteVolumeCostSeriesProxiedUnsubscribe",
                        { _, _, _ -> siteVolumeCostSeriesProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    autopilotSavingSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.autopilotSavingSeries",
                        listOf(EMJSInvocationArgument.optionalObjectValue(null as List<AutopilotSaving>?))
                    )
                    autopilotSavingSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryAutopilotSavingSeriesProxiedSubscribe",
                        { _, _, _ -> autopilotSavingSeriesProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    autopilotSavingSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQueryAutopilotSavingSeriesProxiedUnsubscribe",
                        { _, _, _ -> autopilotSavingSeriesProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    siteAutopilotSavingSeriesProxiedNextFunc = proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.siteAutopilotSavingSeries",
                        listOf(EMJSInvocationArgument.optionalObjectValue(null as List<AutopilotSaving>?))
                    )
                    siteAutopilotSavingSeriesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQuerySiteAutopilotSavingSeriesProxiedSubscribe",
                        { _, _, _ -> siteAutopilotSavingSeriesProxiedSubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                    siteAutopilotSavingSeriesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                        "OptimizationQuerySiteAutopilotSavingSeriesProxiedUnsubscribe",
                        { _, _, _ -> siteAutopilotSavingSeriesProxiedUnsubscribe(proxyCtx) },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                }

                /**
                 * For each value, this first unsubscribes the observable, then removes the
                 * callable and finally the two handlers by name. It reads every "next" field, so
                 * the record must have been fully registered, or a lateinit read throws partway
                 * through and leaves the later values in place.
                 */
                open fun proxyUnregistrations(proxyCtx: ProxyType) {
                    // Unsubscribing comes first, so no emission can reach the callable in the gap
                    // after it is removed.
                    isLoadingProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
                    // Removal goes by name, not by the stored closure objects, so the subscribe
                    // and unsubscribe fields are never read during teardown.
                    proxyCtx.remove("OptimizationQueryIsLoadingProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryIsLoadingProxiedUnsubscribe")
                    periodProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(periodProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryPeriodProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryPeriodProxiedUnsubscribe")
                    operatingCostPeriodProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(operatingCostPeriodProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryOperatingCostPeriodProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryOperatingCostPeriodProxiedUnsubscribe")
                    autopilotSavingPeriodProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(autopilotSavingPeriodProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryAutopilotSavingPeriodProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryAutopilotSavingPeriodProxiedUnsubscribe")
                    unitsProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(unitsProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryUnitsProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryUnitsProxiedUnsubscribe")
                    // The series values follow the same order as the scalar ones: the observable
                    // is unsubscribed first, then the callable is removed, then both named
                    // handlers.
                    volumeCostSeriesProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(volumeCostSeriesProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryVolumeCostSeriesProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryVolumeCostSeriesProxiedUnsubscribe")
                    siteVolumeCostSeriesProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(siteVolumeCostSeriesProxiedNextFunc)
                    proxyCtx.remove("OptimizationQuerySiteVolumeCostSeriesProxiedSubscribe")
                    proxyCtx.remove("OptimizationQuerySiteVolumeCostSeriesProxiedUnsubscribe")
                    autopilotSavingSeriesProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(autopilotSavingSeriesProxiedNextFunc)
                    proxyCtx.remove("OptimizationQueryAutopilotSavingSeriesProxiedSubscribe")
                    proxyCtx.remove("OptimizationQueryAutopilotSavingSeriesProxiedUnsubscribe")
                    // This is the last of the nine groups. After it returns, unregisterProxy drops
                    // the record from `proxies`.
                    siteAutopilotSavingSeriesProxiedUnsubscribe(proxyCtx)
                    proxyCtx.removeCallableFunction(siteAutopilotSavingSeriesProxiedNextFunc)
                    proxyCtx.remove("OptimizationQuerySiteAutopilotSavingSeriesProxiedSubscribe")
                    proxyCtx.remove("OptimizationQuerySiteAutopilotSavingSeriesProxiedUnsubscribe")
                }
            }
    }
}
