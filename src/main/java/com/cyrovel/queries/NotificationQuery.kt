/*
 * Connects three values held by a JavaScript-side singleton (isLoading, notificationsList,
 * machineNotifications) to Kotlin listeners and to extra JavaScript contexts.
 * InnerNotificationQuery binds the three JS observables and decodes their messages. The single
 * NotificationQuery.shared instance subscribes to them in registerAppObservables and re-emits each
 * value to every AppNotificationQuery stored in NotificationQuerySingletonIndex.sharedQueries;
 * sharedQuery creates one such object per listener class. For each proxy context, registerProxy
 * installs subscribe and unsubscribe handlers the context can post to, plus a "next" callable used
 * to push values back into it, and unregisterProxy removes them again. AppNotificationQuery reads
 * NotificationQuery.shared in its init, so creating one also initializes the companion and the
 * shared query.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.EMJSAppBridgeProxy_ROOT_PATH
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.QueryProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument.boolValue
import com.welsarix.invocations.functions.EMJSInvocationArgument.objectValue
import com.welsarix.invocations.functions.EMJSInvocationArgument.optionalObjectValue
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.observables.EMAppObservable
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.observables.ResultHolderDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import com.welsarix.services.JSSingletonReference
import com.cyrovel.MachineNotificationList
import kotlin.reflect.full.defaultType

/**
 * Holds one InnerNotificationQuery and fans its emissions out to the per-listener
 * AppNotificationQuery objects kept in the shared index.
 */
class NotificationQuery: QueryAppObservableRegistryHandler {

    /**
     * The type argument is NotificationQuery itself because this instance is the listener key in
     * registerAppObservables; constructing it runs InnerNotificationQuery's init, which may inject
     * into the engine context.
     */
    var query = InnerNotificationQuery<NotificationQuery>()

    override fun registerAppObservables() {
        // Iterates a toMap() copy of the index, so a sharedQuery call that adds an entry while
        // subscribers are being notified cannot change the map being looped over.
        this.query.isLoading.subscribe(this) { value: Boolean, valueHash: String ->
            for ((_, sharedQuery) in NotificationQuerySingletonIndex.sharedQueries.toMap()) {
                // Generics are erased at runtime, so the cast accepts an AppNotificationQuery of
                // any listener type; entries of any other class are skipped instead of failing.
                val appNotificationQuery = sharedQuery as? AppNotificationQuery<Any> ?: continue
                // The value and its hash are passed through unchanged, so every per-listener
                // observable sees exactly what the JS observable sent.
                appNotificationQuery.isLoading?.notifySubscribers(value, valueHash)
            }
        }
        // Same fan-out as isLoading, for the notificationsList value.
        this.query.notificationsList.subscribe(this) { value: MachineNotificationList, valueHash: String ->
            for ((_, sharedQuery) in NotificationQuerySingletonIndex.sharedQueries.toMap()) {
                val appNotificationQuery = sharedQuery as? AppNotificationQuery<Any> ?: continue
                appNotificationQuery.notificationsList?.notifySubscribers(value, valueHash)
            }
        }
        // Same fan-out again, for the machineNotifications value.
        this.query.machineNotifications.subscribe(this) { value: MachineNotificationList, valueHash: String ->
            for ((_, sharedQuery) in NotificationQuerySingletonIndex.sharedQueries.toMap()) {
                val appNotificationQuery = sharedQuery as? AppNotificationQuery<Any> ?: continue
                appNotificationQuery.machineNotifications?.notifySubscribers(value, valueHash)
            }
        }
    }
    /**
     * Uses this as the same listener key as registerAppObservables; after these calls the index
     * entries get no further values by this path.
     */
    override fun unRegisterAppObservables() {
        this.query.isLoading.unsubscribe(this)
        this.query.notificationsList.unsubscribe(this)
        this.query.machineNotifications.unsubscribe(this)
    }

    //Per-listener observables whose results are held by the shared query
    class AppNotificationQuery<ListenerType : Any> {

        /**
         * Each field pairs by name with the same field of the shared InnerNotificationQuery
         * through the init block below, so a field added here needs a matching one there.
         */
        var isLoading = EMAppObservable<Boolean, ListenerType>()
        var notificationsList = EMAppObservable<MachineNotificationList, ListenerType>()
        var machineNotifications = EMAppObservable<MachineNotificationList, ListenerType>()
        /**
         * Reading NotificationQuery.shared here initializes the companion on first use, so the
         * shared query exists before any per-listener object is wired to it.
         */
        init {
            this.isLoading.resultHolderDelegate = NotificationQuery.shared.query.isLoading
            this.notificationsList.resultHolderDelegate = NotificationQuery.shared.query.notificationsList
            this.machineNotifications.resultHolderDelegate = NotificationQuery.shared.query.machineNotifications
        }
    }

    /**
     * Represents the JS singleton named by singletonInstancePropName; registrations() binds its
     * observables and proxies tracks one record per proxy context.
     */
    class InnerNotificationQuery<ListenerType> : JSSingletonReference(), QueryProxyRegistryHandler {

        /**
         * These stay unset until registrations() runs; per Kotlin lateinit rules, reading one
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>
        lateinit var notificationsList: EMJSObservable<MachineNotificationList, ListenerType>
        lateinit var machineNotifications: EMJSObservable<MachineNotificationList, ListenerType>
        /**
         * This name is appended under the bridge root path in registerProxy to form the JS path of
         * the singleton.
         */
        override var singletonInstancePropName: String = "notificationQuery"

        init {
            this.singletonInstancePropName = "notificationQuery"
            // Injection happens only when the engine already has a context; with a null context
            // nothing is injected here.
            EMJSEngine.shared.context?.let { __injectIntoContext(it) }
        }

        override fun registrations() {
            // The strings must match the property names on the JS singleton, because they select
            // which observable each field is bound to.
            this.isLoading = this.jsObservable("isLoading")
            this.notificationsList = this.jsObservable("notificationsList")
            this.machineNotifications = this.jsObservable("machineNotifications")

            this.isLoading.apply {
                // The anonymous TypeToken subclass keeps the full generic type
                // EMJSPostMessage<Boolean>, which erasure would otherwise drop, so the payload can
                // be decoded as a Boolean.
                val typeToken = object: TypeToken<EMJSPostMessage<Boolean>>(){}.type
                // KClass.defaultType is never marked nullable, so isOptional is false here and in
                // the two blocks below.
                this.isOptional = Boolean::class.defaultType.isMarkedNullable
                // Boolean::class.java is the primitive boolean class, not an array, so isArray is
                // false.
                this.isArray = Boolean::class.java.let { it.isArray }
                this.typeToken = typeToken
            }

            this.notificationsList.apply {
                val typeToken = object: TypeToken<EMJSPostMessage<MachineNotificationList>>(){}.type
                this.isOptional = MachineNotificationList::class.defaultType.isMarkedNullable
                // isArray is true only if MachineNotificationList resolves to a Java array class;
                // otherwise it is false.
                this.isArray = MachineNotificationList::class.java.let { it.isArray }
                this.typeToken = typeToken
            }

            this.machineNotifications.apply {
                val typeToken = object: TypeToken<EMJSPostMessage<MachineNotificationList>>(){}.type
                this.isOptional = MachineNotificationList::class.defaultType.isMarkedNullable
                this.isArray = MachineNotificationList::class.java.let { it.isArray }
                this.typeToken = typeToken
            }

        }
        /**
         * Keyed by proxy context; values are stored as Any and cast back to
         * NotificationQueryProxyRecord in unregisterProxy.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any> = mutableMapOf()
        /**
         * Builds a record holding, for each of the three observables, a "next" callable into the
         * proxy context and two named post-message handlers that subscribe or unsubscribe that
         * context.
         */
        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            // The full JS path is recomputed on every call, before the duplicate check, and is
            // read below to build each "next" target path.
            this.singletonProxyInstanceJSFullPath =
                EMJSAppBridgeProxy_ROOT_PATH.invoke(this.singletonInstancePropName) as String
            // A context registered before keeps its existing record and handlers; registering it
            // again adds nothing.
            if (this.proxies[proxyCtx] != null) {
                return
            }
            // The cast is unchecked because of erasure, so it always succeeds and only retypes
            // this for the record.
            val newProxyRecord =
                NotificationQueryProxyRecord<ProxyType>(this as InnerNotificationQuery<ProxyType>)
            //isLoading
            newProxyRecord.isLoadingProxiedNextFunc =
                proxyCtx.registerCallableJS(
                    "next",
                    "${newProxyRecord.parent.singletonProxyInstanceJSFullPath}.isLoading",
                    listOf(boolValue(false)),
                )
            // When the proxy posts to this name, the handler subscribes proxyCtx to isLoading; the
            // message body and string argument are ignored.
            newProxyRecord.isLoadingProxiedSubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryIsLoadingProxiedSubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error the handler returns here, so the context is not
                            // subscribed.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.isLoadingProxiedSubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            // Posting to this name removes the isLoading subscription keyed by proxyCtx.
            newProxyRecord.isLoadingProxiedUnsubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryIsLoadingProxiedUnsubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error the subscription is left as it was.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.isLoadingProxiedUnsubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            //notificationsList
            newProxyRecord.notificationsListProxiedNextFunc =
                proxyCtx.registerCallableJS(
                    "next",
                    "${newProxyRecord.parent.singletonProxyInstanceJSFullPath}.notificationsList",
                    listOf(optionalObjectValue(null as MachineNotificationList?)),
                )
            // Same subscribe handler as for isLoading, bound to notificationsList.
            newProxyRecord.notificationsListProxiedSubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryNotificationsListProxiedSubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error no subscription is made.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.notificationsListProxiedSubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            // Same unsubscribe handler, for notificationsList.
            newProxyRecord.notificationsListProxiedUnsubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryNotificationsListProxiedUnsubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error the subscription is left as it was.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.notificationsListProxiedUnsubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            //machineNotifications
            newProxyRecord.machineNotificationsProxiedNextFunc =
                proxyCtx.registerCallableJS(
                    "next",
                    "${newProxyRecord.parent.singletonProxyInstanceJSFullPath}.machineNotifications",
                    listOf(optionalObjectValue(null as MachineNotificationList?)),
                )
            // Same subscribe handler, bound to machineNotifications.
            newProxyRecord.machineNotificationsProxiedSubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryMachineNotificationsProxiedSubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error no subscription is made.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.machineNotificationsProxiedSubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            // Same unsubscribe handler, for machineNotifications.
            newProxyRecord.machineNotificationsProxiedUnsubscribeFunc =
                proxyCtx.registerClosurePostMessageHandler(
                    "NotificationQueryMachineNotificationsProxiedUnsubscribe",
                    handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                        if (error != null) {
                            // On an error the subscription is left as it was.
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        newProxyRecord.machineNotificationsProxiedUnsubscribe(proxyCtx)
                        return@registerClosurePostMessageHandler
                    },
                    object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                )
            // The record is stored only after all nine registrations succeed; if one throws, no
            // record is kept and a later call runs the whole registration again.
            this.proxies[proxyCtx] = newProxyRecord
        }

        /**
         * Does nothing for a context with no record; otherwise tears its handlers down before
         * dropping the record.
         */
        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            // Returns early when the context was never registered or its entry is not a
            // NotificationQueryProxyRecord.
            val proxyRecord = this.proxies[proxyCtx] as? NotificationQueryProxyRecord<ProxyType> ?: return
            // Runs while the record is still in the map, so its lateinit function fields are still
            // reachable for removal.
            proxyRecord.proxyUnregistrations(proxyCtx)
            this.proxies.remove(proxyCtx)
        }

        /**
         * Holds the per-context callables and handlers; parent supplies both the observables and
         * the JS path of the singleton.
         */
        open class NotificationQueryProxyRecord<ProxyType : EMJSContextProtocol>(
            var parent: InnerNotificationQuery<ProxyType>
        ) {

            /**
             * Set by registerProxy or by proxyRegistrations before any subscribe method may read
             * it.
             */
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * Copies the next function into a local first, so the subscription keeps calling the
             * function that was current at subscribe time even if the field is reassigned later.
             */
            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                val proxiedNextFuncClosure = this.isLoadingProxiedNextFunc
                // proxyCtx is the listener key, matching isLoadingProxiedUnsubscribe; the hash is
                // ignored and only the Boolean is forwarded to the proxy's next.
                this.parent.isLoading.subscribe(proxyCtx, onNext = { value: Boolean, valueHash: String ->
                    proxiedNextFuncClosure.call(listOf(boolValue(value)))
                })
            }
            /**
             * Removes only this context's isLoading subscription; other listeners stay subscribed.
             */
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.isLoading.unsubscribe(proxyCtx)
            }
            /**
             * Set along with the two handler fields below during registration.
             */
            open lateinit var notificationsListProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var notificationsListProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var notificationsListProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * Captures the next function before subscribing, so later reassignment of the field
             * does not affect this subscription.
             */
            open fun notificationsListProxiedSubscribe(proxyCtx: ProxyType) {
                val proxiedNextFuncClosure = this.notificationsListProxiedNextFunc
                // Each emitted list is wrapped with objectValue and passed to the proxy's next;
                // the hash is dropped.
                this.parent.notificationsList.subscribe(proxyCtx, onNext = { notificationsListValue: MachineNotificationList, notificationsListValueHash: String ->
                    proxiedNextFuncClosure.call(listOf(objectValue(notificationsListValue)))
                })
            }
            /**
             * Removes only this context's notificationsList subscription.
             */
            open fun notificationsListProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.notificationsList.unsubscribe(proxyCtx)
            }
            /**
             * Set along with the two handler fields below during registration.
             */
            open lateinit var machineNotificationsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var machineNotificationsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var machineNotificationsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * Captures the next function before subscribing, as in the two methods above.
             */
            open fun machineNotificationsProxiedSubscribe(proxyCtx: ProxyType) {
                val proxiedNextFuncClosure = this.machineNotificationsProxiedNextFunc
                // Each emitted list is wrapped with objectValue and forwarded; the hash is
                // dropped.
                this.parent.machineNotifications.subscribe(proxyCtx, onNext = { machineNotificationsValue: MachineNotificationList, machineNotificationsValueHash: String ->
                    proxiedNextFuncClosure.call(listOf(objectValue(machineNotificationsValue)))
                })
            }
            /**
             * Removes only this context's machineNotifications subscription.
             */
            open fun machineNotificationsProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.machineNotifications.unsubscribe(proxyCtx)
            }

            /**
             * Performs the same nine registrations as registerProxy, but directly on this record,
             * so its handlers call this record's own subscribe and unsubscribe methods.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                //isLoading
                this.isLoadingProxiedNextFunc =
                    proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.isLoading",
                        listOf(boolValue(false)),
                    )
                // The handler name must stay equal to the one removed in proxyUnregistrations, or
                // that removal misses it.
                this.isLoadingProxiedSubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryIsLoadingProxiedSubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error no subscription is made.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.isLoadingProxiedSubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                // Same name pairing with proxyUnregistrations applies here.
                this.isLoadingProxiedUnsubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryIsLoadingProxiedUnsubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error the subscription is left as it was.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.isLoadingProxiedUnsubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                //notificationsList
                this.notificationsListProxiedNextFunc =
                    proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.notificationsList",
                        listOf(optionalObjectValue(null as MachineNotificationList?)),
                    )
                // Subscribe handler for notificationsList, registered under the name removed
                // later.
                this.notificationsListProxiedSubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryNotificationsListProxiedSubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error no subscription is made.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.notificationsListProxiedSubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                // Unsubscribe handler for notificationsList.
                this.notificationsListProxiedUnsubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryNotificationsListProxiedUnsubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error the subscription is left as it was.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.notificationsListProxiedUnsubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                //machineNotifications
                this.machineNotificationsProxiedNextFunc =
                    proxyCtx.registerCallableJS(
                        "next",
                        "${parent.singletonProxyInstanceJSFullPath}.machineNotifications",
                        listOf(optionalObjectValue(null as MachineNotificationList?)),
                    )
                // Subscribe handler for machineNotifications.
                this.machineNotificationsProxiedSubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryMachineNotificationsProxiedSubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error no subscription is made.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.machineNotificationsProxiedSubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
                // Unsubscribe handler for machineNotifications.
                this.machineNotificationsProxiedUnsubscribeFunc =
                    proxyCtx.registerClosurePostMessageHandler(
                        "NotificationQueryMachineNotificationsProxiedUnsubscribe",
                        handler = { _: EMJSQuerySubscriptionMessage?, _: String, error ->
                            if (error != null) {
                                // On an error the subscription is left as it was.
                                print("threw a EMJSError....  should probably do something about this or something")
                                return@registerClosurePostMessageHandler
                            }
                            this.machineNotificationsProxiedUnsubscribe(proxyCtx)
                            return@registerClosurePostMessageHandler
                        },
                        object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    )
            }

            /**
             * For each observable, first unsubscribes the context so no value is sent to a removed
             * function, then removes the next callable and both handlers by their registration
             * names; it throws if a next function field was never set.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                //isLoading
                this.isLoadingProxiedUnsubscribe(proxyCtx)
                // Removes the callable by the object stored at registration, not by name.
                proxyCtx.removeCallableFunction(this.isLoadingProxiedNextFunc)
                // Handlers are removed by name, so these strings must match the names used when
                // registering.
                proxyCtx.remove("NotificationQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("NotificationQueryIsLoadingProxiedUnsubscribe")
                //notificationsList
                this.notificationsListProxiedUnsubscribe(proxyCtx)
                // Same unsubscribe-then-remove order, for notificationsList.
                proxyCtx.removeCallableFunction(this.notificationsListProxiedNextFunc)
                proxyCtx.remove("NotificationQueryNotificationsListProxiedSubscribe")
                proxyCtx.remove("NotificationQueryNotificationsListProxiedUnsubscribe")
                //machineNotifications
                this.machineNotificationsProxiedUnsubscribe(proxyCtx)
                // Same order again, for machineNotifications.
                proxyCtx.removeCallableFunction(this.machineNotificationsProxiedNextFunc)
                proxyCtx.remove("NotificationQueryMachineNotificationsProxiedSubscribe")
                proxyCtx.remove("NotificationQueryMachineNotificationsProxiedUnsubscribe")
            }
        }
    }

    /**
     * Holds the process-wide instance and the index of per-listener queries.
     */
    companion object {
        /**
         * Created when the companion is first initialized, which also builds its
         * InnerNotificationQuery.
         */
        val shared: NotificationQuery = NotificationQuery()

        /**
         * Clears only the index: shared and its subscriptions remain, old AppNotificationQuery
         * objects stop receiving fan-out, and the next sharedQuery call per class builds a fresh
         * one.
         */
        fun reset() {
            NotificationQuerySingletonIndex.sharedQueries.clear()
        }

        /**
         * The key is the listener's class simple name, not the instance, so all listeners of one
         * class share one object; forListener serves only to infer ListenerType.
         */
        inline fun <reified ListenerType : Any> sharedQuery(forListener: ListenerType): com.cyrovel.queries.NotificationQuery.AppNotificationQuery<ListenerType> {
            // Classes with the same simple name in different packages map to the same key and so
            // share one entry.
            val queryKey = ListenerType::class.java.simpleName
            // Because of erasure, the cast checks only the AppNotificationQuery class, not
            // ListenerType; null means no entry or an entry of another class.
            val possibleQuery = NotificationQuerySingletonIndex.sharedQueries[queryKey] as? com.cyrovel.queries.NotificationQuery.AppNotificationQuery<ListenerType>
            if (possibleQuery != null) {
                return possibleQuery
            }
            val newQuery = NotificationQuery.AppNotificationQuery<ListenerType>()
            // Stored under the key so that later calls for the same class return this object and
            // the fan-out in registerAppObservables reaches it.
            NotificationQuerySingletonIndex.sharedQueries[queryKey] = newQuery
            return newQuery
        }
    }
}
