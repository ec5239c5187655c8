/*
 * Bridges one JavaScript-side query object, exposed under the property name utilityCostQuery, with
 * three observables (isLoading, utilityCostList, utilities) to native listeners and to JS proxy
 * contexts. The shared UtilityCostQuery owns a single InnerUtilityCostQuery. Once
 * registerAppObservables runs, each value it emits is fanned out to every AppUtilityCostQuery held
 * in UtilityCostQuerySingletonIndex.sharedQueries, one per listener class. For each proxy context,
 * registerProxy builds a record that registers a JS next function and named subscribe and
 * unsubscribe message handlers per observable. A subscribe message ties that context to the
 * matching inner observable, and unregisterProxy removes all of it again.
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
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import com.welsarix.services.JSSingletonReference
import com.cyrovel.apimodels.UtilityCostItem
import kotlin.reflect.full.defaultType

/**
 * Acts as the single native listener on the inner query; registerAppObservables and
 * unRegisterAppObservables belong together, since both use this instance as the listener key.
 */
class UtilityCostQuery: QueryAppObservableRegistryHandler {
    companion object {

        /**
         * AppUtilityCostQuery's init reads this, so building any AppUtilityCostQuery also forces
         * this instance and its InnerUtilityCostQuery to exist.
         */
        val shared = UtilityCostQuery()

        /**
         * Empties only the per-listener cache; the shared instance and its subscriptions stay as
         * they are, and later sharedQuery calls build fresh AppUtilityCostQuery objects.
         */
        fun reset() { com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries.clear() }

        //per listener singleton AppUtilityCostQuery
        inline fun <reified ListenerType: Any> sharedQuery(forListener: ListenerType): AppUtilityCostQuery<ListenerType> {
            // Only the reified type is used, not the forListener value, and the key is its simple
            // class name, so every listener of one class gets the same AppUtilityCostQuery.
            val queryName = ListenerType::class.java.simpleName

            // Type arguments are erased, so this cast checks only the class; a cached entry of
            // that class is returned whatever its type argument was.
            val query = com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries[queryName] as? AppUtilityCostQuery<ListenerType>
            if (query != null) { return query }

            val newQuery = AppUtilityCostQuery<ListenerType>()
            com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries[queryName] = newQuery
            return newQuery
        }
    }

    //this is the defined consumer side part of the query to be used by the app layer
    var query = InnerUtilityCostQuery<UtilityCostQuery>()

    override fun registerAppObservables() {
        // The map is copied before the loop so that sharedQuery or reset called from inside a
        // subscriber callback cannot change it mid-iteration (which would throw
        // ConcurrentModificationException); entries that are not AppUtilityCostQuery are skipped
        // by the safe cast.
        query.isLoading.subscribe(this) { value, hash ->
            for (queryEntry in HashMap(com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries)) {
                (queryEntry.value as? AppUtilityCostQuery<*>)?.isLoading?.notifySubscribers(value, hash)
            }
        }
        // Same fan-out for the list values; value and hash are forwarded unchanged.
        query.utilityCostList.subscribe(this) { value, hash ->
            for (queryEntry in HashMap(com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries)) {
                (queryEntry.value as? AppUtilityCostQuery<*>)?.utilityCostList?.notifySubscribers(value, hash)
            }
        }
        query.utilities.subscribe(this) { value, hash ->
            for (queryEntry in HashMap(com.cyrovel.queries.UtilityCostQuerySingletonIndex.sharedQueries)) {
                (queryEntry.value as? AppUtilityCostQuery<*>)?.utilities?.notifySubscribers(value, hash)
            }
        }
    }

    /**
     * Removes only this instance's subscriptions; AppUtilityCostQuery subscribers stay attached
     * but receive nothing further from the fan-out.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.utilityCostList.unsubscribe(this)
        query.utilities.unsubscribe(this)
    }

    /**
     * Per-listener-class object handed out by sharedQuery; its observables are notified by the
     * fan-out in registerAppObservables, not by JS directly.
     */
    class AppUtilityCostQuery<ListenerType> {
        var isLoading = EMAppObservable<Boolean, ListenerType>()
        var utilityCostList = EMAppObservable<List<UtilityCostItem>, ListenerType>()
        var utilities = EMAppObservable<List<UtilityCostItem>, ListenerType>()

        /**
         * Sets each observable's resultHolderDelegate to the matching observable of the one shared
         * inner query, so every AppUtilityCostQuery refers to the same source.
         */
        init {
            isLoading.resultHolderDelegate  = UtilityCostQuery.shared.query.isLoading
            utilityCostList.resultHolderDelegate  = UtilityCostQuery.shared.query.utilityCostList
            utilities.resultHolderDelegate  = UtilityCostQuery.shared.query.utilities
        }
    }

    /**
     * Native mirror of the JS singleton; proxies maps each registered proxy context to its
     * UtilityCostQueryProxyRecord.
     */
    class InnerUtilityCostQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
        override fun registrations() {
            isLoading = jsObservable("isLoading")
            utilityCostList = jsObservable("utilityCostList")
            utilities = jsObservable("utilities")

            // The anonymous TypeToken subclass keeps the full generic type
            // EMJSPostMessage<Boolean> at runtime, which a plain class literal would lose to
            // erasure.
            val isLoadingType = object: TypeToken<EMJSPostMessage<Boolean>>(){}.type
            // defaultType is the non-nullable type and Boolean::class.java is the primitive
            // boolean class, so both flags come out false.
            isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
            isLoading.isArray = Boolean::class.java.isArray
            isLoading.typeToken = isLoadingType
            val utilityCostListType = object: TypeToken<EMJSPostMessage<List<UtilityCostItem>>>(){}.type
            // List::class.java is the java.util.List interface, not a Java array class, so isArray
            // is false for both list observables, and isOptional is false too.
            utilityCostList.isOptional = List::class.defaultType.isMarkedNullable
            utilityCostList.isArray = List::class.java.isArray
            utilityCostList.typeToken = utilityCostListType
            val utilitiesType = object: TypeToken<EMJSPostMessage<List<UtilityCostItem>>>(){}.type
            utilities.isOptional = List::class.defaultType.isMarkedNullable
            utilities.isArray = List::class.java.isArray
            utilities.typeToken = utilitiesType
        }

        /**
         * Assigned in registrations(); reading any of them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>
        lateinit var utilityCostList: EMJSObservable<List<UtilityCostItem>, ListenerType>
        lateinit var utilities: EMJSObservable<List<UtilityCostItem>, ListenerType>

        /**
         * registerProxy also builds singletonProxyInstanceJSFullPath from this name.
         */
        override var singletonInstancePropName = "utilityCostQuery"

        /**
         * Injection happens only if the engine already has a context at construction time;
         * otherwise this step is skipped.
         */
        init {  EMJSEngine.shared.context?.let { __injectIntoContext(it) } }

        var proxies: MutableMap<EMJSContextProtocol, Any>
        init { proxies = mutableMapOf() }

        override fun <ProxyType: EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            // Set before the duplicate check and before proxyRegistrations, because each next
            // function is registered at a path such as the full path plus ".isLoading".
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH("$singletonInstancePropName") as String
            // A context that already has a record is left as it is, so a second registerProxy for
            // it adds no handlers.
            if (proxies[proxyCtx] != null) { return }
            // The cast changes only the erased type argument, so for this instance it yields this
            // and the return branch is not taken.
            @Suppress("UNCHECKED_CAST")
            val query = this as? InnerUtilityCostQuery<ProxyType> ?: return
            //setup the proxied registrations for this query proxy
            val proxyRecord = UtilityCostQueryProxyRecord(query)

            //make sure to initialize the lateinit properties registered in the proxyRegistrations function
            proxyRecord.proxyRegistrations(proxyCtx)
            // Stored only after every registration finished, so unregisterProxy never gets a
            // record with unset lateinit functions.
            proxies[proxyCtx] = proxyRecord
        }

        override fun <ProxyType: EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            // A context without a record is ignored.
            val proxyRecord = proxies[proxyCtx] as? UtilityCostQueryProxyRecord<ProxyType> ?: return
            proxyRecord.proxyUnregistrations(proxyCtx)
            proxies.remove(proxyCtx)
        }

        /**
         * Holds, for one proxy context, the JS next function and the subscribe and unsubscribe
         * handlers of each observable; the open functions allow subclasses to override how
         * subscriptions are forwarded.
         */
        open class UtilityCostQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerUtilityCostQuery<ProxyType>) {
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var utilityCostListProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var utilityCostListProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var utilityCostListProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var utilitiesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var utilitiesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var utilitiesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                // The next function is read into a local once, so the subscription keeps calling
                // the function held when subscribe ran; proxyCtx is the listener key that
                // unsubscribe removes, and the hash is not passed on.
                val nextFunc = isLoadingProxiedNextFunc
                parent.isLoading.subscribe(proxyCtx) { value, hash -> nextFunc.call(listOf(EMJSInvocationArgument.boolValue(value))) }
            }
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.isLoading.unsubscribe(proxyCtx)
            }
            open fun utilityCostListProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = utilityCostListProxiedNextFunc
                // List values go out as an object argument, where isLoading sends a Boolean.
                parent.utilityCostList.subscribe(proxyCtx) { value, hash -> nextFunc.call(listOf(EMJSInvocationArgument.objectValue(value))) }
            }
            open fun utilityCostListProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.utilityCostList.unsubscribe(proxyCtx)
            }
            open fun utilitiesProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = utilitiesProxiedNextFunc
                parent.utilities.subscribe(proxyCtx) { value, hash -> nextFunc.call(listOf(EMJSInvocationArgument.objectValue(value))) }
            }
            open fun utilitiesProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.utilities.unsubscribe(proxyCtx)
            }

            fun proxyRegistrations(proxyCtx: ProxyType) {
                // Targets the observable's path under the proxy's full path; the argument list
                // given here is a false Boolean, the same kind that isLoadingProxiedSubscribe
                // passes on each value.
                isLoadingProxiedNextFunc = proxyCtx.registerCallableJS("next", "${parent.singletonProxyInstanceJSFullPath}.isLoading", listOf(EMJSInvocationArgument.boolValue(false)) as List<EMJSInvocationArgument<Any>>)
                // On an error the handler only prints and returns, so no subscription is made;
                // message and hash are not read, so any message under this name subscribes this
                // context.
                isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryIsLoadingProxiedSubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    isLoadingProxiedSubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryIsLoadingProxiedUnsubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    isLoadingProxiedUnsubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                // For the lists the argument given at registration is a null optional object,
                // while later calls pass objectValue with the actual list.
                utilityCostListProxiedNextFunc = proxyCtx.registerCallableJS("next", "${parent.singletonProxyInstanceJSFullPath}.utilityCostList", listOf(EMJSInvocationArgument.optionalObjectValue(value=null as List<UtilityCostItem>?)) as List<EMJSInvocationArgument<Any>>)
                utilityCostListProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryUtilityCostListProxiedSubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    utilityCostListProxiedSubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                utilityCostListProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryUtilityCostListProxiedUnsubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    utilityCostListProxiedUnsubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                utilitiesProxiedNextFunc = proxyCtx.registerCallableJS("next", "${parent.singletonProxyInstanceJSFullPath}.utilities", listOf(EMJSInvocationArgument.optionalObjectValue(value=null as List<UtilityCostItem>?)) as List<EMJSInvocationArgument<Any>>)
                utilitiesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryUtilitiesProxiedSubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    utilitiesProxiedSubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
                utilitiesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("UtilityCostQueryUtilitiesProxiedUnsubscribe", {
                    message, hash, error ->
                    if (error != null) { print("threw a EMJSError....  should probably do something about this or something"); return@registerClosurePostMessageHandler }
                    utilitiesProxiedUnsubscribe(proxyCtx)
                }, object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type)
            }

            /**
             * Per observable: unsubscribe first so no more values reach next, then remove the next
             * function, then remove both handlers by the same names used in proxyRegistrations; a
             * name that differs from those would leave that handler registered.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                isLoadingProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
                proxyCtx.remove("UtilityCostQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("UtilityCostQueryIsLoadingProxiedUnsubscribe")
                utilityCostListProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(utilityCostListProxiedNextFunc)
                proxyCtx.remove("UtilityCostQueryUtilityCostListProxiedSubscribe")
                proxyCtx.remove("UtilityCostQueryUtilityCostListProxiedUnsubscribe")
                utilitiesProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(utilitiesProxiedNextFunc)
                proxyCtx.remove("UtilityCostQueryUtilitiesProxiedSubscribe")
                proxyCtx.remove("UtilityCostQueryUtilitiesProxiedUnsubscribe")
            }
        }
    }
}
