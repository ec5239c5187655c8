/*
 * Bridges two JavaScript-backed observables, a loading flag and a list of ServiceLog, to app code
 * and to extra JS proxy contexts. InnerServiceLogQuery binds the JS singleton named
 * serviceLogQuery. For each proxy context it keeps a ServiceLogQueryProxyRecord in proxies, which
 * forwards values to that context's next functions once the context posts a subscribe message.
 * ServiceLogQuery subscribes itself to the inner observables in registerAppObservables and fans
 * each value out to every AppServiceLogQuery held in ServiceLogQuerySingletonIndex.sharedQueries.
 * Each AppServiceLogQuery, one per listener class name via sharedQuery, reads values through
 * delegates on shared.query, so registrations() must have filled those observables before any is
 * built.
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
import com.cyrovel.ServiceLog
import kotlin.reflect.full.defaultType

/**
 * The app side of the registry handler: its work is the live binding set up in
 * registerAppObservables and undone in unRegisterAppObservables.
 */
class ServiceLogQuery: QueryAppObservableRegistryHandler {

    /**
     * Per-listener view of the query; ListenerType only types the subscriber side of its
     * observables, and instances come from sharedQuery so one listener class name maps to one
     * instance.
     */
    class AppServiceLogQuery<ListenerType> {
        var isLoading = EMAppObservable<Boolean, ListenerType>()
        var serviceLogs = EMAppObservable<List<ServiceLog>, ListenerType>()

        init {
            // Both delegates are read from lateinit observables on shared.query, so building this
            // before registrations() has run there throws UninitializedPropertyAccessException.
            val observableIsLoadingDelegate: ResultHolderDelegate<Boolean> = shared.query.isLoading
            isLoading.resultHolderDelegate = observableIsLoadingDelegate

            val observableServiceLogDelegate: ResultHolderDelegate<List<ServiceLog>> = shared.query.serviceLogs
            serviceLogs.resultHolderDelegate = observableServiceLogDelegate
        }
    }

    /**
     * Holds the JS side: the singleton property name used to bind the JS object, the two JS
     * observables, and one proxy record per registered proxy context.
     */
    class InnerServiceLogQuery<ListenerType: Any>: JSSingletonReference(), QueryProxyRegistryHandler {
        override var singletonInstancePropName = "serviceLogQuery"

        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>

        lateinit var serviceLogs: EMJSObservable<List<ServiceLog>, ListenerType>

        var proxies: MutableMap<EMJSContextProtocol, Any>

        init {
            singletonInstancePropName = "serviceLogQuery"

            // Injection happens only when the engine already has a context; with none, the object
            // is created without being injected here.
            EMJSEngine.shared.context?.let {
                this.__injectIntoContext(it)
            }

            // Insertion-ordered map from proxy context to its ServiceLogQueryProxyRecord;
            // registerProxy checks it to reject a second registration of the same context.
            proxies = LinkedHashMap()
        }

        /**
         * Creates the two JS observables by property name and sets how their incoming values are
         * decoded.
         */
        override fun registrations() {
            isLoading = jsObservable(propertyName = "isLoading")
            serviceLogs = jsObservable(propertyName = "serviceLogs")

            // isOptional and isArray both come out false, since Boolean's default type is not
            // nullable and its Java class is not an array class; typeToken keeps the full
            // EMJSPostMessage<Boolean> type for Gson, which erasure would otherwise lose.
            isLoading.apply {
                isOptional = Boolean::class.defaultType.isMarkedNullable
                isArray = Boolean::class.java.isArray
                typeToken = object: TypeToken<EMJSPostMessage<Boolean>>() {}.type
            }

            // isArray is false even though the value is a list, because java.util.List is an
            // interface, not an array type; the ServiceLog element type survives only through the
            // TypeToken.
            serviceLogs.apply {
                isOptional = List::class.defaultType.isMarkedNullable
                isArray = List::class.java.isArray
                typeToken = object: TypeToken<EMJSPostMessage<List<ServiceLog>>>() {}.type
            }
        }

        /**
         * Keeps what was registered on one proxy context so it can be torn down later; parent is
         * the query whose observables are forwarded.
         */
        open class ServiceLogQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerServiceLogQuery<ProxyType>) {
            /**
             * The next functions push values into the proxy's JS and the closures receive its
             * subscribe and unsubscribe messages; all six are lateinit and must be set by
             * registerProxy or proxyRegistrations before any subscribe or teardown.
             */
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var serviceLogsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var serviceLogsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var serviceLogsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                // The next function is captured now, so a later reassignment of
                // isLoadingProxiedNextFunc does not redirect this subscription.
                val nextJSAppBridge: EMJSCallableJSFunction<EMJSVoidReturn> = isLoadingProxiedNextFunc

                // Each emitted value is wrapped as one bool argument and passed to the captured JS
                // next function; hash is not forwarded.
                parent.isLoading.subscribe(proxyCtx) { value, hash ->
                    val args: MutableList<EMJSInvocationArgument<*>> =
                        ArrayList<EMJSInvocationArgument<*>>()
                    args.add(EMJSInvocationArgument.boolValue(value))

                    nextJSAppBridge.call(args)
                }
            }

            /**
             * Keyed by proxyCtx, so only this context's subscription on the parent observable is
             * removed.
             */
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.isLoading.unsubscribe((proxyCtx))
            }

            open fun serviceLogsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextJSAppBridge: EMJSCallableJSFunction<EMJSVoidReturn> = serviceLogsProxiedNextFunc

                parent.serviceLogs.subscribe(proxyCtx) { value, hash ->
                    val args: MutableList<EMJSInvocationArgument<*>> =
                        ArrayList<EMJSInvocationArgument<*>>()
                    // The list goes as an object argument, matching the optionalObjectValue
                    // signature registered for the serviceLogs next function.
                    args.add(EMJSInvocationArgument.objectValue(value))

                    nextJSAppBridge.call(args)
                }
            }

            open fun serviceLogsProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.serviceLogs.unsubscribe((proxyCtx))
            }

            /**
             * Registers the same six entries as registerProxy, but does not add this record to
             * parent.proxies, so unregisterProxy reaches it only if it is stored there separately.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                // The key path nests next under the singleton's proxy path plus ".isLoading";
                // false in the signature only declares a single boolean argument.
                isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
                    functionName = "next",
                    keyPath = parent.singletonProxyInstanceJSFullPath + ".isLoading",
                    argumentSignature = listOf(EMJSInvocationArgument.boolValue(false)))

                // Runs when the proxy posts a message with this identifier; the message and
                // closure name are ignored, and on error only a line is printed and nothing is
                // subscribed.
                isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    identifier = "ServiceLogQueryIsLoadingProxiedSubscribe",
                    handler = {msg, appObservableClosureName, error ->
                        if (error == null) {
                            isLoadingProxiedSubscribe(proxyCtx)
                        } else {
                            System.out.print("threw a EMJSError....  should probably do something about this or something")
                        }
                    },
                    typeToken = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    identifier = "ServiceLogQueryIsLoadingProxiedUnsubscribe",
                    handler = {msg, appObservableClosureName, error ->
                        if (error == null) {
                            isLoadingProxiedUnsubscribe(proxyCtx)
                        } else {
                            System.out.print("threw a EMJSError....  should probably do something about this or something")
                        }
                    },
                    typeToken = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)

                // null in the signature declares one optional object argument for the list.
                serviceLogsProxiedNextFunc = proxyCtx.registerCallableJS(
                    functionName = "next",
                    keyPath = parent.singletonProxyInstanceJSFullPath + ".serviceLogs",
                    argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null)))

                serviceLogsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    identifier = "ServiceLogQueryServiceLogsProxiedSubscribe",
                    handler = {msg, appObservableClosureName, error ->
                        if (error == null) {
                            serviceLogsProxiedSubscribe(proxyCtx)
                        } else {
                            System.out.print("threw a EMJSError....  should probably do something about this or something")
                        }
                    },
                    typeToken = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                serviceLogsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    identifier = "ServiceLogQueryServiceLogsProxiedUnsubscribe",
                    handler = {msg, appObservableClosureName, error ->
                        if (error == null) {
                            serviceLogsProxiedUnsubscribe(proxyCtx)
                        } else {
                            System.out.print("threw a EMJSError....  should probably do something about this or something")
                        }
                    },
                    typeToken = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
            }

            /**
             * Unsubscribes before removing each next function, so the observable is no longer
             * wired to a function that is gone; handlers are removed by the same fixed identifiers
             * used when registering.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                isLoadingProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
                proxyCtx.remove("ServiceLogQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("ServiceLogQueryIsLoadingProxiedUnsubscribe")
                serviceLogsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(serviceLogsProxiedNextFunc)
                proxyCtx.remove("ServiceLogQueryServiceLogsProxiedSubscribe")
                proxyCtx.remove("ServiceLogQueryServiceLogsProxiedUnsubscribe")
            }
        }





        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            // Set on every call, even for an already-registered context, because the next-function
            // key paths below are built from it.
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName) as String

            // A context already in proxies is left untouched, so a duplicate registration creates
            // no second set of handlers.
            if(proxies[proxyCtx] != null) return

            // The generic cast is unchecked under erasure and this is always an
            // InnerServiceLogQuery, so a record is created; typing it with ProxyType lets its
            // subscribe methods take proxyCtx.
            val thisProxyRecord: ServiceLogQueryProxyRecord<ProxyType> = (this as? InnerServiceLogQuery<ProxyType>)?.let { ServiceLogQueryProxyRecord(it) } ?: return


            thisProxyRecord.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
                functionName = "next",
                keyPath = thisProxyRecord.parent.singletonProxyInstanceJSFullPath + ".isLoading",
                argumentSignature = listOf(EMJSInvocationArgument.boolValue(false)))

            // Fixed identifiers let proxyUnregistrations remove these handlers by name without
            // keeping any returned key.
            thisProxyRecord.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                identifier = "ServiceLogQueryIsLoadingProxiedSubscribe",
                handler = { msg, appObservableClosureName, error ->
                    if (error == null) {
                        thisProxyRecord.isLoadingProxiedSubscribe(proxyCtx)
                    } else {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    }
                },
                typeToken = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)

            thisProxyRecord.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                identifier = "ServiceLogQueryIsLoadingProxiedUnsubscribe",
                handler = { msg, appObservableClosureName, error ->
                    if (error == null) {
                        thisProxyRecord.isLoadingProxiedUnsubscribe(proxyCtx)
                    } else {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    }
                },
                typeToken = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)

            thisProxyRecord.serviceLogsProxiedNextFunc = proxyCtx.registerCallableJS(
                functionName = "next",
                keyPath = thisProxyRecord.parent.singletonProxyInstanceJSFullPath + ".serviceLogs",
                argumentSignature = listOf(EMJSInvocationArgument.optionalObjectValue(null)))

            thisProxyRecord.serviceLogsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                identifier = "ServiceLogQueryServiceLogsProxiedSubscribe",
                handler = { msg, appObservableClosureName, error ->
                    if (error == null) {
                        thisProxyRecord.serviceLogsProxiedSubscribe(proxyCtx)
                    } else {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    }
                },
                typeToken = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)

            thisProxyRecord.serviceLogsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                identifier = "ServiceLogQueryServiceLogsProxiedUnsubscribe",
                handler = { msg, appObservableClosureName, error ->
                    if (error == null) {
                        thisProxyRecord.serviceLogsProxiedUnsubscribe(proxyCtx)
                    } else {
                        System.out.print("threw a EMJSError....  should probably do something about this or something")
                    }
                },
                typeToken = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)

            // Stored only after all six registrations; only stored records are found and torn down
            // by unregisterProxy.
            proxies[proxyCtx] = thisProxyRecord
        }

        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            // An unknown context returns quietly, so unregistering twice does nothing the second
            // time.
            val thisProxyRecord: ServiceLogQueryProxyRecord<ProxyType> = proxies[proxyCtx] as? ServiceLogQueryProxyRecord<ProxyType> ?: return
            thisProxyRecord.proxyUnregistrations(proxyCtx)
            // Dropping the entry lets the same context be registered again later.
            proxies.remove(proxyCtx)
        }
    }

    /**
     * Typed with ServiceLogQuery because this object itself is the subscriber passed in
     * registerAppObservables.
     */
    var query: InnerServiceLogQuery<ServiceLogQuery> = InnerServiceLogQuery()

    /**
     * Each inner emission is relayed with its hash to every AppServiceLogQuery in the index;
     * entries of other types are dropped by the cast.
     */
    override fun registerAppObservables() {
        // Live Binds
        query.isLoading.subscribe(this) { next, hash ->
            (HashMap(ServiceLogQuerySingletonIndex.sharedQueries)).values.mapNotNull { it as? AppServiceLogQuery<*> }.forEach { it.isLoading.notifySubscribers(next, hash) }
        }

        // Iterates a HashMap copy of the index, so a listener that calls sharedQuery or reset
        // while being notified does not change the map under this loop.
        query.serviceLogs.subscribe(this) { next, hash ->
            (HashMap(ServiceLogQuerySingletonIndex.sharedQueries)).values.mapNotNull { it as? AppServiceLogQuery<*> }.forEach { it.serviceLogs.notifySubscribers(next, hash) }

        }

    }

    /**
     * Unsubscribes with the same key, this, used when subscribing; AppServiceLogQuery entries stay
     * in the index.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.serviceLogs.unsubscribe(this)
    }

    companion object {
        /**
         * Single instance whose query supplies the delegates of every AppServiceLogQuery.
         */
        val shared = ServiceLogQuery()

        /**
         * Empties the index only; subscriptions on shared.query and proxy records stay in place,
         * and later sharedQuery calls build fresh instances.
         */
        fun reset() {
            ServiceLogQuerySingletonIndex.sharedQueries.clear()
        }

        /**
         * Keyed by the class's simple name, so two listeners of one class share a query, as do
         * classes with equal simple names in different packages; the cast is unchecked, so a
         * stored entry is returned as is.
         */
        inline fun <reified ListenerType : Any> sharedQuery(forListener: ListenerType): AppServiceLogQuery<ListenerType> {
            // One shared query per listener class
            val key = ListenerType::class.java.simpleName
            (ServiceLogQuerySingletonIndex.sharedQueries[key] as? AppServiceLogQuery<ListenerType>)?.let { return it }
            // Built only on a miss and stored before returning, so the next call with the same key
            // gets this instance back.
            val newQuery = AppServiceLogQuery<ListenerType>()
            ServiceLogQuerySingletonIndex.sharedQueries[key] = newQuery
            return newQuery
        }
    }
}
