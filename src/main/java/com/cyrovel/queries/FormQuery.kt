/*
 * Bridges a JS-side observable named "events" of FormEvent values to app-side listeners and to
 * proxy contexts. InnerFormQuery binds to a JS singleton under "formQuery", declares its
 * observable in registrations(), and keeps one FormQueryProxyRecord per proxy context to wire
 * subscribe and unsubscribe handlers and a "next" callable into that context. After
 * registerAppObservables() runs, FormQuery passes each JS event to every AppFormQuery stored in
 * FormQuerySingletonIndex. sharedQuery creates AppFormQuery objects lazily, one per listener class
 * name.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.observables.EMAppObservable
import com.cyrovel.FormEvent
import kotlin.reflect.full.defaultType

class FormQuery : QueryAppObservableRegistryHandler {

    /**
     * App-side query whose own observable serves app listeners and is fed by
     * FormQuery.registerAppObservables().
     */
    class AppFormQuery<ListenerType> {
        var events = EMAppObservable<FormEvent, ListenerType>()

        init {
            // Reads the lateinit events of the shared inner query, so registrations() must already
            // have run on it or this throws UninitializedPropertyAccessException.
            this.events.resultHolderDelegate = FormQuery.shared.query.events
        }
    }

    class InnerFormQuery<ListenerType> : com.welsarix.services.JSSingletonReference(), com.welsarix.invocations.QueryProxyRegistryHandler {

        override var singletonInstancePropName: String = "formQuery"

        lateinit var events: com.welsarix.invocations.observables.EMJSObservable<FormEvent, ListenerType>

        /**
         * Holds the handles registered into one proxy context so that proxyUnregistrations can
         * remove exactly those later.
         */
        open class FormQueryProxyRecord<ProxyType : com.welsarix.context.EMJSContextProtocol>(var parent: InnerFormQuery<ProxyType>) {

            open lateinit var eventsProxiedNextFunc: com.welsarix.invocations.functions.EMJSCallableJSFunction<com.welsarix.invocations.functions.EMJSVoidReturn>

            open lateinit var eventsProxiedSubscribeFunc: com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure<com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage>

            open lateinit var eventsProxiedUnsubscribeFunc: com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure<com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage>

            // Reads eventsProxiedNextFunc once, so proxyRegistrations must have assigned it first;
            // each later value is then pushed into the proxy context as a single object argument.
            open fun eventsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextCallback = this.eventsProxiedNextFunc
                parent.events.subscribe(proxyCtx) { eventsValue, _ ->

                    nextCallback.call(listOf(com.welsarix.invocations.functions.EMJSInvocationArgument.objectValue(eventsValue)))
                }
            }

            open fun eventsProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.events.unsubscribe(proxyCtx)
            }

            // Registers the callable and both message handlers, and keeps the handles in this
            // record's fields.
            fun proxyRegistrations(proxyCtx: ProxyType) {
                // The callable is reached at "<full path>.events" and takes one optional object
                // argument that defaults to null.
                this.eventsProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next",
                    "${parent.singletonProxyInstanceJSFullPath}.events",
                    listOf(
                        com.welsarix.invocations.functions.EMJSInvocationArgument.optionalObjectValue(
                            null
                        )
                    )
                )

                this.eventsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "FormQueryEventsProxiedSubscribe",
                    { _, _, threwError ->
                        if (threwError != null) {
                            print("threw a EMJSError....  should probably do something about this or something")
                        } else {
                            eventsProxiedSubscribe(proxyCtx)
                        }
                    },
                    object : TypeToken<com.welsarix.invocations.postmessageapi.EMJSPostMessage<com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage>>() {}.type
                )

                this.eventsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "FormQueryEventsProxiedUnsubscribe",
                    { _, _, threwError ->
                        if (threwError != null) {
                            print("threw a EMJSError....  should probably do something about this or something")
                        } else {
                            eventsProxiedUnsubscribe(proxyCtx)
                        }
                    },
                    object : TypeToken<com.welsarix.invocations.postmessageapi.EMJSPostMessage<com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage>>() {}.type
                )
            }

            // Unsubscribes before removing "next", so no event is sent through a function that is
            // being removed; the two handlers are then removed by the names they were registered
            // under.
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                eventsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.eventsProxiedNextFunc)
                proxyCtx.remove("FormQueryEventsProxiedSubscribe")
                proxyCtx.remove("FormQueryEventsProxiedUnsubscribe")
            }
        }

        init {
            this.singletonInstancePropName = "formQuery"
            // Injects at once only if the engine already has a context; otherwise nothing happens
            // here.
            com.welsarix.engine.EMJSEngine.shared.context?.let {
                this.__injectIntoContext(it)
            }
        }

        override fun registrations() {
            this.events = this.jsObservable(
                "events"
            )

            // A class's default type is never marked nullable, so this is false.
            this.events.isOptional =
                FormEvent::class.defaultType.isMarkedNullable

            this.events.isArray =
                FormEvent::class.java.isArray

            // Lets Gson keep the generic type when it reads incoming messages as
            // EMJSPostMessage<FormEvent>.
            this.events.typeToken =
                object :
                    com.google.gson.reflect.TypeToken<com.welsarix.invocations.postmessageapi.EMJSPostMessage<FormEvent>>() {}.type
        }

        /**
         * Maps each registered context to its FormQueryProxyRecord, stored as Any.
         */
        var proxies: MutableMap<com.welsarix.context.EMJSContextProtocol, Any> =
            mutableMapOf()

        override fun <ProxyType : com.welsarix.context.EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {

            val singletonNameForQuery = this.singletonInstancePropName

            // The path is recomputed on every call, even for a context that is already registered.
            this.singletonProxyInstanceJSFullPath = com.welsarix.invocations.EMJSAppBridgeProxy_ROOT_PATH.invoke("$singletonNameForQuery")

            // Registering the same context twice does nothing.
            if (proxies[proxyCtx] != null) {
                return
            }

            // Type arguments are erased at runtime, so this checks only the class and is not null
            // here.
            val innerQuery =
                (this as? InnerFormQuery<ProxyType>)

            if (innerQuery == null) {
                return
            }

            val proxyRecord = FormQueryProxyRecord(innerQuery)

            proxyRecord.proxyRegistrations(proxyCtx)

            this.proxies[proxyCtx] = proxyRecord
        }

        override fun <ProxyType : com.welsarix.context.EMJSContextProtocol> unregisterProxy(
            proxyCtx: ProxyType
        ) {

            val toUnregisterObj = this.proxies[proxyCtx]

            // A context that was never registered gives null here and returns without doing
            // anything.
            val proxyRecord =
                toUnregisterObj as? FormQueryProxyRecord<ProxyType>

            if (proxyRecord == null) {
                return
            }

            proxyRecord.proxyUnregistrations(proxyCtx)

            // The entry is dropped only after its handlers are removed.
            this.proxies.remove(proxyCtx)
        }
    }

    var query = InnerFormQuery<FormQuery>()

    override fun registerAppObservables() {
        // Forward each JS event to every app-side query.
        query.events.subscribe(this) { value, valueHash ->
            for (keyval in HashMap(FormQuerySingletonIndex.sharedQueries)) {
                (keyval.value as? AppFormQuery<*>)?.events?.notifySubscribers(value, valueHash)
            }
        }
    }

    override fun unRegisterAppObservables() {
        query.events.unsubscribe(this)
    }

    companion object {
        val shared: FormQuery = FormQuery()

        /**
         * Empties the index only, and leaves the inner query and its subscriptions as they are.
         */
        fun reset() {
            FormQuerySingletonIndex.sharedQueries.clear()
            return
        }

        // One shared query per listener class name.
        inline fun <reified ListenerType : Any> sharedQuery(forListener: ListenerType): AppFormQuery<ListenerType> {
            // The key is the simple class name, so listener classes with the same simple name in
            // different packages share one query; forListener only fixes the type, e.g. a Foo
            // listener gives the key "Foo".
            val singletonInstanceNameForQuery = (ListenerType::class.java.simpleName)
            // The cast is unchecked, so an existing entry is returned as
            // AppFormQuery<ListenerType> whatever type argument it was created with.
            return (FormQuerySingletonIndex.sharedQueries[singletonInstanceNameForQuery] as? AppFormQuery<ListenerType>)
                ?: run {
                    val innerQuery = AppFormQuery<ListenerType>()

                    FormQuerySingletonIndex.sharedQueries[singletonInstanceNameForQuery] = innerQuery

                    innerQuery
                }
        }
    }
}
