/*
 * Mirrors five values of a JS singleton named "maintenanceDashboardQuery" into typed Kotlin
 * observables: a loading flag, a dashboard, and lists of pumps, sensors and valves. It serves them
 * to app code and to proxy contexts. InnerMaintenanceDashboardQuery creates the observables in
 * registrations(), and registerProxy gives each context a record that wires a JS "next" callable
 * and subscribe/unsubscribe message handlers per value. AppMaintenanceDashboardQuery objects,
 * cached per listener type, point their result holders at the observables of the single `shared`
 * query. Because the observables are lateinit, registrations() must have run before
 * registerAppObservables, an App query's construction or any proxy subscription, or an
 * UninitializedPropertyAccessException is thrown.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.EMJSAppBridgeProxy_ROOT_PATH
import com.welsarix.invocations.EMJSQueryInvocationReason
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
import com.cyrovel.MaintenanceDashboard
import com.cyrovel.MaintenancePump
import com.cyrovel.MaintenanceSensor
import com.cyrovel.MaintenanceValve
import kotlin.reflect.full.defaultType

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST", "RedundantIf")
class MaintenanceDashboardQuery: QueryAppObservableRegistryHandler {
    /**
     * Typed with this class as the listener, which lets `this` be passed as the subscriber in
     * registerAppObservables.
     */
    var query = InnerMaintenanceDashboardQuery<MaintenanceDashboardQuery>()
    override fun registerAppObservables() {
        // Each value is passed on to the app queries by its RegisterAppObservables callback;
        // unRegisterAppObservables must unsubscribe the same five.
        query.isLoading.subscribe(this, MaintenanceDashboardQueryRegisterAppObservables1)
        query.maintenanceDashboard.subscribe(this, MaintenanceDashboardQueryRegisterAppObservables2)
        query.maintenancePumps.subscribe(this, MaintenanceDashboardQueryRegisterAppObservables3)
        query.maintenanceSensors.subscribe(this, MaintenanceDashboardQueryRegisterAppObservables4)
        query.maintenanceValves.subscribe(this, MaintenanceDashboardQueryRegisterAppObservables5)
    }
    /**
     * Removes the subscriptions by the same key `this`; like the subscribe calls, it reads the
     * lateinit observables and throws if registrations() has not run.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.maintenanceDashboard.unsubscribe(this)
        query.maintenancePumps.unsubscribe(this)
        query.maintenanceSensors.unsubscribe(this)
        query.maintenanceValves.unsubscribe(this)
    }
    companion object {
        /**
         * Built on first use of the companion; building it creates an
         * InnerMaintenanceDashboardQuery, whose init injects into the engine context only if one
         * exists at that moment.
         */
        val shared: MaintenanceDashboardQuery = MaintenanceDashboardQuery()
        /**
         * Clears only the per-listener App query cache; `shared` and its inner observables
         * survive, so later sharedQuery calls build new App queries that delegate to the same
         * observables.
         */
        fun reset() {
            MaintenanceDashboardQuerySingletonIndex.sharedQueries.clear()
        }
        // One shared query per listener type, keyed by the type's simple name
        inline fun <reified ListenerType: Any> sharedQuery(forListener: ListenerType): AppMaintenanceDashboardQuery<ListenerType> {
            // Example: a listener of class DashboardScreen gives key "DashboardScreen"; the first
            // call stores a new App query under it and every later call with a DashboardScreen
            // returns that same object.
            val key = ListenerType::class.java.simpleName
            val existing = MaintenanceDashboardQuerySingletonIndex.sharedQueries[key]
            // The is-check can only test the raw class because the type argument is erased, which
            // is why the return needs an unchecked cast.
            if (existing is AppMaintenanceDashboardQuery<*>) {
                return existing as AppMaintenanceDashboardQuery<ListenerType>
            }
            // Constructing the App query reads shared.query's observables, so this path also
            // depends on registrations() having run.
            val query = AppMaintenanceDashboardQuery<ListenerType>()
            MaintenanceDashboardQuerySingletonIndex.sharedQueries[key] = query
            return query
        }
    }
    /**
     * Kotlin side of the JS singleton: owns the five observables and a map of per-context proxy
     * records.
     */
    class InnerMaintenanceDashboardQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
        lateinit var isLoading: EMJSObservable<Boolean?, ListenerType>
        lateinit var maintenanceDashboard: EMJSObservable<MaintenanceDashboard?, ListenerType>
        lateinit var maintenancePumps: EMJSObservable<List<MaintenancePump?>?, ListenerType>
        lateinit var maintenanceSensors: EMJSObservable<List<MaintenanceSensor?>?, ListenerType>
        lateinit var maintenanceValves: EMJSObservable<List<MaintenanceValve?>?, ListenerType>
        /**
         * JS property name of the singleton; registerProxy turns it into the full path that each
         * "next" callable is registered under.
         */
        override var singletonInstancePropName = "maintenanceDashboardQuery"
        /**
         * At most one proxy record per context: registerProxy skips a context already present and
         * unregisterProxy removes it.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any?>
        init {
            singletonInstancePropName = "maintenanceDashboardQuery"
            
            // Injection happens only when the engine already has a context at construction; with
            // no context nothing is injected here.
            EMJSEngine.shared.context?.let { __injectIntoContext(it as EMJSContextProtocol) }
            proxies = mutableMapOf()
        }
        /**
         * Creates the observables under their JS property names, then records for each a
         * nullability flag, an array flag and a Gson type of EMJSPostMessage wrapping the value
         * type.
         */
        override fun registrations() {
            this.isLoading = this.jsObservable<Boolean?, ListenerType>("isLoading")
            this.maintenanceDashboard = this.jsObservable<MaintenanceDashboard?, ListenerType>("maintenanceDashboard")
            this.maintenancePumps = this.jsObservable<List<MaintenancePump?>?, ListenerType>("maintenancePumps")
            this.maintenanceSensors = this.jsObservable<List<MaintenanceSensor?>?, ListenerType>("maintenanceSensors")
            this.maintenanceValves = this.jsObservable<List<MaintenanceValve?>?, ListenerType>("maintenanceValves")
            // KClass.defaultType is the non-null type, so isMarkedNullable gives false here and
            // for the other four values too. List is an interface, not a JVM array, so isArray is
            // false for every value as well.
            this.isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
            this.isLoading.isArray = Boolean::class.java.isArray
            // An anonymous TypeToken subclass keeps the full generic type at runtime, which
            // erasure would otherwise drop; the list tokens name non-null element types.
            this.isLoading.typeToken = object: TypeToken<EMJSPostMessage<Boolean>>(){}.type
            this.maintenanceDashboard.isOptional = MaintenanceDashboard::class.defaultType.isMarkedNullable
            this.maintenanceDashboard.isArray = MaintenanceDashboard::class.java.isArray
            this.maintenanceDashboard.typeToken = object: TypeToken<EMJSPostMessage<MaintenanceDashboard>>(){}.type
            this.maintenancePumps.isOptional = List::class.defaultType.isMarkedNullable
            this.maintenancePumps.isArray = List::class.java.isArray
            this.maintenancePumps.typeToken = object: TypeToken<EMJSPostMessage<List<MaintenancePump>>>(){}.type
            this.maintenanceSensors.isOptional = List::class.defaultType.isMarkedNullable
            this.maintenanceSensors.isArray = List::class.java.isArray
            this.maintenanceSensors.typeToken = object: TypeToken<EMJSPostMessage<List<MaintenanceSensor>>>(){}.type
            this.maintenanceValves.isOptional = List::class.defaultType.isMarkedNullable
            this.maintenanceValves.isArray = List::class.java.isArray
            this.maintenanceValves.typeToken = object: TypeToken<EMJSPostMessage<List<MaintenanceValve>>>(){}.type
        }
        /**
         * The path is set before the duplicate check and before proxyRegistrations, which builds
         * every keyPath from it.
         */
        override fun <ProxyType: EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            this.singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName)
            if (this.proxies[proxyCtx] != null) {
                return
            }
            (this as? InnerMaintenanceDashboardQuery<ProxyType>)?.let { innerRecord ->
                proxies[proxyCtx] = MaintenanceDashboardQueryProxyRecord(innerRecord).apply { this.proxyRegistrations(proxyCtx) }
            }
        }
        /**
         * An unknown context, or a record that fails the cast, returns without change; otherwise
         * the record's handlers are torn down before the entry is removed.
         */
        override fun <ProxyType: EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            ((proxies[proxyCtx] as? MaintenanceDashboardQueryProxyRecord<ProxyType>) ?: return).proxyUnregistrations(proxyCtx)
            proxies.remove(proxyCtx)
        }
        /**
         * Per-context bridge state: for each of the five values, a JS "next" callable plus a
         * subscribe and an unsubscribe message handler. All are set in proxyRegistrations.
         */
        open class MaintenanceDashboardQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerMaintenanceDashboardQuery<ProxyType>) {
            /**
             * Read by the subscribe method when a subscribe message arrives, so proxyRegistrations
             * must have assigned it first.
             */
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceDashboardProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var maintenanceDashboardProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceDashboardProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenancePumpsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var maintenancePumpsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenancePumpsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceSensorsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var maintenanceSensorsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceSensorsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceValvesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var maintenanceValvesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var maintenanceValvesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * The next function is copied to a local so the closure keeps that function object.
             * Each new value is sent to JS as a one-element argument array with reason NEXT. The
             * second callback argument is ignored, and the context is the subscriber key.
             */
            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.isLoadingProxiedNextFunc
                this.parent.isLoading.subscribe(proxyCtx) { loading, _ -> nextFunc(arrayOf(loading), type = EMJSQueryInvocationReason.NEXT) }
            }
            /**
             * Keyed by the context, so it removes only the subscription that
             * isLoadingProxiedSubscribe made for this context.
             */
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.isLoading.unsubscribe(proxyCtx)
            }
            /**
             * Same pattern as isLoadingProxiedSubscribe, forwarding the dashboard object, or null,
             * to its JS next function.
             */
            open fun maintenanceDashboardProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.maintenanceDashboardProxiedNextFunc
                this.parent.maintenanceDashboard.subscribe(proxyCtx) { dashboard, _ -> nextFunc(arrayOf(dashboard), type = EMJSQueryInvocationReason.NEXT) }
            }
            open fun maintenanceDashboardProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.maintenanceDashboard.unsubscribe(proxyCtx)
            }
            /**
             * Forwards the whole pump list, including null, as one argument on each update.
             */
            open fun maintenancePumpsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.maintenancePumpsProxiedNextFunc
                this.parent.maintenancePumps.subscribe(proxyCtx) { pumps, _ -> nextFunc(arrayOf(pumps), type = EMJSQueryInvocationReason.NEXT) }
            }
            open fun maintenancePumpsProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.maintenancePumps.unsubscribe(proxyCtx)
            }
            /**
             * Forwards the whole sensor list as one argument with reason NEXT.
             */
            open fun maintenanceSensorsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.maintenanceSensorsProxiedNextFunc
                this.parent.maintenanceSensors.subscribe(proxyCtx) { sensors, _ -> nextFunc(arrayOf(sensors), type = EMJSQueryInvocationReason.NEXT) }
            }
            open fun maintenanceSensorsProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.maintenanceSensors.unsubscribe(proxyCtx)
            }
            /**
             * Forwards the whole valve list as one argument; a second subscribe with the same
             * context relies on the observable's handling of duplicate keys.
             */
            open fun maintenanceValvesProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.maintenanceValvesProxiedNextFunc
                this.parent.maintenanceValves.subscribe(proxyCtx) { valves, _ -> nextFunc(arrayOf(valves), type = EMJSQueryInvocationReason.NEXT) }
            }
            /**
             * Also called during proxyUnregistrations, before the valves next callable is removed.
             */
            open fun maintenanceValvesProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.maintenanceValves.unsubscribe(proxyCtx)
            }
            
            /**
             * For each value, registers a JS callable named "next" at the singleton path plus the
             * value name, then two handlers under fixed message names. The handlers ignore the
             * message contents and call the matching subscribe or unsubscribe with this context.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                // isLoading declares a boolean argument slot; the other four declare an optional
                // object slot.
                this.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(functionName = "next", keyPath = "${this.parent.singletonProxyInstanceJSFullPath}.isLoading", argumentSignature = listOf(EMJSInvocationArgument.boolValue(false)))
                this.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryIsLoadingProxiedSubscribe", { _, _, _ -> this.isLoadingProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryIsLoadingProxiedUnsubscribe", { _, _, _ -> this.isLoadingProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                // These message-name literals must match the strings that proxyUnregistrations
                // passes to remove, character for character.
                this.maintenanceDashboardProxiedNextFunc = proxyCtx.registerCallableJS(functionName = "next", keyPath = "${this.parent.singletonProxyInstanceJSFullPath}.maintenanceDashboard", argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null), ))
                this.maintenanceDashboardProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceDashboardProxiedSubscribe", { _, _, _ -> this.maintenanceDashboardProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenanceDashboardProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceDashboardProxiedUnsubscribe", { _, _, _ -> this.maintenanceDashboardProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenancePumpsProxiedNextFunc = proxyCtx.registerCallableJS(functionName = "next", keyPath = "${this.parent.singletonProxyInstanceJSFullPath}.maintenancePumps", argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null), ))
                this.maintenancePumpsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenancePumpsProxiedSubscribe", { _, _, _ -> this.maintenancePumpsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenancePumpsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenancePumpsProxiedUnsubscribe", { _, _, _ -> this.maintenancePumpsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenanceSensorsProxiedNextFunc = proxyCtx.registerCallableJS(functionName = "next", keyPath = "${this.parent.singletonProxyInstanceJSFullPath}.maintenanceSensors", argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null), ))
                this.maintenanceSensorsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceSensorsProxiedSubscribe", { _, _, _ -> this.maintenanceSensorsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenanceSensorsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceSensorsProxiedUnsubscribe", { _, _, _ -> this.maintenanceSensorsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                // Example: if the root path for "maintenanceDashboardQuery" is P, this callable is
                // registered at "P.maintenanceValves".
                this.maintenanceValvesProxiedNextFunc = proxyCtx.registerCallableJS(functionName = "next", keyPath = "${this.parent.singletonProxyInstanceJSFullPath}.maintenanceValves", argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null), ))
                this.maintenanceValvesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceValvesProxiedSubscribe", { _, _, _ -> this.maintenanceValvesProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                this.maintenanceValvesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardQueryMaintenanceValvesProxiedUnsubscribe", { _, _, _ -> this.maintenanceValvesProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
            }
            /**
             * For each value, the context is first unsubscribed so the observable stops calling
             * the next function, and then the callable and both handlers are removed. The handlers
             * are removed by repeated string names rather than by the stored closure objects.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                this.isLoadingProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.isLoadingProxiedNextFunc)
                proxyCtx.remove("MaintenanceDashboardQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("MaintenanceDashboardQueryIsLoadingProxiedUnsubscribe")
                this.maintenanceDashboardProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.maintenanceDashboardProxiedNextFunc)
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceDashboardProxiedSubscribe")
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceDashboardProxiedUnsubscribe")
                this.maintenancePumpsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.maintenancePumpsProxiedNextFunc)
                proxyCtx.remove("MaintenanceDashboardQueryMaintenancePumpsProxiedSubscribe")
                proxyCtx.remove("MaintenanceDashboardQueryMaintenancePumpsProxiedUnsubscribe")
                this.maintenanceSensorsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.maintenanceSensorsProxiedNextFunc)
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceSensorsProxiedSubscribe")
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceSensorsProxiedUnsubscribe")
                // The valves group ends the teardown; the record's lateinit fields stay assigned
                // after removal.
                this.maintenanceValvesProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.maintenanceValvesProxiedNextFunc)
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceValvesProxiedSubscribe")
                proxyCtx.remove("MaintenanceDashboardQueryMaintenanceValvesProxiedUnsubscribe")
            }
        }
    }
    /**
     * App-side view for one listener type, holding its own observables. Each observable reads
     * results through the matching observable of the shared inner query.
     */
    class AppMaintenanceDashboardQuery <ListenerType: Any> {
        var isLoading = EMAppObservable<Boolean?, ListenerType>()
        var maintenanceDashboard = EMAppObservable<MaintenanceDashboard?, ListenerType>()
        var maintenancePumps = EMAppObservable<List<MaintenancePump?>?, ListenerType>()
        var maintenanceSensors = EMAppObservable<List<MaintenanceSensor?>?, ListenerType>()
        var maintenanceValves = EMAppObservable<List<MaintenanceValve?>?, ListenerType>()
        init {
            // Reading shared here initializes the companion if needed. The cast to
            // ResultHolderDelegate checks only the class at runtime, and its type argument is
            // unchecked.
            this.isLoading.resultHolderDelegate = shared.query.isLoading as ResultHolderDelegate<Boolean?>
            this.maintenanceDashboard.resultHolderDelegate = shared.query.maintenanceDashboard as ResultHolderDelegate<MaintenanceDashboard?>
            this.maintenancePumps.resultHolderDelegate = shared.query.maintenancePumps as ResultHolderDelegate<List<MaintenancePump?>?>
            this.maintenanceSensors.resultHolderDelegate = shared.query.maintenanceSensors as ResultHolderDelegate<List<MaintenanceSensor?>?>
            // All five delegates point at the one shared query, so App queries for different
            // listener types see the same values.
            this.maintenanceValves.resultHolderDelegate = shared.query.maintenanceValves as ResultHolderDelegate<List<MaintenanceValve?>?>
        }
    }
}
