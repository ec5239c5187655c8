/*
 * Mirrors seven values of a JavaScript-side account notification settings object into Kotlin
 * observables, and forwards them both to in-app listeners and to extra proxied JS contexts.
 * InnerAccountNotificationSettingsQuery binds named JS observables under the singleton property
 * "accountNotificationSettingsQuery". The companion's shared instance owns the binding that every
 * per-listener AppAccountNotificationSettingsQuery delegates its results to. For each proxy
 * context, registerProxy builds a record holding a callable JS next function and two message
 * handlers per value, and keeps it in proxies until unregisterProxy tears it down. The lateinit
 * observables must be assigned by registrations before app queries are built, app observables are
 * registered or proxies subscribe.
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
import com.cyrovel.apimodels.AccountNotificationSettings
import com.cyrovel.apimodels.AccountNotificationTypeSetting
import kotlin.reflect.full.defaultType

/**
 * Holds one inner binding in query and subscribes itself to that binding's seven observables. The
 * companion keeps the shared instance and the per-listener cache used by sharedQuery.
 */
class AccountNotificationSettingsQuery: QueryAppObservableRegistryHandler {

    /**
     * Each outer instance constructs its own inner binding, and constructing it injects the
     * binding into the engine context when one exists. The app queries read only through the
     * companion's shared instance, via shared.query.
     */
    var query = InnerAccountNotificationSettingsQuery<AccountNotificationSettingsQuery>()

    companion object {

        // Empties the per-listener cache, so the next sharedQuery call for any listener class
        // builds a fresh AppAccountNotificationSettingsQuery. It leaves shared and its
        // subscriptions untouched.
        fun reset() {
            AccountNotificationSettingsQuerySingletonIndex.sharedQueries.clear()
        }

        // Returns one cached app query per listener class, created on the first request. For
        // example, two calls with listeners of a class named SettingsScreen both use the key
        // "SettingsScreen" and get the same object, while a listener of another class gets its
        // own. The key is the simple name only, so classes with equal simple names in different
        // packages share one entry.
        inline fun<reified ListenerType: Any> sharedQuery(forListener: ListenerType): AppAccountNotificationSettingsQuery<ListenerType> {
            ListenerType::class.java.simpleName.let {
                // The as? cast checks only the class, because the type argument is erased at run
                // time. Any AppAccountNotificationSettingsQuery stored under this key is therefore
                // returned whatever listener type it was built for.
                val query: AppAccountNotificationSettingsQuery<ListenerType>? =
                    AccountNotificationSettingsQuerySingletonIndex.sharedQueries[it] as? AppAccountNotificationSettingsQuery<ListenerType>

                if (query != null) {
                    return query
                } else {
                    // The new query delegates each observable to shared.query, so it reads the
                    // results held by the shared binding rather than creating a binding of its
                    // own.
                    val newRef = AppAccountNotificationSettingsQuery<ListenerType>()
                    // Stored before returning, so later calls with the same listener class reuse
                    // this instance until reset clears the cache.
                    AccountNotificationSettingsQuerySingletonIndex.sharedQueries[it] = newRef
                    return newRef
                }
            }
        }

        // The single outer instance whose inner binding backs every
        // AppAccountNotificationSettingsQuery. Constructing it injects that binding into the
        // current engine context when one is set.
        val shared = AccountNotificationSettingsQuery()

    }

    /**
     * Subscribes this object to every shared observable; each handler passes the value on to the
     * app queries, and unRegisterAppObservables removes them using the same key.
     */
    override fun registerAppObservables() {
        // Reads the lateinit observables of query, so registrations must already have assigned
        // them. Otherwise the first read throws UninitializedPropertyAccessException.
        query.isLoading.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables1)
        query.accountNotificationSettings.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables2)
        query.notificationPushEnabled.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables3)
        query.notificationSMSNumber.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables4)
        query.notificationTypeSettings.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables5)
        query.activeNotificationTypeSettings.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables6)
        query.isPushDeviceRegistered.subscribe(this, AccountNotificationSettingsQueryRegisterAppObservables7)
    }

    /**
     * Removes exactly the seven subscriptions made in registerAppObservables. A value added to one
     * of the two methods needs a matching line in the other, or its subscription outlives
     * unregistration.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.accountNotificationSettings.unsubscribe(this)
        query.notificationPushEnabled.unsubscribe(this)
        query.notificationSMSNumber.unsubscribe(this)
        query.notificationTypeSettings.unsubscribe(this)
        query.activeNotificationTypeSettings.unsubscribe(this)
        query.isPushDeviceRegistered.unsubscribe(this)
    }

    /**
     * Per-listener facade over the shared binding. Its observables hold listeners of type
     * ListenerType, while their results come from shared.query through resultHolderDelegate;
     * sharedQuery caches one instance per listener class.
     */
    class AppAccountNotificationSettingsQuery<ListenerType> {
        
        /**
         * Each value type here matches the type of the JS observable it is paired with in init.
         */
        var isLoading = EMAppObservable<Boolean, ListenerType>()
        var accountNotificationSettings = EMAppObservable<AccountNotificationSettings, ListenerType>()
        var notificationPushEnabled = EMAppObservable<Boolean, ListenerType>()
        var notificationSMSNumber = EMAppObservable<String, ListenerType>()
        var notificationTypeSettings = EMAppObservable<List<AccountNotificationTypeSetting>, ListenerType>()
        var activeNotificationTypeSettings = EMAppObservable<AccountNotificationTypeSetting, ListenerType>()
        var isPushDeviceRegistered = EMAppObservable<Boolean, ListenerType>()

        /**
         * Runs at construction and reads shared.query's lateinit observables, so the shared
         * binding's registrations must already have run. Each line must pair a field with the
         * same-named value on the shared binding, or listeners would receive another value's
         * results.
         */
        init {
            isLoading.resultHolderDelegate = shared.query.isLoading
            accountNotificationSettings.resultHolderDelegate = shared.query.accountNotificationSettings
            notificationPushEnabled.resultHolderDelegate = shared.query.notificationPushEnabled
            notificationSMSNumber.resultHolderDelegate = shared.query.notificationSMSNumber
            notificationTypeSettings.resultHolderDelegate = shared.query.notificationTypeSettings
            activeNotificationTypeSettings.resultHolderDelegate = shared.query.activeNotificationTypeSettings
            isPushDeviceRegistered.resultHolderDelegate = shared.query.isPushDeviceRegistered
            
        }
    }

    /**
     * Binds the JS object exposed under singletonInstancePropName and fans out each of its values
     * to in-process subscribers and to every registered proxy context.
     */
    class InnerAccountNotificationSettingsQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
        /**
         * registerProxy joins this name to the bridge root path to form
         * singletonProxyInstanceJSFullPath. Each value name is then appended after a dot, for
         * example ".isLoading", to address that value's next function.
         */
        override var singletonInstancePropName = "accountNotificationSettingsQuery"
            
        /**
         * Assigned only in registrations. App query construction, registerAppObservables and proxy
         * subscription all read these fields, and reading any of them earlier throws.
         */
        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>
        lateinit var accountNotificationSettings: EMJSObservable<AccountNotificationSettings, ListenerType>
        lateinit var notificationPushEnabled: EMJSObservable<Boolean, ListenerType>
        lateinit var notificationSMSNumber: EMJSObservable<String, ListenerType>
        lateinit var notificationTypeSettings: EMJSObservable<List<AccountNotificationTypeSetting>, ListenerType>
        lateinit var activeNotificationTypeSettings: EMJSObservable<AccountNotificationTypeSetting, ListenerType>
        lateinit var isPushDeviceRegistered: EMJSObservable<Boolean, ListenerType>

        /**
         * One proxy record per proxy context. An entry is added at the very end of registerProxy
         * and removed by unregisterProxy.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any>

        /**
         * Creates each JS-backed observable by its JS property name, then records how incoming
         * messages for it are decoded: whether the value is optional, whether it is an array, and
         * the Gson Type of the message envelope.
         */
        override fun registrations() {
            
            // The string must equal the JS property name. The same name is the path suffix for the
            // proxied next function and part of the handler names in registerProxy.
            isLoading = jsObservable("isLoading")
            accountNotificationSettings = jsObservable("accountNotificationSettings")
            notificationPushEnabled = jsObservable("notificationPushEnabled")
            notificationSMSNumber = jsObservable("notificationSMSNumber")
            notificationTypeSettings = jsObservable("notificationTypeSettings")
            activeNotificationTypeSettings = jsObservable("activeNotificationTypeSettings")
            isPushDeviceRegistered = jsObservable("isPushDeviceRegistered")

            // defaultType is the class's type without nullability, so isMarkedNullable is false
            // here and for every other value below.
            isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
            // Boolean::class.java is the primitive boolean class, so isArray is false;
            // String::class.java below gives false as well.
            isLoading.isArray = Boolean::class.java.isArray
            // The anonymous TypeToken subclass keeps the full generic type
            // EMJSPostMessage<Boolean>, which a plain class literal would erase, so Gson can
            // decode the payload with its type argument.
            isLoading.typeToken = object: TypeToken<EMJSPostMessage<Boolean>>() {}.type
            accountNotificationSettings.isOptional = AccountNotificationSettings::class.defaultType.isMarkedNullable
            accountNotificationSettings.isArray = AccountNotificationSettings::class.java.isArray
            // The model class in the token lets Gson build an AccountNotificationSettings from the
            // payload instead of a generic map.
            accountNotificationSettings.typeToken = object: TypeToken<EMJSPostMessage<AccountNotificationSettings>>() {}.type
            notificationPushEnabled.isOptional = Boolean::class.defaultType.isMarkedNullable
            notificationPushEnabled.isArray = Boolean::class.java.isArray
            notificationPushEnabled.typeToken = object: TypeToken<EMJSPostMessage<Boolean>>() {}.type
            notificationSMSNumber.isOptional = String::class.defaultType.isMarkedNullable
            notificationSMSNumber.isArray = String::class.java.isArray
            // The ? has no effect on the resulting Java type, because Java generics carry no
            // nullability, so this token is the same as one for EMJSPostMessage<String>.
            notificationSMSNumber.typeToken = object: TypeToken<EMJSPostMessage<String?>>() {}.type
            // List maps to java.util.List, an interface rather than a Java array, so `isArray` is
            // false even though this value is a collection. It is sent as an object value (a JSON
            // array) when proxied.
            notificationTypeSettings.isOptional = List::class.defaultType.isMarkedNullable
            notificationTypeSettings.isArray = List::class.java.isArray
            // The element type is kept in the token, so Gson builds AccountNotificationTypeSetting
            // elements rather than generic maps.
            notificationTypeSettings.typeToken = object: TypeToken<EMJSPostMessage<List<AccountNotificationTypeSetting>>>() {}.type
            activeNotificationTypeSettings.isOptional = AccountNotificationTypeSetting::class.defaultType.isMarkedNullable
            activeNotificationTypeSettings.isArray = AccountNotificationTypeSetting::class.java.isArray
            activeNotificationTypeSettings.typeToken = object: TypeToken<EMJSPostMessage<AccountNotificationTypeSetting>>() {}.type
            isPushDeviceRegistered.isOptional = Boolean::class.defaultType.isMarkedNullable
            isPushDeviceRegistered.isArray = Boolean::class.java.isArray
            isPushDeviceRegistered.typeToken = object: TypeToken<EMJSPostMessage<Boolean>>() {}.type
        }

        /**
         * Injection happens only when the engine already has a context; when it has none,
         * construction skips injection. proxies is assigned afterwards, as an empty map.
         */
        init {
            EMJSEngine.shared.context?.let { ctx -> __injectIntoContext(ctx) }
            proxies = mutableMapOf()
        }

        /**
         * Sets up one proxy context. It builds the record, registers a callable next function and
         * two message handlers for each of the seven values, then stores the record. A repeat call
         * for a context already in proxies refreshes the full path and changes nothing else.
         */
        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            
            // Recomputed on every call, before the duplicate check, because each next path below
            // is built from it.
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName)
            // Duplicate guard, which keeps each context to a single record and a single set of
            // registrations.
            if (proxies[proxyCtx] != null) return
            (this as? InnerAccountNotificationSettingsQuery<ProxyType>)?.let {
                // An as? cast to a generic type checks only the class, so it always succeeds here
                // and the block always runs. The cast only gives the record the proxy's type
                // parameter.
                val record = AccountNotificationSettingsQueryProxyRecord(it)
                
                // Registers the JS function next on the full path plus ".isLoading". The listed
                // boolValue(false) is of the same kind as the boolValue that
                // isLoadingProxiedSubscribe later passes to invoke.
                record.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".isLoading", listOf(EMJSInvocationArgument.boolValue(false)))
                // When the proxy context posts a message with this name, the record subscribes
                // that context to isLoading. The decoded EMJSQuerySubscriptionMessage and the
                // other handler arguments are ignored.
                record.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsLoadingProxiedSubscribe", { _, _, _ -> record.isLoadingProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                // Counterpart handler that stops forwarding. Its name must match the string
                // removed in proxyUnregistrations so that teardown finds it.
                record.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsLoadingProxiedUnsubscribe", { _, _, _ -> record.isLoadingProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                // Object-valued entries list optionalObjectValue(null) here. Their subscribe
                // methods invoke with objectValue and skip null results.
                record.accountNotificationSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".accountNotificationSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                record.accountNotificationSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedSubscribe", { _, _, _ -> record.accountNotificationSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.accountNotificationSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedUnsubscribe", { _, _, _ -> record.accountNotificationSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.notificationPushEnabledProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".notificationPushEnabled", listOf(EMJSInvocationArgument.boolValue(false)))
                record.notificationPushEnabledProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationPushEnabledProxiedSubscribe", { _, _, _ -> record.notificationPushEnabledProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.notificationPushEnabledProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationPushEnabledProxiedUnsubscribe", { _, _, _ -> record.notificationPushEnabledProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                // The SMS number entry lists optionalStringValue, and its subscribe method
                // forwards null values with that same kind instead of skipping them.
                record.notificationSMSNumberProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".notificationSMSNumber", listOf(EMJSInvocationArgument.optionalStringValue(null)))
                record.notificationSMSNumberProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationSMSNumberProxiedSubscribe", { _, _, _ -> record.notificationSMSNumberProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.notificationSMSNumberProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationSMSNumberProxiedUnsubscribe", { _, _, _ -> record.notificationSMSNumberProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                // The list value is registered as an object argument, matching the objectValue
                // call in notificationTypeSettingsProxiedSubscribe.
                record.notificationTypeSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".notificationTypeSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                record.notificationTypeSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedSubscribe", { _, _, _ -> record.notificationTypeSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.notificationTypeSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedUnsubscribe", { _, _, _ -> record.notificationTypeSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.activeNotificationTypeSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".activeNotificationTypeSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                record.activeNotificationTypeSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedSubscribe", { _, _, _ -> record.activeNotificationTypeSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.activeNotificationTypeSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedUnsubscribe", { _, _, _ -> record.activeNotificationTypeSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.isPushDeviceRegisteredProxiedNextFunc = proxyCtx.registerCallableJS("next", record.parent.singletonProxyInstanceJSFullPath + ".isPushDeviceRegistered", listOf(EMJSInvocationArgument.boolValue(false)))
                record.isPushDeviceRegisteredProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedSubscribe", { _, _, _ -> record.isPushDeviceRegisteredProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                record.isPushDeviceRegisteredProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedUnsubscribe", { _, _, _ -> record.isPushDeviceRegisteredProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                // Stored only after every registration, so the duplicate check sees a context only
                // once its setup has finished.
                proxies[proxyCtx] = record
            }
        }

        /**
         * Tears down one proxy context. A context without a record is ignored, so repeated calls
         * have no effect.
         */
        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            (proxies[proxyCtx] as? AccountNotificationSettingsQueryProxyRecord<ProxyType>)?.let {
                // The record's lateinit functions are all assigned at this point, because records
                // enter proxies only at the end of registerProxy.
                it.proxyUnregistrations(proxyCtx)
                // Removing the entry lets a later registerProxy for the same context run in full
                // instead of stopping at the duplicate guard.
                proxies.remove(proxyCtx)
            }
        }

        /**
         * For one proxy context, holds each value's JS next function and its two message handlers,
         * plus the subscribe and unsubscribe steps those handlers call. Members are open so a
         * subclass can replace individual steps.
         */
        open class AccountNotificationSettingsQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerAccountNotificationSettingsQuery<ProxyType>) {

            /**
             * Assigned by registerProxy or proxyRegistrations. The subscribe method and
             * proxyUnregistrations read it, so it must be set before either runs.
             */
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            /**
             * Subscribes the proxy context to the parent's isLoading, keyed by that context, and
             * sends each new value to JS through next.
             */
            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                // Copied into a local, so the closure keeps calling this function even if the
                // field is reassigned later.
                val nextFunc = isLoadingProxiedNextFunc
                parent.isLoading.subscribe(proxyCtx) { value: Boolean, _ -> nextFunc.invoke(EMJSInvocationArgument.boolValue(value)) }
            }

            /**
             * Keyed by the proxy context, so only this context's forwarding stops and other
             * subscribers remain.
             */
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.isLoading.unsubscribe(proxyCtx)
            }

            
            open lateinit var accountNotificationSettingsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var accountNotificationSettingsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var accountNotificationSettingsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun accountNotificationSettingsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = accountNotificationSettingsProxiedNextFunc
                // Null settings are dropped, so nothing is sent to JS for them.
                parent.accountNotificationSettings.subscribe(proxyCtx) { value: AccountNotificationSettings?, _ ->
                    value?.let {
                        nextFunc.invoke(EMJSInvocationArgument.objectValue(value))
                    }
                }
            }

            open fun accountNotificationSettingsProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.accountNotificationSettings.unsubscribe(proxyCtx)
            }

            
            open lateinit var notificationPushEnabledProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var notificationPushEnabledProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var notificationPushEnabledProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun notificationPushEnabledProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = notificationPushEnabledProxiedNextFunc
                // The callback's Boolean is non-null, so every emitted value is forwarded.
                parent.notificationPushEnabled.subscribe(proxyCtx) { value: Boolean, _ ->
                    nextFunc.invoke(EMJSInvocationArgument.boolValue(value))
                }
            }

            open fun notificationPushEnabledProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.notificationPushEnabled.unsubscribe(proxyCtx)
            }

            
            open lateinit var notificationSMSNumberProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var notificationSMSNumberProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var notificationSMSNumberProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun notificationSMSNumberProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = notificationSMSNumberProxiedNextFunc
                // Unlike the object-valued entries, a null number is sent as an empty optional
                // string rather than skipped.
                parent.notificationSMSNumber.subscribe(proxyCtx) { value: String?, _ ->
                    nextFunc.invoke(EMJSInvocationArgument.optionalStringValue(value))
                }
            }

            open fun notificationSMSNumberProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.notificationSMSNumber.unsubscribe(proxyCtx)
            }

            
            open lateinit var notificationTypeSettingsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var notificationTypeSettingsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var notificationTypeSettingsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun notificationTypeSettingsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = notificationTypeSettingsProxiedNextFunc
                // A null list sends nothing, while an empty list is non-null and is sent as an
                // object value.
                parent.notificationTypeSettings.subscribe(proxyCtx) { value: List<AccountNotificationTypeSetting>?, _ ->
                    value?.let {
                        nextFunc.invoke(EMJSInvocationArgument.objectValue(value))
                    }
                }
            }

            open fun notificationTypeSettingsProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.notificationTypeSettings.unsubscribe(proxyCtx)
            }

            
            open lateinit var activeNotificationTypeSettingsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var activeNotificationTypeSettingsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var activeNotificationTypeSettingsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun activeNotificationTypeSettingsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = activeNotificationTypeSettingsProxiedNextFunc
                // As with the other object entries, a null setting sends nothing.
                parent.activeNotificationTypeSettings.subscribe(proxyCtx) { value: AccountNotificationTypeSetting?, _ ->
                    value?.let {
                        nextFunc.invoke(EMJSInvocationArgument.objectValue(value))
                    }
                }
            }

            open fun activeNotificationTypeSettingsProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.activeNotificationTypeSettings.unsubscribe(proxyCtx)
            }

            
            open lateinit var isPushDeviceRegisteredProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isPushDeviceRegisteredProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isPushDeviceRegisteredProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
                    
            open fun isPushDeviceRegisteredProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = isPushDeviceRegisteredProxiedNextFunc
                // Every emitted Boolean is forwarded, since the callback value cannot be null.
                parent.isPushDeviceRegistered.subscribe(proxyCtx) { value: Boolean, _ ->
                    nextFunc.invoke(EMJSInvocationArgument.boolValue(value))
                }
            }

            open fun isPushDeviceRegisteredProxiedUnsubscribe(proxyCtx: ProxyType) {
                parent.isPushDeviceRegistered.unsubscribe(proxyCtx)
            }

            /**
             * Assigns the same names and paths as registerProxy's inline block, but on this
             * record. Calling it again replaces the stored functions with newly registered ones.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                isLoadingProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".isLoading", listOf(EMJSInvocationArgument.boolValue(false)))
                isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsLoadingProxiedSubscribe", { _, _, _ -> isLoadingProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsLoadingProxiedUnsubscribe", { _, _, _ -> isLoadingProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                accountNotificationSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".accountNotificationSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                accountNotificationSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedSubscribe", { _, _, _ -> accountNotificationSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                accountNotificationSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedUnsubscribe", { _, _, _ -> accountNotificationSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationPushEnabledProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".notificationPushEnabled", listOf(EMJSInvocationArgument.boolValue(false)))
                notificationPushEnabledProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationPushEnabledProxiedSubscribe", { _, _, _ -> notificationPushEnabledProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationPushEnabledProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationPushEnabledProxiedUnsubscribe", { _, _, _ -> notificationPushEnabledProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationSMSNumberProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".notificationSMSNumber", listOf(EMJSInvocationArgument.optionalStringValue(null)))
                notificationSMSNumberProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationSMSNumberProxiedSubscribe", { _, _, _ -> notificationSMSNumberProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationSMSNumberProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationSMSNumberProxiedUnsubscribe", { _, _, _ -> notificationSMSNumberProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationTypeSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".notificationTypeSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                notificationTypeSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedSubscribe", { _, _, _ -> notificationTypeSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                notificationTypeSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedUnsubscribe", { _, _, _ -> notificationTypeSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                activeNotificationTypeSettingsProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".activeNotificationTypeSettings", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                activeNotificationTypeSettingsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedSubscribe", { _, _, _ -> activeNotificationTypeSettingsProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                activeNotificationTypeSettingsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedUnsubscribe", { _, _, _ -> activeNotificationTypeSettingsProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                isPushDeviceRegisteredProxiedNextFunc = proxyCtx.registerCallableJS("next", parent.singletonProxyInstanceJSFullPath + ".isPushDeviceRegistered", listOf(EMJSInvocationArgument.boolValue(false)))
                isPushDeviceRegisteredProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedSubscribe", { _, _, _ -> isPushDeviceRegisteredProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
                isPushDeviceRegisteredProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedUnsubscribe", { _, _, _ -> isPushDeviceRegisteredProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
            }

            /**
             * Reverses the registration of each value in turn. It first unsubscribes the context
             * from the parent observable, then removes the callable next function, then removes
             * both handlers by name.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                // Unsubscribing before removing next means a value emitted during teardown cannot
                // invoke a function that has already been removed.
                isLoadingProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
                // These strings must equal the names given to registerClosurePostMessageHandler,
                // or the handlers stay registered on the context.
                proxyCtx.remove("AccountNotificationSettingsQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryIsLoadingProxiedUnsubscribe")
                accountNotificationSettingsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(accountNotificationSettingsProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryAccountNotificationSettingsProxiedUnsubscribe")
                notificationPushEnabledProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(notificationPushEnabledProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationPushEnabledProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationPushEnabledProxiedUnsubscribe")
                notificationSMSNumberProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(notificationSMSNumberProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationSMSNumberProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationSMSNumberProxiedUnsubscribe")
                // The list entry follows the same three-step order as the values above it.
                notificationTypeSettingsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(notificationTypeSettingsProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryNotificationTypeSettingsProxiedUnsubscribe")
                activeNotificationTypeSettingsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(activeNotificationTypeSettingsProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryActiveNotificationTypeSettingsProxiedUnsubscribe")
                // The last value is torn down in the same order; proxyUnregistrations leaves the
                // record in proxies, and unregisterProxy removes it afterwards.
                isPushDeviceRegisteredProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isPushDeviceRegisteredProxiedNextFunc)
                proxyCtx.remove("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedSubscribe")
                proxyCtx.remove("AccountNotificationSettingsQueryIsPushDeviceRegisteredProxiedUnsubscribe")
            }
        }
    }


}
