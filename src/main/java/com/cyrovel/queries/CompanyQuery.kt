/*
 * Exposes four company values (whether the first companies have loaded, whether loading is in
 * progress, the company list and the active company) as observables bound by name to a JavaScript
 * singleton. InnerCompanyQuery holds those observables, and CompanyQuery.shared owns the one
 * instance that every app-side AppCompanyQuery reads its results from. For each proxied JavaScript
 * context, a CompanyQueryProxyRecord registers post-message handlers that subscribe that context
 * to the shared observables and forward each new value to a JavaScript "next" function.
 * registerProxy sets the proxy path before creating a record, and unregisterProxy undoes
 * everything a record registered.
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
import com.cyrovel.apimodels.Company

import kotlin.reflect.full.defaultType

// What the proxy subscribe and unsubscribe handlers return: nothing
private val _EMptyProxyInvocVoidReturn = Unit

/**
 * Acts as the app-side registry handler: it subscribes itself to the shared inner observables, so
 * its own instance is the listener key for both subscribe and unsubscribe.
 */
class CompanyQuery : QueryAppObservableRegistryHandler {
  /**
   * Created eagerly, so constructing CompanyQuery also runs InnerCompanyQuery's init and its
   * context injection.
   */
  var query: InnerCompanyQuery<CompanyQuery> = InnerCompanyQuery()

  /**
   * Each value is passed on to the app queries by its CompanyQueryRegisterAppObservables callback;
   * unRegisterAppObservables must remove every key added here.
   */
  override fun registerAppObservables() {
    this.query.hasLoadedFirstCompanies.subscribe(this, CompanyQueryRegisterAppObservables1)

    this.query.isLoading.subscribe(this, CompanyQueryRegisterAppObservables2)

    this.query.companyList.subscribe(this, CompanyQueryRegisterAppObservables3)

    this.query.activeCompany.subscribe(this, CompanyQueryRegisterAppObservables4)
  }

  /**
   * Unsubscribes with the same `this` key used in registerAppObservables; any other key would
   * leave the earlier subscriptions in place.
   */
  override fun unRegisterAppObservables() {
    this.query.hasLoadedFirstCompanies.unsubscribe(this)
    this.query.isLoading.unsubscribe(this)
    this.query.companyList.unsubscribe(this)
    this.query.activeCompany.unsubscribe(this)
  }

  /**
   * A per-listener-type view of the four values, handed out by sharedQuery; it holds no results of
   * its own.
   */
  class AppCompanyQuery<ListenerType> {
    var hasLoadedFirstCompanies = EMAppObservable<Boolean, ListenerType>()
    var isLoading = EMAppObservable<Boolean, ListenerType>()
    var companyList = EMAppObservable<List<Company>, ListenerType>()
    var activeCompany = EMAppObservable<Company?, ListenerType>()

    /**
     * Points each observable's result holder at the matching observable of CompanyQuery.shared, so
     * every AppCompanyQuery reads the same shared values; this touches the companion, so `shared`
     * is built on first use.
     */
    init {
      this.hasLoadedFirstCompanies.resultHolderDelegate = CompanyQuery.shared.query.hasLoadedFirstCompanies
      this.isLoading.resultHolderDelegate = CompanyQuery.shared.query.isLoading
      this.companyList.resultHolderDelegate = CompanyQuery.shared.query.companyList
      this.activeCompany.resultHolderDelegate = CompanyQuery.shared.query.activeCompany
    }
  }

  /**
   * Holds the JS-bound observables and the map of proxied contexts; JSSingletonReference supplies
   * the singleton name and path fields used here.
   */
  class InnerCompanyQuery<ListenerType>: JSSingletonReference(), QueryProxyRegistryHandler {
    /**
     * lateinit: reading any of these four before registrations() has assigned them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hasLoadedFirstCompanies: EMJSObservable<Boolean, ListenerType>
    lateinit var isLoading: EMJSObservable<Boolean, ListenerType>
    lateinit var companyList: EMJSObservable<List<Company>, ListenerType>
    lateinit var activeCompany: EMJSObservable<Company?, ListenerType>

    override var singletonInstancePropName: String = "companyQuery"

    /**
     * Injection happens only when the engine already has a context; if it is null at construction,
     * nothing is injected here.
     */
    init {
      this.singletonInstancePropName = "companyQuery"
      EMJSEngine.shared.context?.let { this.__injectIntoContext(it) }
    }

    /**
     * Keyed by proxied context; values are CompanyQueryProxyRecord instances stored as Any?, which
     * is why unregisterProxy casts them back.
     */
    var proxies: MutableMap<EMJSContextProtocol, Any?> = mutableMapOf()

    /**
     * Binds each observable to the JavaScript property of the same name and records how incoming
     * messages for it are decoded.
     */
    override fun registrations() {
      this.hasLoadedFirstCompanies = jsObservable("hasLoadedFirstCompanies")
      this.isLoading = jsObservable("isLoading")
      this.companyList = jsObservable("companyList")
      this.activeCompany = jsObservable("activeCompany")

      // The anonymous TypeToken subclass keeps the full generic EMJSPostMessage<Boolean> type at
      // runtime, which plain class literals lose to erasure.
      val hasLoadedFirstCompaniesType = object: TypeToken<EMJSPostMessage<Boolean>>(){}.type
      // Both flags are read by reflection from the element class itself, not from the declared
      // type argument.
      this.hasLoadedFirstCompanies.isOptional = Boolean::class.defaultType.isMarkedNullable
      this.hasLoadedFirstCompanies.isArray = Boolean::class.java.isArray
      this.hasLoadedFirstCompanies.typeToken = hasLoadedFirstCompaniesType

      val isLoadingType = object: TypeToken<EMJSPostMessage<Boolean>>(){}.type
      this.isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
      this.isLoading.isArray = Boolean::class.java.isArray
      this.isLoading.typeToken = isLoadingType

      val companyListType = object: TypeToken<EMJSPostMessage<List<Company>>>(){}.type
      this.companyList.isOptional = List::class.defaultType.isMarkedNullable
      this.companyList.isArray = List::class.java.isArray
      this.companyList.typeToken = companyListType

      val activeCompanyType = object: TypeToken<EMJSPostMessage<Company?>>(){}.type
      this.activeCompany.isOptional = Company::class.defaultType.isMarkedNullable
      this.activeCompany.isArray = Company::class.java.isArray
      this.activeCompany.typeToken = activeCompanyType
    }

    /**
     * One record per proxied context: it owns that context's "next" function and its two
     * post-message handlers for each of the four values.
     */
    open class CompanyQueryProxyRecord<ProxyType : EMJSContextProtocol>(
      var parent: InnerCompanyQuery<ProxyType>
    ) {
      /**
       * lateinit, set only by proxyRegistrations; subscribe or unregister before that throws.
       */
      open lateinit var hasLoadedFirstCompaniesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var hasLoadedFirstCompaniesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var hasLoadedFirstCompaniesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

      /**
       * Copies the next function into a local first, so the closure keeps the function that was
       * registered when the subscription was made.
       */
      open fun hasLoadedFirstCompaniesProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = this.hasLoadedFirstCompaniesProxiedNextFunc
        // Subscribes under proxyCtx, the same key the matching unsubscribe uses, so each context
        // is removed independently of the others.
        this.parent.hasLoadedFirstCompanies.subscribe(proxyCtx) { value, _ ->
          nextFunc(EMJSInvocationArgument.boolValue(value))
        }
      }

      open fun hasLoadedFirstCompaniesProxiedUnsubscribe(proxyCtx: ProxyType) {
        this.parent.hasLoadedFirstCompanies.unsubscribe(proxyCtx)
      }

      open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

      open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = this.isLoadingProxiedNextFunc
        this.parent.isLoading.subscribe(proxyCtx) { value, _ ->
          nextFunc(EMJSInvocationArgument.boolValue(value))
        }
      }

      open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
        this.parent.isLoading.unsubscribe(proxyCtx)
      }

      open lateinit var companyListProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var companyListProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var companyListProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

      open fun companyListProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = this.companyListProxiedNextFunc
        // The list is sent as a plain object value, while activeCompany below uses
        // optionalObjectValue because its value may be null.
        this.parent.companyList.subscribe(proxyCtx) { value, _ ->
          nextFunc(EMJSInvocationArgument.objectValue(value))
        }
      }

      open fun companyListProxiedUnsubscribe(proxyCtx: ProxyType) {
        this.parent.companyList.unsubscribe(proxyCtx)
      }

      open lateinit var activeCompanyProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var activeCompanyProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var activeCompanyProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

      open fun activeCompanyProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = this.activeCompanyProxiedNextFunc
        this.parent.activeCompany.subscribe(proxyCtx) { value, _ ->
          nextFunc(EMJSInvocationArgument.optionalObjectValue(value))
        }
      }

      open fun activeCompanyProxiedUnsubscribe(proxyCtx: ProxyType) {
        this.parent.activeCompany.unsubscribe(proxyCtx)
      }

      /**
       * Must run after registerProxy has set parent.singletonProxyInstanceJSFullPath, because
       * every "next" path below is built from it.
       */
      fun proxyRegistrations(proxyCtx: ProxyType) {
        // Binds "next" on the proxied object at <fullPath>.hasLoadedFirstCompanies; the listed
        // argument is of the same kind the subscribe closure later sends.
        this.hasLoadedFirstCompaniesProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.hasLoadedFirstCompanies",
          listOf(EMJSInvocationArgument.boolValue(false))
        )

        // The subscription happens only when the proxied context posts this named message; the
        // message content is ignored, and the handler returns Unit.
        this.hasLoadedFirstCompaniesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryHasLoadedFirstCompaniesProxiedSubscribe",
          { _, _, _ ->
            this.hasLoadedFirstCompaniesProxiedSubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.hasLoadedFirstCompaniesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryHasLoadedFirstCompaniesProxiedUnsubscribe",
          { _, _, _ ->
            this.hasLoadedFirstCompaniesProxiedUnsubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.isLoading",
          listOf(EMJSInvocationArgument.boolValue(false))
        )

        this.isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryIsLoadingProxiedSubscribe",
          { _, _, _ ->
            this.isLoadingProxiedSubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryIsLoadingProxiedUnsubscribe",
          { _, _, _ ->
            this.isLoadingProxiedUnsubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        // The listed argument is an optional object holding null, which matches the kind of value
        // this "next" function is later called with.
        this.companyListProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.companyList",
          listOf(EMJSInvocationArgument.optionalObjectValue(null))
        )

        this.companyListProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryCompanyListProxiedSubscribe",
          { _, _, _ ->
            this.companyListProxiedSubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.companyListProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryCompanyListProxiedUnsubscribe",
          { _, _, _ ->
            this.companyListProxiedUnsubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.activeCompanyProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.activeCompany",
          listOf(EMJSInvocationArgument.optionalObjectValue(null))
        )

        this.activeCompanyProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryActiveCompanyProxiedSubscribe",
          { _, _, _ ->
            this.activeCompanyProxiedSubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )

        this.activeCompanyProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler(
          "CompanyQueryActiveCompanyProxiedUnsubscribe",
          { _, _, _ ->
            this.activeCompanyProxiedUnsubscribe(proxyCtx)

            return@registerClosurePostMessageHandler _EMptyProxyInvocVoidReturn
          },
          object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>(){}.type
        )
      }

      /**
       * Handler names here must match those in proxyRegistrations exactly, or the handlers stay
       * registered in the context.
       */
      open fun proxyUnregistrations(proxyCtx: ProxyType) {
        // Unsubscribes before removing the next function, so the shared observable stops calling a
        // function that is about to be removed.
        this.hasLoadedFirstCompaniesProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(this.hasLoadedFirstCompaniesProxiedNextFunc)
        proxyCtx.remove("CompanyQueryHasLoadedFirstCompaniesProxiedSubscribe")
        proxyCtx.remove("CompanyQueryHasLoadedFirstCompaniesProxiedUnsubscribe")

        this.isLoadingProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(this.isLoadingProxiedNextFunc)
        proxyCtx.remove("CompanyQueryIsLoadingProxiedSubscribe")
        proxyCtx.remove("CompanyQueryIsLoadingProxiedUnsubscribe")

        this.companyListProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(this.companyListProxiedNextFunc)
        proxyCtx.remove("CompanyQueryCompanyListProxiedSubscribe")
        proxyCtx.remove("CompanyQueryCompanyListProxiedUnsubscribe")

        this.activeCompanyProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(this.activeCompanyProxiedNextFunc)
        proxyCtx.remove("CompanyQueryActiveCompanyProxiedSubscribe")
        proxyCtx.remove("CompanyQueryActiveCompanyProxiedUnsubscribe")
      }
    }

    /**
     * Creates and stores a proxy record for a context that does not have one yet; calling it again
     * for the same context changes only the path.
     */
    override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
      // also register proxied resource in proxied context

      this.singletonProxyInstanceJSFullPath =
        EMJSAppBridgeProxy_ROOT_PATH("${this.singletonInstancePropName}") as String

      // A context that already has a record is left as is, so its handlers are not registered
      // twice.
      if (this.proxies[proxyCtx] != null) return // don't try to re-regsiter
      // Retypes this instance with ProxyType, so the record's parent and its subscribe keys share
      // the context's type.
      val me: InnerCompanyQuery<ProxyType> = if (this is InnerCompanyQuery<*>) this as InnerCompanyQuery<ProxyType> else return

      val proxyRecord = CompanyQueryProxyRecord(me)

      proxyRecord.proxyRegistrations(proxyCtx)

      // The record is stored only after all its registrations have run, so unregisterProxy never
      // finds a record whose lateinit fields are unset.
      this.proxies[proxyCtx] = proxyRecord
    }

    /**
     * Does nothing for a context with no stored record.
     */
    override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
      // The cast checks only the record's class, not its type argument.
      val proxyRecord = this.proxies[proxyCtx] as? CompanyQueryProxyRecord<ProxyType> ?: return

      proxyRecord.proxyUnregistrations(proxyCtx)

      // Removing the entry lets a later registerProxy for the same context register it again.
      this.proxies.remove(proxyCtx)
    }
  }

  companion object {
    /**
     * The single shared instance whose inner observables back every AppCompanyQuery.
     */
    val shared = CompanyQuery()
    /**
     * Clears only the per-listener index; `shared` and its subscriptions remain, and later
     * sharedQuery calls create new AppCompanyQuery instances.
     */
    fun reset() {
      CompanyQuerySingletonIndex.sharedQueries.clear()
    }

    /**
     * Returns one AppCompanyQuery per listener class, creating it on the first call; the
     * forListener argument supplies only the reified type.
     */
    inline fun <reified ListenerType : Any> sharedQuery(forListener: ListenerType): AppCompanyQuery<ListenerType> {
      // The key is the simple class name, so every listener of a class named HomeScreen gets the
      // same instance, whichever package that class is in.
      val singletonID: String = ListenerType::class.java.simpleName
      var existingSingleton: Any? = CompanyQuerySingletonIndex.sharedQueries[singletonID]

      // The safe cast checks only that the stored object is an AppCompanyQuery; an entry of
      // another kind gives null here and is replaced below.
      var singleton: AppCompanyQuery<ListenerType>? = existingSingleton as? AppCompanyQuery<ListenerType>

      if (singleton === null) {
        singleton = AppCompanyQuery<ListenerType>()
        CompanyQuerySingletonIndex.sharedQueries[singletonID] = singleton
      }

      return singleton
    }
  }
}
