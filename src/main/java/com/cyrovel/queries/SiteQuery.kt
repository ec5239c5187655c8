/*
 * Connects a JavaScript-side site query singleton named "siteQuery" to Kotlin listeners and to
 * proxied JavaScript contexts. InnerSiteQuery binds five JS observables by property name and
 * records the Gson types used to decode their post messages. SiteQuery.shared owns one
 * InnerSiteQuery and subscribes itself to all five through registerAppObservables. AppSiteQuery
 * objects, cached per listener class name, point their app observables at the shared query's
 * observables. Each proxy context gets a SiteQueryProxyRecord that forwards values to a JS "next"
 * function and answers subscribe and unsubscribe messages. registrations() must have run before
 * any observable field is read, because they are lateinit.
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
import com.cyrovel.SiteSettingsOptions
import com.cyrovel.apimodels.Site

import kotlin.reflect.full.defaultType

class SiteQuery: QueryAppObservableRegistryHandler {

    companion object {

        /**
         * Created eagerly when the companion object initializes, so building it also builds its
         * InnerSiteQuery, which injects itself if the engine already has a context.
         */
        private val sharedInstance = SiteQuery()
        /**
         * Returns the same instance on every call, so all callers share one InnerSiteQuery.
         */
        val shared get() = sharedInstance

        /**
         * Clears only the cache of AppSiteQuery objects; the shared instance and its observables
         * are kept, and the next sharedQuery call for any listener class builds a fresh
         * AppSiteQuery.
         */
        fun reset() {
            SiteQuerySingletonIndex.sharedQueries.clear()
        }

        /**
         * Reified so the listener's class is available at runtime. The cache key is the class's
         * simple name, so listeners whose classes share a simple name in different packages get
         * the same AppSiteQuery. Example: the first call with a listener of class Foo stores a new
         * AppSiteQuery under "Foo", and later calls with any Foo return that stored object.
         */
        inline fun <reified ListenerType> sharedQuery(forListener: ListenerType): AppSiteQuery<ListenerType> {
            val objectClassName = ListenerType::class.java.simpleName
            // A missing key, or an entry that is not an AppSiteQuery, falls to the else branch,
            // which creates a new query and overwrites the entry. The cast in the first branch is
            // unchecked because the type argument is erased.
            return when (val query = SiteQuerySingletonIndex.sharedQueries[objectClassName]) {
                is AppSiteQuery<*> -> query as AppSiteQuery<ListenerType>
                else -> AppSiteQuery<ListenerType>().also { SiteQuerySingletonIndex.sharedQueries[objectClassName] = it }
            }
        }

    }

    /**
     * Mutable, so assigning a new InnerSiteQuery after registerAppObservables leaves the old
     * subscriptions in place. unRegisterAppObservables would then unsubscribe from the new one,
     * and existing AppSiteQuery objects keep delegates that still point to the old one.
     */
    var query = InnerSiteQuery<SiteQuery>()

    /**
     * Uses this as the listener key for every subscription; unRegisterAppObservables removes them
     * with the same key.
     */
    override fun registerAppObservables() {
        // Each handler passes the value on to every AppSiteQuery.
        query.hasLoadedFirstSites.subscribe(this, NotifyHasLoadedFirstSites)
        query.isLoading.subscribe(this, NotifyIsLoading)
        query.settingsOptions.subscribe(this, NotifySettingsOptions)
        query.siteList.subscribe(this, NotifySiteList)
        query.activeSite.subscribe(this, NotifyActiveSite)
    }

    /**
     * Must name the same five observables with the same listener as registerAppObservables, or a
     * subscription is left behind.
     */
    override fun unRegisterAppObservables() {
        query.hasLoadedFirstSites.unsubscribe(this)
        query.isLoading.unsubscribe(this)
        query.settingsOptions.unsubscribe(this)
        query.siteList.unsubscribe(this)
        query.activeSite.unsubscribe(this)
    }

    /**
     * The singleton property name identifies this object on the JS side and is used by
     * registerProxy to build the proxy path.
     */
    class InnerSiteQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
        override var singletonInstancePropName = "siteQuery"

        /**
         * Assigned only in registrations(); reading this or the four fields below earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var hasLoadedFirstSites: EMJSObservable<Boolean, ListenerType>

        lateinit var isLoading: EMJSObservable<Boolean, ListenerType>

        lateinit var settingsOptions: EMJSObservable<SiteSettingsOptions, ListenerType>

        lateinit var siteList: EMJSObservable<List<Site>, ListenerType>

        /**
         * Declared with a nullable value type, although its Gson type token below is built for a
         * non-null Site.
         */
        lateinit var activeSite: EMJSObservable<Site?, ListenerType>

        /**
         * Holds one SiteQueryProxyRecord per proxy context, stored as Any and cast back in
         * unregisterProxy.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any>

        init {
            // Set again before injecting, so the injection sees the property name. With no engine
            // context, nothing is injected here.
            singletonInstancePropName = "siteQuery"
            EMJSEngine.shared.context?.let { ctx ->
                __injectIntoContext(ctx)
            }
            proxies = mutableMapOf<EMJSContextProtocol, Any>()
        }

        
        /**
         * Binds each observable to the JS property of the same name, then sets the decoding
         * metadata for each one.
         */
        override fun registrations() {
            hasLoadedFirstSites = jsObservable("hasLoadedFirstSites")
            isLoading = jsObservable("isLoading")
            settingsOptions = jsObservable("settingsOptions")
            siteList = jsObservable("siteList")
            activeSite = jsObservable("activeSite")

            // An anonymous TypeToken subclass keeps the full generic type,
            // EMJSPostMessage<Boolean>, which erasure would otherwise lose, so Gson can decode the
            // message.
            val hasLoadedFirstSitesType = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            // defaultType is the class's non-null type, so isMarkedNullable is false here and for
            // all four fields below, including activeSite.
            hasLoadedFirstSites.isOptional = Boolean::class.defaultType.isMarkedNullable
            hasLoadedFirstSites.isArray = false
            hasLoadedFirstSites.typeToken = hasLoadedFirstSitesType
            val isLoadingType = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
            isLoading.isArray = false
            isLoading.typeToken = isLoadingType
            val settingsOptionsType = object : TypeToken<EMJSPostMessage<SiteSettingsOptions>>() {}.type
            settingsOptions.isOptional = SiteSettingsOptions::class.defaultType.isMarkedNullable
            settingsOptions.isArray = false
            settingsOptions.typeToken = settingsOptionsType
            // The list is carried inside the message type, while isArray stays false as for the
            // other fields.
            val siteListType = object : TypeToken<EMJSPostMessage<List<Site>>>() {}.type
            siteList.isOptional = List::class.defaultType.isMarkedNullable
            siteList.isArray = false
            siteList.typeToken = siteListType
            val activeSiteType = object : TypeToken<EMJSPostMessage<Site>>() {}.type
            activeSite.isOptional = Site::class.defaultType.isMarkedNullable
            activeSite.isArray = false
            activeSite.typeToken = activeSiteType
        }

        /**
         * The full proxy path is recomputed on every call, before the duplicate check. A context
         * that already has a record returns early, so registering twice adds no second set of
         * handlers.
         */
        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName)
            if (proxies[proxyCtx] != null) return
            // The safe cast to a generic type is not checked at runtime because of erasure, so the
            // let block runs for this object.
            @Suppress("UNCHECKED_CAST")
            (this as? InnerSiteQuery<ProxyType>)?.let { parent ->
                val record = SiteQueryProxyRecord(parent)
                // Registers the JS functions before the record is stored; proxyRegistrations reads
                // the path set just above.
                record.proxyRegistrations(proxyCtx)
                proxies[proxyCtx] = record
            }
        }

        /**
         * An unknown context, or one whose record is not a SiteQueryProxyRecord, returns without
         * change. Otherwise the record's handlers are torn down before its entry is removed.
         */
        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            @Suppress("UNCHECKED_CAST")
            val record = proxies[proxyCtx] as? SiteQueryProxyRecord<ProxyType> ?: return
            record.proxyUnregistrations(proxyCtx)
            proxies.remove(proxyCtx)
        }

        @Suppress("UNCHECKED_CAST")
        open class SiteQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerSiteQuery<ProxyType>) {
            open lateinit var hasLoadedFirstSitesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var hasLoadedFirstSitesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var hasLoadedFirstSitesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * Subscribes with the proxy context as the listener key, so the unsubscribe method
             * below can remove exactly this subscription.
             */
            open fun hasLoadedFirstSitesProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = hasLoadedFirstSitesProxiedNextFunc
                // The next function is copied to a local first, so the closure keeps the function
                // that was current when subscribing. A null Boolean is sent as false.
                this.parent.hasLoadedFirstSites.subscribe(proxyCtx) { result, _ -> nextFunc.invoke(listOf(EMJSInvocationArgument.boolValue(result ?: false))) }
            }
            open fun hasLoadedFirstSitesProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.hasLoadedFirstSites.unsubscribe(proxyCtx)
            }
            open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * Same pattern as hasLoadedFirstSites: it subscribes with the context as key and sends
             * null as false.
             */
            open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = isLoadingProxiedNextFunc
                this.parent.isLoading.subscribe(proxyCtx) { result, _ -> nextFunc.invoke(listOf(EMJSInvocationArgument.boolValue(result ?: false))) }
            }
            open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.isLoading.unsubscribe(proxyCtx)
            }
            open lateinit var settingsOptionsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var settingsOptionsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var settingsOptionsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            /**
             * optionalObjectValue passes a null result through rather than replacing it with a
             * default.
             */
            open fun settingsOptionsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = settingsOptionsProxiedNextFunc
                this.parent.settingsOptions.subscribe(proxyCtx) { result, _ -> nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(result))) }
            }
            open fun settingsOptionsProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.settingsOptions.unsubscribe(proxyCtx)
            }
            open lateinit var siteListProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var siteListProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var siteListProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open fun siteListProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = siteListProxiedNextFunc
                this.parent.siteList.subscribe(proxyCtx) { result, _ -> nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(result))) }
            }
            open fun siteListProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.siteList.unsubscribe(proxyCtx)
            }
            open lateinit var activeSiteProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var activeSiteProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var activeSiteProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open fun activeSiteProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = activeSiteProxiedNextFunc
                this.parent.activeSite.subscribe(proxyCtx) { result, _ -> nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(result))) }
            }
            open fun activeSiteProxiedUnsubscribe(proxyCtx: ProxyType) {
                this.parent.activeSite.unsubscribe(proxyCtx)
            }
            /**
             * For each observable, it registers a callable "next" at the path "<proxy
             * path>.<name>" with a typed default argument, then two post-message handlers whose
             * names must match the strings removed in proxyUnregistrations. Example: with proxy
             * path P, isLoading's function is bound at "P.isLoading". The handler lambdas ignore
             * their message arguments and only subscribe or unsubscribe this context.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                this.hasLoadedFirstSitesProxiedNextFunc = proxyCtx.registerCallableJS("next", "${this.parent.singletonProxyInstanceJSFullPath}.hasLoadedFirstSites", listOf(EMJSInvocationArgument.boolValue(false)))
                val hasLoadedFirstSitesProxiedSubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.hasLoadedFirstSitesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryHasLoadedFirstSitesProxiedSubscribe", { _, _, _ -> hasLoadedFirstSitesProxiedSubscribe(proxyCtx) }, hasLoadedFirstSitesProxiedSubscribeFuncType)
                val hasLoadedFirstSitesProxiedUnsubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.hasLoadedFirstSitesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryHasLoadedFirstSitesProxiedUnsubscribe", { _, _, _ -> hasLoadedFirstSitesProxiedUnsubscribe(proxyCtx) }, hasLoadedFirstSitesProxiedUnsubscribeFuncType)
                this.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS("next", "${this.parent.singletonProxyInstanceJSFullPath}.isLoading", listOf(EMJSInvocationArgument.boolValue(false)))
                val isLoadingProxiedSubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryIsLoadingProxiedSubscribe", { _, _, _ -> isLoadingProxiedSubscribe(proxyCtx) }, isLoadingProxiedSubscribeFuncType)
                val isLoadingProxiedUnsubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryIsLoadingProxiedUnsubscribe", { _, _, _ -> isLoadingProxiedUnsubscribe(proxyCtx) }, isLoadingProxiedUnsubscribeFuncType)
                // The null cast gives optionalObjectValue a typed null default for the JS
                // function's argument.
                this.settingsOptionsProxiedNextFunc = proxyCtx.registerCallableJS("next", "${this.parent.singletonProxyInstanceJSFullPath}.settingsOptions", listOf(EMJSInvocationArgument.optionalObjectValue(null as? SiteSettingsOptions)))
                val settingsOptionsProxiedSubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.settingsOptionsProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQuerySettingsOptionsProxiedSubscribe", { _, _, _ -> settingsOptionsProxiedSubscribe(proxyCtx) }, settingsOptionsProxiedSubscribeFuncType)
                val settingsOptionsProxiedUnsubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.settingsOptionsProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQuerySettingsOptionsProxiedUnsubscribe", { _, _, _ -> settingsOptionsProxiedUnsubscribe(proxyCtx) }, settingsOptionsProxiedUnsubscribeFuncType)
                this.siteListProxiedNextFunc = proxyCtx.registerCallableJS("next", "${this.parent.singletonProxyInstanceJSFullPath}.siteList", listOf(EMJSInvocationArgument.optionalObjectValue(null as? List<Site>)))
                val siteListProxiedSubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.siteListProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQuerySiteListProxiedSubscribe", { _, _, _ -> siteListProxiedSubscribe(proxyCtx) }, siteListProxiedSubscribeFuncType)
                val siteListProxiedUnsubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.siteListProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQuerySiteListProxiedUnsubscribe", { _, _, _ -> siteListProxiedUnsubscribe(proxyCtx) }, siteListProxiedUnsubscribeFuncType)
                this.activeSiteProxiedNextFunc = proxyCtx.registerCallableJS("next", "${this.parent.singletonProxyInstanceJSFullPath}.activeSite", listOf(EMJSInvocationArgument.optionalObjectValue(null as? Site)))
                val activeSiteProxiedSubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.activeSiteProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryActiveSiteProxiedSubscribe", { _, _, _ -> activeSiteProxiedSubscribe(proxyCtx) }, activeSiteProxiedSubscribeFuncType)
                val activeSiteProxiedUnsubscribeFuncType = object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                this.activeSiteProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("SiteQueryActiveSiteProxiedUnsubscribe", { _, _, _ -> activeSiteProxiedUnsubscribe(proxyCtx) }, activeSiteProxiedUnsubscribeFuncType)
            }
            /**
             * Only valid after proxyRegistrations, since it reads the lateinit next functions. For
             * each observable it unsubscribes first, so no further next calls reach the context,
             * then removes the callable and both handlers by their registered names.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                this.hasLoadedFirstSitesProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.hasLoadedFirstSitesProxiedNextFunc)
                proxyCtx.remove("SiteQueryHasLoadedFirstSitesProxiedSubscribe")
                proxyCtx.remove("SiteQueryHasLoadedFirstSitesProxiedUnsubscribe")
                this.isLoadingProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.isLoadingProxiedNextFunc)
                proxyCtx.remove("SiteQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("SiteQueryIsLoadingProxiedUnsubscribe")
                this.settingsOptionsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.settingsOptionsProxiedNextFunc)
                proxyCtx.remove("SiteQuerySettingsOptionsProxiedSubscribe")
                proxyCtx.remove("SiteQuerySettingsOptionsProxiedUnsubscribe")
                this.siteListProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.siteListProxiedNextFunc)
                proxyCtx.remove("SiteQuerySiteListProxiedSubscribe")
                proxyCtx.remove("SiteQuerySiteListProxiedUnsubscribe")
                this.activeSiteProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.activeSiteProxiedNextFunc)
                proxyCtx.remove("SiteQueryActiveSiteProxiedSubscribe")
                proxyCtx.remove("SiteQueryActiveSiteProxiedUnsubscribe")
            }
        }
    }

    /**
     * Gives app code its own observables per listener type. Their values come from the shared
     * query through resultHolderDelegate.
     */
    class AppSiteQuery<ListenerType> {

        /**
         * Each field's delegate is set in init; replacing a field afterwards drops that link.
         */
        var hasLoadedFirstSites = EMAppObservable<Boolean, ListenerType>()

        var isLoading = EMAppObservable<Boolean, ListenerType>()

        var settingsOptions = EMAppObservable<SiteSettingsOptions, ListenerType>()

        var siteList = EMAppObservable<List<Site>, ListenerType>()

        var activeSite = EMAppObservable<Site?, ListenerType>()

        /**
         * Reads shared.query when constructed, so the shared query's registrations() must already
         * have run. Later replacement of shared.query is not picked up.
         */
        init {
            hasLoadedFirstSites.resultHolderDelegate = shared.query.hasLoadedFirstSites
            isLoading.resultHolderDelegate = shared.query.isLoading
            settingsOptions.resultHolderDelegate = shared.query.settingsOptions
            siteList.resultHolderDelegate = shared.query.siteList
            activeSite.resultHolderDelegate = shared.query.activeSite
        }
    }
}
