/*
 * Exposes eleven pieces of session state (loading flag, last error, locale, locale messages, login
 * flag, company, site, role, name, email and one more flag) as observables bound by name to a
 * singleton object in a JavaScript engine. InnerSessionQuery binds each field to a JS observable
 * in registrations() and attaches type metadata so posted values can be decoded.
 * SessionQuery.shared owns one InnerSessionQuery, and AppSessionQuery instances, cached per
 * listener class in sharedQuery, delegate their results to that shared instance. For each
 * additional JS context passed to registerProxy, a SessionQueryProxyRecord registers a "next"
 * callable plus subscribe and unsubscribe message handlers per observable. A subscribe message
 * hooks that context to the shared observable and forwards every new value to the context's "next"
 * function until unregisterProxy tears it down.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.errors.EMJSError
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
import com.cyrovel.UserRole

import kotlin.reflect.full.defaultType

// -----------------------------------------------------------------------------------------------------
// SessionQuery
// -----------------------------------------------------------------------------------------------------
class SessionQuery: QueryAppObservableRegistryHandler {
    /**
     * Holds the process-wide SessionQuery and the per-listener-class cache of AppSessionQuery
     * instances.
     */
    companion object {
        /**
         * Built on first use of the companion. Building it constructs its InnerSessionQuery, and
         * AppSessionQuery instances read their delegates from this object, so they all share this
         * single query.
         */
        val shared = SessionQuery()
        /**
         * Only empties the cache. SessionQuery.shared and its subscriptions stay as they are, and
         * instances handed out earlier are not changed. The next sharedQuery call for any listener
         * class builds a fresh AppSessionQuery.
         */
        fun reset() {
            SessionQuerySingletonIndex.sharedQueries.clear()
        }
        /**
         * The cache stores values without their type argument, so the cast back to
         * AppSessionQuery<ListenerType> cannot be checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        inline fun <reified ListenerType : Any> sharedQuery(forListener: ListenerType): AppSessionQuery<ListenerType> {
            // The key is the listener's simple class name. Two listener classes with the same
            // simple name in different packages therefore map to one entry. The forListener
            // argument only fixes ListenerType through inference.
            val key = ListenerType::class.java.simpleName
            (SessionQuerySingletonIndex.sharedQueries[key] as? AppSessionQuery<ListenerType>)?.let { return it }
            // Construction reads SessionQuery.shared.query's lateinit observables. registrations()
            // must therefore have run on the shared query before the first call, or construction
            // throws.
            val query = AppSessionQuery<ListenerType>()
            // Stored so that later calls with the same key return this same instance.
            SessionQuerySingletonIndex.sharedQueries[key] = query
            return query
        }
    }

    /**
     * Its type argument is SessionQuery, so SessionQuery objects act as listeners. AppSessionQuery
     * copies these observables into its delegates only at construction. Assigning a new
     * InnerSessionQuery here later does not rewire AppSessionQuery instances that already exist.
     */
    var query = InnerSessionQuery<SessionQuery>()  // JavaScript access.
    /**
     * Subscribes this object to all eleven observables, each with the handler of the matching
     * name. The subscription is keyed by this instance, which unRegisterAppObservables relies on.
     */
    override fun registerAppObservables() {
        query.isLoading.subscribe(this, LoadingNotifier)
        query.lastError.subscribe(this, LastErrorNotifier)
        query.localeChanges.subscribe(this, LocaleChangesNotifier)
        query.localeMessages.subscribe(this, LocaleMessagesNotifier)
        query.isLoggedIn.subscribe(this, LoggedInNotifier)
        query.company.subscribe(this, CompanyNotifier)
        query.site.subscribe(this, SiteNotifier)
        query.userRole.subscribe(this, UserRoleNotifier)
        query.userName.subscribe(this, UserNameNotifier)
        query.userEmail.subscribe(this, UserEmailNotifier)
        query.isPallUser.subscribe(this, PallUserNotifier)
    }
    /**
     * Mirrors registerAppObservables one for one, removing the subscriptions keyed by this
     * instance. Any observable added there needs its unsubscribe added here too.
     */
    override fun unRegisterAppObservables() {
        query.isLoading.unsubscribe(this)
        query.lastError.unsubscribe(this)
        query.localeChanges.unsubscribe(this)
        query.localeMessages.unsubscribe(this)
        query.isLoggedIn.unsubscribe(this)
        query.company.unsubscribe(this)
        query.site.unsubscribe(this)
        query.userRole.unsubscribe(this)
        query.userName.unsubscribe(this)
        query.userEmail.unsubscribe(this)
        query.isPallUser.unsubscribe(this)
    }
    /**
     * Gives app-side code typed observables for a given listener class. Each field holds no result
     * of its own; it points at the shared query's observable for the same state.
     */
    class AppSessionQuery<ListenerType> {
        /**
         * The fields are var. Assigning a new EMAppObservable to one replaces it with an object
         * that init never linked to the shared query.
         */
        var isLoading = EMAppObservable<Boolean,ListenerType>()
        var lastError = EMAppObservable<EMJSError,ListenerType>()
        var localeChanges = EMAppObservable<String,ListenerType>()
        var localeMessages = EMAppObservable<HashMap<String,String>,ListenerType>()
        var isLoggedIn = EMAppObservable<Boolean,ListenerType>()
        var company = EMAppObservable<String?,ListenerType>()
        var site = EMAppObservable<String?,ListenerType>()
        var userRole = EMAppObservable<UserRole?,ListenerType>()
        var userName = EMAppObservable<String?,ListenerType>()
        var userEmail = EMAppObservable<String?,ListenerType>()
        var isPallUser = EMAppObservable<Boolean,ListenerType>()
        /**
         * Links each observable to the shared query's observable of the same name, once, at
         * construction. The eleven lines must stay in step with the field list above.
         */
        init {
            isLoading.resultHolderDelegate = SessionQuery.shared.query.isLoading
            lastError.resultHolderDelegate = SessionQuery.shared.query.lastError
            localeChanges.resultHolderDelegate = SessionQuery.shared.query.localeChanges
            localeMessages.resultHolderDelegate = SessionQuery.shared.query.localeMessages
            isLoggedIn.resultHolderDelegate = SessionQuery.shared.query.isLoggedIn
            company.resultHolderDelegate = SessionQuery.shared.query.company
            site.resultHolderDelegate = SessionQuery.shared.query.site
            userRole.resultHolderDelegate = SessionQuery.shared.query.userRole
            userName.resultHolderDelegate = SessionQuery.shared.query.userName
            userEmail.resultHolderDelegate = SessionQuery.shared.query.userEmail
            isPallUser.resultHolderDelegate = SessionQuery.shared.query.isPallUser
        }

    }
    /**
     * Bridges the JavaScript singleton. The same instance serves as the app's observable source
     * and as the registry of proxy contexts.
     */
    class InnerSessionQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
        /**
         * Holds one proxy context's bindings. For each observable it keeps a "next" JS function
         * and two message handlers, and it subscribes the proxy context to the parent observable
         * when asked.
         */
        open class SessionQueryProxyRecord<ProxyType: EMJSContextProtocol>(var parent: InnerSessionQuery<ProxyType>) {
            /**
             * Assigned in proxyRegistrations. If a subscribe runs before that, reading this
             * lateinit throws.
             */
            lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * The value is copied into a local before subscribing. The closure then keeps the
             * function that was registered at subscribe time, even if the field is reassigned
             * later.
             */
            fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = isLoadingProxiedNextFunc
                // The subscription is keyed by proxyCtx, so each proxy context has its own
                // subscription. The second callback argument is ignored.
                parent.isLoading.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.boolValue(result)))
                }}
            }
            /**
             * Removes only the subscription keyed by this proxy context; other contexts keep
             * receiving values.
             */
            fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.isLoading.unsubscribe(proxyCtx) }
            /**
             * These handles are kept, but proxyUnregistrations removes the handlers by their
             * string names rather than through these fields.
             */
            lateinit var isLoadingProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var isLoadingProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var lastErrorProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * lastError values are forwarded with the optional-object encoding, so the error
             * arrives in JS as an object.
             */
            fun lastErrorProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = lastErrorProxiedNextFunc
                parent.lastError.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalObjectValue(result)))
                }}
            }
            fun lastErrorProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.lastError.unsubscribe(proxyCtx) }
            lateinit var lastErrorProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var lastErrorProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var localeChangesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * Locale changes use the non-optional string encoding, matching the non-null String
             * type of the observable.
             */
            fun localeChangesProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = localeChangesProxiedNextFunc
                parent.localeChanges.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.stringValue(result)))
                }}
            }
            fun localeChangesProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.localeChanges.unsubscribe(proxyCtx) }
            lateinit var localeChangesProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var localeChangesProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var localeMessagesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * The locale message map is sent as an optional object, so JS receives a key/value
             * object.
             */
            fun localeMessagesProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = localeMessagesProxiedNextFunc
                parent.localeMessages.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalObjectValue(result)))
                }}
            }
            fun localeMessagesProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.localeMessages.unsubscribe(proxyCtx) }
            lateinit var localeMessagesProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var localeMessagesProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var isLoggedInProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            fun isLoggedInProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = isLoggedInProxiedNextFunc
                parent.isLoggedIn.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.boolValue(result)))
                }}
            }
            fun isLoggedInProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.isLoggedIn.unsubscribe(proxyCtx) }
            lateinit var isLoggedInProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var isLoggedInProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var companyProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * company, site, userName and userEmail use the optional-string encoding, so a null
             * value is passed through to JS as null.
             */
            fun companyProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = companyProxiedNextFunc
                parent.company.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalStringValue(result)))
                }}
            }
            fun companyProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.company.unsubscribe(proxyCtx) }
            lateinit var companyProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var companyProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var siteProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            fun siteProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = siteProxiedNextFunc
                parent.site.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalStringValue(result)))
                }}
            }
            fun siteProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.site.unsubscribe(proxyCtx) }
            lateinit var siteProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var siteProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userRoleProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * The role is forwarded as an optional object, so a null role reaches JS as null.
             */
            fun userRoleProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = userRoleProxiedNextFunc
                parent.userRole.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalObjectValue(result)))
                }}
            }
            fun userRoleProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.userRole.unsubscribe(proxyCtx) }
            lateinit var userRoleProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userRoleProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userNameProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            fun userNameProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = userNameProxiedNextFunc
                parent.userName.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalStringValue(result)))
                }}
            }
            fun userNameProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.userName.unsubscribe(proxyCtx) }
            lateinit var userNameProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userNameProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userEmailProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            fun userEmailProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = userEmailProxiedNextFunc
                parent.userEmail.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.optionalStringValue(result)))
                }}
            }
            fun userEmailProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.userEmail.unsubscribe(proxyCtx) }
            lateinit var userEmailProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var userEmailProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var isPallUserProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            fun isPallUserProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = isPallUserProxiedNextFunc
                parent.isPallUser.subscribe(proxyCtx) { result, _ -> run {
                    // Forward to next function that was registered with principal JS.
                    nextFunc(listOf(EMJSInvocationArgument.boolValue(result)))
                }}
            }
            fun isPallUserProxiedUnsubscribe(proxyCtx: ProxyType)
            { parent.isPallUser.unsubscribe(proxyCtx) }
            lateinit var isPallUserProxiedSubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            lateinit var isPallUserProxiedUnsubscribeFunc : EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * Runs once per proxy context, from registerProxy. For each observable it does three
             * things: it registers a JS function named "next" on the singleton's proxy path for
             * that property, it registers a handler that subscribes, and it registers one that
             * unsubscribes. All three lambda parameters of each handler are ignored, so any
             * message carrying a handler's name triggers it whatever its payload.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                // The path comes from singletonProxyInstanceJSFullPath, which registerProxy sets
                // just before this runs. With a full path P, this function lives at P.isLoading.
                // Each argument list has the shape of the value that will later be forwarded, such
                // as a boolean here.
                isLoadingProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.isLoading",listOf(EMJSInvocationArgument.boolValue(false)))
                // Handler names follow the pattern SessionQuery + property +
                // ProxiedSubscribe/Unsubscribe. They must match the strings removed in
                // proxyUnregistrations exactly.
                isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsLoadingProxiedSubscribe",
                    { _, _, _ -> isLoadingProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsLoadingProxiedUnsubscribe",
                    { _, _, _ -> isLoadingProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                // lastError is declared with an optional-object argument and a null placeholder,
                // matching how lastErrorProxiedSubscribe later forwards values.
                lastErrorProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.lastError",listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                lastErrorProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLastErrorProxiedSubscribe",
                    { _, _, _ -> lastErrorProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                lastErrorProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLastErrorProxiedUnsubscribe",
                    { _, _, _ -> lastErrorProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                localeChangesProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.localeChanges",listOf(EMJSInvocationArgument.stringValue("")))
                localeChangesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLocaleChangesProxiedSubscribe",
                    { _, _, _ -> localeChangesProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                localeChangesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLocaleChangesProxiedUnsubscribe",
                    { _, _, _ -> localeChangesProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                localeMessagesProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.localeMessages",listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                localeMessagesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLocaleMessagesProxiedSubscribe",
                    { _, _, _ -> localeMessagesProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                localeMessagesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryLocaleMessagesProxiedUnsubscribe",
                    { _, _, _ -> localeMessagesProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                isLoggedInProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.isLoggedIn",listOf(EMJSInvocationArgument.boolValue(false)))
                isLoggedInProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsLoggedInProxiedSubscribe",
                    { _, _, _ -> isLoggedInProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                isLoggedInProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsLoggedInProxiedUnsubscribe",
                    { _, _, _ -> isLoggedInProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                // The nullable string properties are declared with an optional-string argument and
                // a null placeholder, matching their forwarding.
                companyProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.company",listOf(EMJSInvocationArgument.optionalStringValue(null)))
                companyProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryCompanyProxiedSubscribe",
                    { _, _, _ -> companyProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                companyProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryCompanyProxiedUnsubscribe",
                    { _, _, _ -> companyProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                siteProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.site",listOf(EMJSInvocationArgument.optionalStringValue(null)))
                siteProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQuerySiteProxiedSubscribe",
                    { _, _, _ -> siteProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                siteProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQuerySiteProxiedUnsubscribe",
                    { _, _, _ -> siteProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userRoleProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.userRole",listOf(EMJSInvocationArgument.optionalObjectValue(null)))
                userRoleProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserRoleProxiedSubscribe",
                    { _, _, _ -> userRoleProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userRoleProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserRoleProxiedUnsubscribe",
                    { _, _, _ -> userRoleProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userNameProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.userName",listOf(EMJSInvocationArgument.optionalStringValue(null)))
                userNameProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserNameProxiedSubscribe",
                    { _, _, _ -> userNameProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userNameProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserNameProxiedUnsubscribe",
                    { _, _, _ -> userNameProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userEmailProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.userEmail",listOf(EMJSInvocationArgument.optionalStringValue(null)))
                userEmailProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserEmailProxiedSubscribe",
                    { _, _, _ -> userEmailProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                userEmailProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryUserEmailProxiedUnsubscribe",
                    { _, _, _ -> userEmailProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                isPallUserProxiedNextFunc =
                    proxyCtx.registerCallableJS("next","${parent.singletonProxyInstanceJSFullPath}.isPallUser",listOf(EMJSInvocationArgument.boolValue(false)))
                isPallUserProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsPallUserProxiedSubscribe",
                    { _, _, _ -> isPallUserProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
                isPallUserProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
                    "SessionQueryIsPallUserProxiedUnsubscribe",
                    { _, _, _ -> isPallUserProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type )
            }
            /**
             * Undoes proxyRegistrations for one context. For each observable it first drops the
             * context's subscription, then removes the "next" function, then removes both handlers
             * by name. Unsubscribing first means no value is forwarded to a function that is being
             * removed.
             */
            fun proxyUnregistrations(proxyCtx: ProxyType) {
                // This is safe even if JS never sent a subscribe message; only the unsubscribe by
                // this key is issued.
                isLoadingProxiedUnsubscribe(proxyCtx)
                // The lateinit fields are set here because the record only reaches the proxies map
                // after proxyRegistrations completes.
                proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
                // The names must equal the ones used in proxyRegistrations, or the handler stays
                // registered on the context.
                proxyCtx.remove("SessionQueryIsLoadingProxiedSubscribe")
                proxyCtx.remove("SessionQueryIsLoadingProxiedUnsubscribe")
                lastErrorProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(lastErrorProxiedNextFunc)
                proxyCtx.remove("SessionQueryLastErrorProxiedSubscribe")
                proxyCtx.remove("SessionQueryLastErrorProxiedUnsubscribe")
                localeChangesProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(localeChangesProxiedNextFunc)
                proxyCtx.remove("SessionQueryLocaleChangesProxiedSubscribe")
                proxyCtx.remove("SessionQueryLocaleChangesProxiedUnsubscribe")
                localeMessagesProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(localeMessagesProxiedNextFunc)
                proxyCtx.remove("SessionQueryLocaleMessagesProxiedSubscribe")
                proxyCtx.remove("SessionQueryLocaleMessagesProxiedUnsubscribe")
                isLoggedInProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isLoggedInProxiedNextFunc)
                proxyCtx.remove("SessionQueryIsLoggedInProxiedSubscribe")
                proxyCtx.remove("SessionQueryIsLoggedInProxiedUnsubscribe")
                companyProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(companyProxiedNextFunc)
                proxyCtx.remove("SessionQueryCompanyProxiedSubscribe")
                proxyCtx.remove("SessionQueryCompanyProxiedUnsubscribe")
                siteProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(siteProxiedNextFunc)
                proxyCtx.remove("SessionQuerySiteProxiedSubscribe")
                proxyCtx.remove("SessionQuerySiteProxiedUnsubscribe")
                userRoleProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(userRoleProxiedNextFunc)
                proxyCtx.remove("SessionQueryUserRoleProxiedSubscribe")
                proxyCtx.remove("SessionQueryUserRoleProxiedUnsubscribe")
                userNameProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(userNameProxiedNextFunc)
                proxyCtx.remove("SessionQueryUserNameProxiedSubscribe")
                proxyCtx.remove("SessionQueryUserNameProxiedUnsubscribe")
                userEmailProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(userEmailProxiedNextFunc)
                proxyCtx.remove("SessionQueryUserEmailProxiedSubscribe")
                proxyCtx.remove("SessionQueryUserEmailProxiedUnsubscribe")
                isPallUserProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(isPallUserProxiedNextFunc)
                proxyCtx.remove("SessionQueryIsPallUserProxiedSubscribe")
                proxyCtx.remove("SessionQueryIsPallUserProxiedUnsubscribe")
            }
        }

        /**
         * All eleven are assigned only in registrations(). Reading any of them earlier, for
         * example by constructing AppSessionQuery or calling registerAppObservables, throws.
         */
        lateinit var isLoading: EMJSObservable<Boolean,ListenerType>
        lateinit var lastError: EMJSObservable<EMJSError,ListenerType>
        lateinit var localeChanges: EMJSObservable<String,ListenerType>
        lateinit var localeMessages: EMJSObservable<HashMap<String,String>,ListenerType>
        lateinit var isLoggedIn: EMJSObservable<Boolean,ListenerType>
        lateinit var company: EMJSObservable<String?,ListenerType>
        lateinit var site: EMJSObservable<String?,ListenerType>
        lateinit var userRole: EMJSObservable<UserRole?,ListenerType>
        lateinit var userName: EMJSObservable<String?,ListenerType>
        lateinit var userEmail: EMJSObservable<String?,ListenerType>
        lateinit var isPallUser: EMJSObservable<Boolean,ListenerType>
        /**
         * This name is the JS property name of the singleton. registerProxy passes it to
         * EMJSAppBridgeProxy_ROOT_PATH to build the proxy path.
         */
        override var singletonInstancePropName: String = "sessionQuery"
        /**
         * Injection happens only when the engine already has a context at construction time. If it
         * has none, nothing is injected here.
         */
        init {
            singletonInstancePropName = "sessionQuery"
            EMJSEngine.shared.context?.let { this.__injectIntoContext(it) }
        }
        /**
         * Keyed by proxy context, with one SessionQueryProxyRecord per context. The value type is
         * Any, so unregisterProxy casts it back.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any> = mutableMapOf()
        /**
         * Binds each field to the JS observable of the same property name, then sets decoding
         * metadata. typeToken gives the full generic message type for Gson, and the anonymous
         * TypeToken subclass is what keeps that generic argument available at runtime.
         */
        override fun registrations() {
            isLoading = jsObservable("isLoading")
            lastError = jsObservable("lastError")
            localeChanges = jsObservable("localeChanges")
            localeMessages = jsObservable("localeMessages")
            isLoggedIn = jsObservable("isLoggedIn")
            company = jsObservable("company")
            site = jsObservable("site")
            userRole = jsObservable("userRole")
            userName = jsObservable("userName")
            userEmail = jsObservable("userEmail")
            isPallUser = jsObservable("isPallUser")
            val isLoadingTypeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            // A class's defaultType carries no nullability mark, so this evaluates to false.
            isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
            // Boolean::class.java is the primitive boolean class, not an array class, so isArray
            // is false.
            isLoading.isArray =  Boolean::class.java.isArray
            isLoading.typeToken = isLoadingTypeToken
            val lastErrorTypeToken = object : TypeToken<EMJSPostMessage<EMJSError>>() {}.type
            lastError.isOptional = EMJSError::class.defaultType.isMarkedNullable
            lastError.isArray =  EMJSError::class.java.isArray
            lastError.typeToken = lastErrorTypeToken
            val localeChangesTypeToken = object : TypeToken<EMJSPostMessage<String>>() {}.type
            localeChanges.isOptional = String::class.defaultType.isMarkedNullable
            localeChanges.isArray =  String::class.java.isArray
            localeChanges.typeToken = localeChangesTypeToken
            // The token keeps the String-to-String key and value types, while the isOptional and
            // isArray checks below use only the raw HashMap class.
            val localeMessagesTypeToken = object : TypeToken<EMJSPostMessage<HashMap<String, String>>>() {}.type
            localeMessages.isOptional = HashMap::class.defaultType.isMarkedNullable
            localeMessages.isArray =  HashMap::class.java.isArray
            localeMessages.typeToken = localeMessagesTypeToken
            val isLoggedInTypeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            isLoggedIn.isOptional = Boolean::class.defaultType.isMarkedNullable
            isLoggedIn.isArray =  Boolean::class.java.isArray
            isLoggedIn.typeToken = isLoggedInTypeToken
            val companyTypeToken = object : TypeToken<EMJSPostMessage<String?>>() {}.type
            company.isOptional = String::class.defaultType.isMarkedNullable
            company.isArray =  String::class.java.isArray
            company.typeToken = companyTypeToken
            val siteTypeToken = object : TypeToken<EMJSPostMessage<String?>>() {}.type
            site.isOptional = String::class.defaultType.isMarkedNullable
            site.isArray =  String::class.java.isArray
            site.typeToken = siteTypeToken
            val userRoleTypeToken = object : TypeToken<EMJSPostMessage<UserRole?>>() {}.type
            userRole.isOptional = UserRole::class.defaultType.isMarkedNullable
            userRole.isArray =  UserRole::class.java.isArray
            userRole.typeToken = userRoleTypeToken
            val userNameTypeToken = object : TypeToken<EMJSPostMessage<String?>>() {}.type
            userName.isOptional = String::class.defaultType.isMarkedNullable
            userName.isArray =  String::class.java.isArray
            userName.typeToken = userNameTypeToken
            val userEmailTypeToken = object : TypeToken<EMJSPostMessage<String?>>() {}.type
            userEmail.isOptional = String::class.defaultType.isMarkedNullable
            userEmail.isArray =  String::class.java.isArray
            userEmail.typeToken = userEmailTypeToken
            val isPallUserTypeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
            isPallUser.isOptional = Boolean::class.defaultType.isMarkedNullable
            isPallUser.isArray =  Boolean::class.java.isArray
            isPallUser.typeToken = isPallUserTypeToken
        }
        /**
         * Recomputes the proxy path on every call, before the duplicate check. It casts the
         * root-path result to String, which throws if the result is anything else.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH.invoke(singletonInstancePropName) as String
            // A context that is already registered is left as it is, so repeated calls for one
            // context register its functions and handlers only once.
            if (proxies[proxyCtx] == null) {
                (this as? InnerSessionQuery<ProxyType>)?.let {
                    val proxyRecord = SessionQueryProxyRecord<ProxyType>(it)
                    proxyRecord.proxyRegistrations(proxyCtx)
                    // The record is stored only after proxyRegistrations returns. If registration
                    // throws, nothing is stored, and a later call will try again.
                    proxies[proxyCtx] = proxyRecord
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            // Contexts without a record, such as ones never registered or already removed, return
            // immediately.
            val proxy = (proxies[proxyCtx] as? SessionQueryProxyRecord<ProxyType>) ?: return
            proxy.proxyUnregistrations(proxyCtx)
            // Removing the entry lets a later registerProxy for the same context build a fresh
            // record.
            proxies.remove(proxyCtx)
        }
    }
}
