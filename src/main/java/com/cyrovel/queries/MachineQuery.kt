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
import com.cyrovel.Machine
import com.cyrovel.MachineList
import com.cyrovel.MachinePauseRequest
import com.cyrovel.apimodels.LifeWarranty
import com.cyrovel.apimodels.MachineHmi
import com.cyrovel.apimodels.MachineMaintenanceDetails
import com.cyrovel.apimodels.MachineStatus
import com.cyrovel.apimodels.ProductionStep
import kotlin.reflect.full.defaultType

/**
 * Owns the shared InnerMachineQuery and acts as one app-side subscriber to all thirteen of its
 * observables, using itself as the owner key for subscribe and unsubscribe.
 */
class MachineQuery : QueryAppObservableRegistryHandler {
  companion object {
    /**
     * Created when the companion is initialized; its query property initializer builds an
     * InnerMachineQuery, whose init may inject into the engine context, so the first reference to
     * shared can carry that side effect.
     */
    val shared = MachineQuery()

    /**
     * clears all registrations of app queries for all types of listenerType
     */
    fun reset() {
      // Only the index is emptied: AppMachineQuery objects handed out earlier keep their links to
      // the inner observables, and the next sharedQuery call for a listener type builds and stores
      // a fresh object.
      MachineQuerySingletonIndex.sharedQueries.clear()
    }

    /**
     * Create or retrieve an appQueryObservable for the specified listenerType
     */
    inline fun <reified listenerType : Any> sharedQuery(forListener: listenerType): AppMachineQuery<listenerType> {
      // Shared queries are indexed by the simple class name of the listener type
      val queryID = listenerType::class.java.simpleName

      //perform query fetch from shared queries by index token of type listenerType
      return (MachineQuerySingletonIndex.sharedQueries[queryID] as? AppMachineQuery<listenerType>
        // IF not initialized the app query object for listener type is created, saved to index and returned
        ?: AppMachineQuery<listenerType>().apply {
          // The as? cast can only check the erased class AppMachineQuery, so whatever entry sits
          // under the key is returned as it is. For example, two listener classes both named
          // Screen in different packages produce the same key and share one object.
          MachineQuerySingletonIndex.sharedQueries[queryID] = this
        }
      )
    }
  }

  /**
   * AppQuery wrapper class configuration for safe multiple listener type registrations
   */
  class AppMachineQuery<listenerType : Any> {
    /**
     * Create a reference field to each property of the field within query
     * Instantiates an AppObservable counter part of the query InnerQuery observable value to invoke target listener over assignment
     */
    var hasLoadedFirstMachines: EMAppObservable<Boolean, listenerType> = EMAppObservable<Boolean, listenerType>()
    /**
     * Each field below is linked in init to the observable with the same name on
     * MachineQuery.shared.query. A new field needs both a declaration here and a matching
     * resultHolderDelegate line.
     */
    var isLoading: EMAppObservable<Boolean, listenerType> = EMAppObservable<Boolean, listenerType>()
    var machineList: EMAppObservable<List<Machine>, listenerType> = EMAppObservable<List<Machine>, listenerType>()
    var machines: EMAppObservable<MachineList, listenerType> = EMAppObservable<MachineList, listenerType>()
    var firstMachine: EMAppObservable<Machine?, listenerType> = EMAppObservable<Machine?, listenerType>()
    var activeMachine: EMAppObservable<Machine, listenerType> = EMAppObservable<Machine, listenerType>()
    var status: EMAppObservable<MachineStatus, listenerType> = EMAppObservable<MachineStatus, listenerType>()
    var productionStep: EMAppObservable<ProductionStep?, listenerType> = EMAppObservable<ProductionStep?, listenerType>()
    var virtualHMI: EMAppObservable<MachineHmi?, listenerType> = EMAppObservable<MachineHmi?, listenerType>()
    var maintenance: EMAppObservable<MachineMaintenanceDetails, listenerType> = EMAppObservable<MachineMaintenanceDetails, listenerType>()
    var warranty: EMAppObservable<LifeWarranty?, listenerType> = EMAppObservable<LifeWarranty?, listenerType>()
    var lastUpdated: EMAppObservable<String, listenerType> = EMAppObservable<String, listenerType>()
    var pauseMachineOperationStatus: EMAppObservable<MachinePauseRequest, listenerType> = EMAppObservable<MachinePauseRequest, listenerType>()

    /**
     * Each assignment below reads a lateinit field of MachineQuery.shared.query, so
     * registrations() must already have run on that inner query; otherwise constructing an
     * AppMachineQuery throws UninitializedPropertyAccessException at the first read.
     */
    init {
      /**
       * Links the result holder of each app observable to the matching observable of the shared inner query
       */
      hasLoadedFirstMachines.resultHolderDelegate = MachineQuery.shared.query.hasLoadedFirstMachines
      // Every AppMachineQuery, whatever its listener type, reads from the one MachineQuery.shared,
      // so all of them point their result holders at the same thirteen inner observables.
      isLoading.resultHolderDelegate = MachineQuery.shared.query.isLoading
      machineList.resultHolderDelegate = MachineQuery.shared.query.machineList
      machines.resultHolderDelegate = MachineQuery.shared.query.machines
      firstMachine.resultHolderDelegate = MachineQuery.shared.query.firstMachine
      activeMachine.resultHolderDelegate = MachineQuery.shared.query.activeMachine
      status.resultHolderDelegate = MachineQuery.shared.query.status
      productionStep.resultHolderDelegate = MachineQuery.shared.query.productionStep
      virtualHMI.resultHolderDelegate = MachineQuery.shared.query.virtualHMI
      maintenance.resultHolderDelegate = MachineQuery.shared.query.maintenance
      warranty.resultHolderDelegate = MachineQuery.shared.query.warranty
      lastUpdated.resultHolderDelegate = MachineQuery.shared.query.lastUpdated
      pauseMachineOperationStatus.resultHolderDelegate = MachineQuery.shared.query.pauseMachineOperationStatus
    }
  }

  // MARK: QUERY OBSERVABLES
  var query = InnerMachineQuery<MachineQuery>()

  /**
   * Each handler passes the value on to the app queries (MachineQueryRegisterAppObservables1-13);
   * the subscription is keyed by this singleton.
   */
  override fun registerAppObservables() {
    // Each call reads a lateinit inner observable, so registrations() must have run first. The
    // owner key passed here is the same one unRegisterAppObservables passes, which is what lets
    // that method remove exactly these thirteen handlers.
    query.hasLoadedFirstMachines.subscribe(this, MachineQueryRegisterAppObservables1)
    query.isLoading.subscribe(this, MachineQueryRegisterAppObservables2)
    query.machineList.subscribe(this, MachineQueryRegisterAppObservables3)
    query.machines.subscribe(this, MachineQueryRegisterAppObservables4)
    query.firstMachine.subscribe(this, MachineQueryRegisterAppObservables5)
    query.activeMachine.subscribe(this, MachineQueryRegisterAppObservables6)
    query.status.subscribe(this, MachineQueryRegisterAppObservables7)
    query.productionStep.subscribe(this, MachineQueryRegisterAppObservables8)
    query.virtualHMI.subscribe(this, MachineQueryRegisterAppObservables9)
    query.maintenance.subscribe(this, MachineQueryRegisterAppObservables10)
    query.warranty.subscribe(this, MachineQueryRegisterAppObservables11)
    query.lastUpdated.subscribe(this, MachineQueryRegisterAppObservables12)
    query.pauseMachineOperationStatus.subscribe(this, MachineQueryRegisterAppObservables13)
  }

  /**
   * Removes only the subscriptions owned by the shared MachineQuery; subscriptions that proxy
   * records made on the same observables under their proxy context keys are left in place.
   */
  override fun unRegisterAppObservables() {
    query.hasLoadedFirstMachines.unsubscribe(this)
    query.isLoading.unsubscribe(this)
    query.machineList.unsubscribe(this)
    query.machines.unsubscribe(this)
    query.firstMachine.unsubscribe(this)
    query.activeMachine.unsubscribe(this)
    query.status.unsubscribe(this)
    query.productionStep.unsubscribe(this)
    query.virtualHMI.unsubscribe(this)
    query.maintenance.unsubscribe(this)
    query.warranty.unsubscribe(this)
    query.lastUpdated.unsubscribe(this)
    query.pauseMachineOperationStatus.unsubscribe(this)
  }

  /**
   * Bridge to the JS-side machine query observables
   */
  class InnerMachineQuery<listenerType> : JSSingletonReference(), QueryProxyRegistryHandler {

    /**
     * Name of the query instance on the JS bridge
     */
    override var singletonInstancePropName: String = "machineQuery"

    /**
     * Maps each proxy context to the MachineQueryProxyRecord built for it. registerProxy adds an
     * entry only after that record's registrations return, and unregisterProxy removes it, so the
     * map holds at most one record per context.
     */
    var proxies: MutableMap<EMJSContextProtocol, Any>

    /**
     * The name is assigned again here, before the injection call that follows, so that call runs
     * with machineQuery in place.
     */
    init {
      singletonInstancePropName = "machineQuery"
      // Injection happens here only if the shared engine already has a context. When it is null,
      // the query is built without being injected, and nothing in this class injects it later.
      EMJSEngine.shared.context?.let { __injectIntoContext(it) }
      proxies = mutableMapOf()
    }

    /**
     * JS observable `machineQuery.hasLoadedFirstMachines`
     */
    lateinit var hasLoadedFirstMachines: EMJSObservable<Boolean, listenerType>

    /**
     * JS observable `machineQuery.isLoading`
     */
    lateinit var isLoading: EMJSObservable<Boolean, listenerType>

    /**
     * JS observable `machineQuery.machineList`
     */
    lateinit var machineList: EMJSObservable<List<Machine>, listenerType>

    /**
     * JS observable `machineQuery.machines`
     */
    lateinit var machines: EMJSObservable<MachineList, listenerType>

    /**
     * JS observable `machineQuery.firstMachine`
     */
    lateinit var firstMachine: EMJSObservable<Machine?, listenerType>

    /**
     * JS observable `machineQuery.activeMachine`
     */
    lateinit var activeMachine: EMJSObservable<Machine, listenerType>

    /**
     * JS observable `machineQuery.status`
     */
    lateinit var status: EMJSObservable<MachineStatus, listenerType>

    /**
     * JS observable `machineQuery.productionStep`
     */
    lateinit var productionStep: EMJSObservable<ProductionStep?, listenerType>

    /**
     * JS observable `machineQuery.virtualHMI`
     */
    lateinit var virtualHMI: EMJSObservable<MachineHmi?, listenerType>

    /**
     * JS observable `machineQuery.maintenance`
     */
    lateinit var maintenance: EMJSObservable<MachineMaintenanceDetails, listenerType>

    /**
     * JS observable `machineQuery.warranty`
     */
    lateinit var warranty: EMJSObservable<LifeWarranty?, listenerType>

    /**
     * JS observable `machineQuery.lastUpdated`
     */
    lateinit var lastUpdated: EMJSObservable<String, listenerType>

    /**
     * JS observable `machineQuery.pauseMachineOperationStatus`
     */
    lateinit var pauseMachineOperationStatus: EMJSObservable<MachinePauseRequest, listenerType>

    /**
     * Fills every lateinit observable and then sets its decoding metadata. This must run before
     * anything reads those fields: the AppMachineQuery init, registerAppObservables, and the proxy
     * subscribe and unsubscribe methods.
     */
    override fun registrations() {
        // In each of the thirteen lines, the string passed to jsObservable is identical to the
        // Kotlin property being filled.
        hasLoadedFirstMachines = jsObservable("hasLoadedFirstMachines")
        isLoading = jsObservable("isLoading")
        machineList = jsObservable("machineList")
        machines = jsObservable("machines")
        firstMachine = jsObservable("firstMachine")
        activeMachine = jsObservable("activeMachine")
        status = jsObservable("status")
        productionStep = jsObservable("productionStep")
        virtualHMI = jsObservable("virtualHMI")
        maintenance = jsObservable("maintenance")
        warranty = jsObservable("warranty")
        lastUpdated = jsObservable("lastUpdated")
        pauseMachineOperationStatus = jsObservable("pauseMachineOperationStatus")

          // For a plain KClass, defaultType.isMarkedNullable and java.isArray both evaluate to
          // false. So isOptional and isArray are set to false for every observable here, including
          // machineList, whose List class is not a Java array. The TypeToken decides how each
          // post-message payload is deserialized by Gson, and its generic argument keeps the
          // element type. For example, List<Machine> for machineList.
          hasLoadedFirstMachines.isOptional = Boolean::class.defaultType.isMarkedNullable
          hasLoadedFirstMachines.isArray = Boolean::class.java.isArray
          hasLoadedFirstMachines.typeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
          isLoading.isOptional = Boolean::class.defaultType.isMarkedNullable
          isLoading.isArray = Boolean::class.java.isArray
          isLoading.typeToken = object : TypeToken<EMJSPostMessage<Boolean>>() {}.type
          machineList.isOptional = List::class.defaultType.isMarkedNullable
          machineList.isArray = List::class.java.isArray
          machineList.typeToken = object : TypeToken<EMJSPostMessage<List<Machine>>>() {}.type
          machines.isOptional = MachineList::class.defaultType.isMarkedNullable
          machines.isArray = MachineList::class.java.isArray
          machines.typeToken = object : TypeToken<EMJSPostMessage<MachineList>>() {}.type
          firstMachine.isOptional = Machine::class.defaultType.isMarkedNullable
          firstMachine.isArray = Machine::class.java.isArray
          // Kotlin's ? marker does not exist in the Java Type that TypeToken captures, so this
          // token equals the one built for activeMachine below. The same holds for the
          // productionStep, virtualHMI and warranty tokens compared with their non-null forms.
          firstMachine.typeToken = object : TypeToken<EMJSPostMessage<Machine?>>() {}.type
          activeMachine.isOptional = Machine::class.defaultType.isMarkedNullable
          activeMachine.isArray = Machine::class.java.isArray
          activeMachine.typeToken = object : TypeToken<EMJSPostMessage<Machine>>() {}.type
          status.isOptional = MachineStatus::class.defaultType.isMarkedNullable
          status.isArray = MachineStatus::class.java.isArray
          status.typeToken = object : TypeToken<EMJSPostMessage<MachineStatus>>() {}.type
          productionStep.isOptional = ProductionStep::class.defaultType.isMarkedNullable
          productionStep.isArray = ProductionStep::class.java.isArray
          productionStep.typeToken = object : TypeToken<EMJSPostMessage<ProductionStep?>>() {}.type
          virtualHMI.isOptional = MachineHmi::class.defaultType.isMarkedNullable
          virtualHMI.isArray = MachineHmi::class.java.isArray
          virtualHMI.typeToken = object : TypeToken<EMJSPostMessage<MachineHmi?>>() {}.type
          maintenance.isOptional = MachineMaintenanceDetails::class.defaultType.isMarkedNullable
          maintenance.isArray = MachineMaintenanceDetails::class.java.isArray
          maintenance.typeToken = object : TypeToken<EMJSPostMessage<MachineMaintenanceDetails>>() {}.type
          warranty.isOptional = LifeWarranty::class.defaultType.isMarkedNullable
          warranty.isArray = LifeWarranty::class.java.isArray
          warranty.typeToken = object : TypeToken<EMJSPostMessage<LifeWarranty?>>() {}.type
          lastUpdated.isOptional = String::class.defaultType.isMarkedNullable
          lastUpdated.isArray = String::class.java.isArray
          lastUpdated.typeToken = object : TypeToken<EMJSPostMessage<String>>() {}.type
          pauseMachineOperationStatus.isOptional = MachinePauseRequest::class.defaultType.isMarkedNullable
          pauseMachineOperationStatus.isArray = MachinePauseRequest::class.java.isArray
          pauseMachineOperationStatus.typeToken = object : TypeToken<EMJSPostMessage<MachinePauseRequest>>() {}.type
    }

    /**
     * Holds the JS callables and post-message handlers registered for one proxy context
     */
    open class MachineQueryProxyRecord<ProxyType : EMJSContextProtocol>(var parent: InnerMachineQuery<ProxyType>) {
      /**
       * Three lateinit slots per observable (the JS next callable and the two named post-message
       * handlers), all assigned only in proxyRegistrations. Calling a subscribe method or
       * proxyUnregistrations before that throws UninitializedPropertyAccessException.
       */
      open lateinit var hasLoadedFirstMachinesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var hasLoadedFirstMachinesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var hasLoadedFirstMachinesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var isLoadingProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var isLoadingProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var isLoadingProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var machineListProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var machineListProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var machineListProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var machinesProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var machinesProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var machinesProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var firstMachineProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var firstMachineProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var firstMachineProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var activeMachineProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var activeMachineProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var activeMachineProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var statusProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var statusProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var statusProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var productionStepProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var productionStepProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var productionStepProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var virtualHMIProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var virtualHMIProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var virtualHMIProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var maintenanceProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var maintenanceProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var maintenanceProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var warrantyProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var warrantyProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var warrantyProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var lastUpdatedProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var lastUpdatedProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var lastUpdatedProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var pauseMachineOperationStatusProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
      open lateinit var pauseMachineOperationStatusProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
      open lateinit var pauseMachineOperationStatusProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

      /**
       * Subscribes proxyCtx to the parent's hasLoadedFirstMachines, so each value the observable
       * emits is pushed to that context's JS next function. The parent's subscribe is keyed by
       * proxyCtx, which is also the key the matching unsubscribe uses.
       */
      open fun hasLoadedFirstMachinesProxiedSubscribe(proxyCtx: ProxyType) {
        // Reading the field into a local fixes which next function the lambda calls. A later
        // proxyRegistrations call that reassigns the field does not change what this subscription
        // invokes.
        val nextFunc = hasLoadedFirstMachinesProxiedNextFunc
        // The lambda's second parameter is ignored. The Boolean goes out as a single boolValue
        // argument, the same argument kind used when this next function was registered.
        parent.hasLoadedFirstMachines.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.boolValue(value)))
        }
      }

      /**
       * Drops this context's subscription on the parent observable; other contexts and the shared
       * MachineQuery keep theirs.
       */
      open fun hasLoadedFirstMachinesProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.hasLoadedFirstMachines.unsubscribe(proxyCtx)
      }

      /**
       * Same pattern as hasLoadedFirstMachines, applied to isLoading; the value is also sent with
       * boolValue.
       */
      open fun isLoadingProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = isLoadingProxiedNextFunc
        parent.isLoading.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.boolValue(value)))
        }
      }

      open fun isLoadingProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.isLoading.unsubscribe(proxyCtx)
      }

      /**
       * Object-typed values such as this List<Machine> are sent with optionalObjectValue. Of the
       * thirteen observables, only hasLoadedFirstMachines and isLoading use boolValue and only
       * lastUpdated uses stringValue.
       */
      open fun machineListProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = machineListProxiedNextFunc
        parent.machineList.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun machineListProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.machineList.unsubscribe(proxyCtx)
      }

      /**
       * The MachineList value is forwarded as an object argument, in the same way as machineList's
       * List.
       */
      open fun machinesProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = machinesProxiedNextFunc
        parent.machines.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun machinesProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.machines.unsubscribe(proxyCtx)
      }

      /**
       * firstMachine is typed Machine?, so a null value is handed to optionalObjectValue
       * unchanged; the registration below shows that this call accepts null.
       */
      open fun firstMachineProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = firstMachineProxiedNextFunc
        parent.firstMachine.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun firstMachineProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.firstMachine.unsubscribe(proxyCtx)
      }

      /**
       * activeMachine is non-null on the Kotlin side, yet it is sent through the same
       * optionalObjectValue call as the nullable values.
       */
      open fun activeMachineProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = activeMachineProxiedNextFunc
        parent.activeMachine.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun activeMachineProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.activeMachine.unsubscribe(proxyCtx)
      }

      /**
       * Forwards each MachineStatus to this context's status next function.
       */
      open fun statusProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = statusProxiedNextFunc
        parent.status.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun statusProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.status.unsubscribe(proxyCtx)
      }

      /**
       * productionStep is nullable, and a null value reaches the JS side through
       * optionalObjectValue.
       */
      open fun productionStepProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = productionStepProxiedNextFunc
        parent.productionStep.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun productionStepProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.productionStep.unsubscribe(proxyCtx)
      }

      /**
       * Forwards the nullable MachineHmi value in the same way as productionStep.
       */
      open fun virtualHMIProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = virtualHMIProxiedNextFunc
        parent.virtualHMI.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun virtualHMIProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.virtualHMI.unsubscribe(proxyCtx)
      }

      /**
       * Forwards each MachineMaintenanceDetails value as an object argument.
       */
      open fun maintenanceProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = maintenanceProxiedNextFunc
        parent.maintenance.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun maintenanceProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.maintenance.unsubscribe(proxyCtx)
      }

      /**
       * Forwards the nullable LifeWarranty value; each subscription is keyed by the proxy context,
       * as in the other pairs.
       */
      open fun warrantyProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = warrantyProxiedNextFunc
        parent.warranty.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun warrantyProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.warranty.unsubscribe(proxyCtx)
      }

      /**
       * lastUpdated is the one observable forwarded with stringValue, which matches the argument
       * kind its next function was registered with.
       */
      open fun lastUpdatedProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = lastUpdatedProxiedNextFunc
        parent.lastUpdated.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.stringValue(value)))
        }
      }

      open fun lastUpdatedProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.lastUpdated.unsubscribe(proxyCtx)
      }

      /**
       * Forwards each MachinePauseRequest as an object argument. This is the last of the thirteen
       * subscribe and unsubscribe pairs.
       */
      open fun pauseMachineOperationStatusProxiedSubscribe(proxyCtx: ProxyType) {
        val nextFunc = pauseMachineOperationStatusProxiedNextFunc
        parent.pauseMachineOperationStatus.subscribe(proxyCtx) { value, _ ->
          nextFunc.invoke(listOf(EMJSInvocationArgument.optionalObjectValue(value)))
        }
      }

      open fun pauseMachineOperationStatusProxiedUnsubscribe(proxyCtx: ProxyType) {
        parent.pauseMachineOperationStatus.unsubscribe(proxyCtx)
      }

      /**
       * Must run after registerProxy has set parent.singletonProxyInstanceJSFullPath, because each
       * next path below is built from it. registerProxy assigns that path first and calls this
       * method before storing the record. Unlike the other members of this class, it is not open.
       */
      fun proxyRegistrations(proxyCtx: ProxyType) {
        // Registers a JS callable named next under the full path plus .hasLoadedFirstMachines. The
        // argument list uses boolValue, the same kind the subscribe lambda later passes.
        hasLoadedFirstMachinesProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.hasLoadedFirstMachines",
        listOf(
          EMJSInvocationArgument.boolValue(false)
          ))
        // Both handlers ignore their three arguments and capture proxyCtx, so any message under
        // these names subscribes or unsubscribes this context. The names must match the strings
        // proxyUnregistrations removes character for character.
        hasLoadedFirstMachinesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryHasLoadedFirstMachinesProxiedSubscribe", { _, _, _ -> hasLoadedFirstMachinesProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        hasLoadedFirstMachinesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryHasLoadedFirstMachinesProxiedUnsubscribe", { _, _, _ -> hasLoadedFirstMachinesProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        isLoadingProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.isLoading",
        listOf(
          EMJSInvocationArgument.boolValue(false)
          ))
        isLoadingProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryIsLoadingProxiedSubscribe", { _, _, _ -> isLoadingProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        isLoadingProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryIsLoadingProxiedUnsubscribe", { _, _, _ -> isLoadingProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        // The argument list for an object-typed observable uses optionalObjectValue, the same call
        // its subscribe lambda uses to forward values.
        machineListProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.machineList",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null as List<Machine>?)
          ))
        machineListProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMachineListProxiedSubscribe", { _, _, _ -> machineListProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        machineListProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMachineListProxiedUnsubscribe", { _, _, _ -> machineListProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        machinesProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.machines",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null as MachineList?)
          ))
        machinesProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMachinesProxiedSubscribe", { _, _, _ -> machinesProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        machinesProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMachinesProxiedUnsubscribe", { _, _, _ -> machinesProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        // The registration pattern is the same as for the previous observables: a next callable at
        // the observable's JS path, followed by a subscribe and an unsubscribe handler named
        // MachineQuery plus the capitalized property name.
        firstMachineProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.firstMachine",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null)
          ))
        firstMachineProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryFirstMachineProxiedSubscribe", { _, _, _ -> firstMachineProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        firstMachineProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryFirstMachineProxiedUnsubscribe", { _, _, _ -> firstMachineProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        activeMachineProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.activeMachine",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null as Machine?)
          ))
        activeMachineProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryActiveMachineProxiedSubscribe", { _, _, _ -> activeMachineProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        activeMachineProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryActiveMachineProxiedUnsubscribe", { _, _, _ -> activeMachineProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        statusProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.status",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null as MachineStatus?)
          ))
        statusProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryStatusProxiedSubscribe", { _, _, _ -> statusProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        statusProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryStatusProxiedUnsubscribe", { _, _, _ -> statusProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        productionStepProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.productionStep",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null)
          ))
        productionStepProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryProductionStepProxiedSubscribe", { _, _, _ -> productionStepProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        productionStepProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryProductionStepProxiedUnsubscribe", { _, _, _ -> productionStepProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        virtualHMIProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.virtualHMI",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null)
          ))
        virtualHMIProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryVirtualHMIProxiedSubscribe", { _, _, _ -> virtualHMIProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        virtualHMIProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryVirtualHMIProxiedUnsubscribe", { _, _, _ -> virtualHMIProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        maintenanceProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.maintenance",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null as MachineMaintenanceDetails?)
          ))
        maintenanceProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMaintenanceProxiedSubscribe", { _, _, _ -> maintenanceProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        maintenanceProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryMaintenanceProxiedUnsubscribe", { _, _, _ -> maintenanceProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        warrantyProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.warranty",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null)
          ))
        warrantyProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryWarrantyProxiedSubscribe", { _, _, _ -> warrantyProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        warrantyProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryWarrantyProxiedUnsubscribe", { _, _, _ -> warrantyProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        // The argument kind here is stringValue, to match the lastUpdated forwarding lambda.
        lastUpdatedProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.lastUpdated",
        listOf(
          EMJSInvocationArgument.stringValue("")
          ))
        lastUpdatedProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryLastUpdatedProxiedSubscribe", { _, _, _ -> lastUpdatedProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        lastUpdatedProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryLastUpdatedProxiedUnsubscribe", { _, _, _ -> lastUpdatedProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        // This is the last group; each of the thirteen observables ends up with one next callable
        // and two named handlers on this context.
        pauseMachineOperationStatusProxiedNextFunc = proxyCtx.registerCallableJS(
          "next",
          "${parent.singletonProxyInstanceJSFullPath}.pauseMachineOperationStatus",
        listOf(
          EMJSInvocationArgument.optionalObjectValue(null)
          ))
        pauseMachineOperationStatusProxiedSubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryPauseMachineOperationStatusProxiedSubscribe", { _, _, _ -> pauseMachineOperationStatusProxiedSubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
        pauseMachineOperationStatusProxiedUnsubscribeFunc = proxyCtx.registerClosurePostMessageHandler("MachineQueryPauseMachineOperationStatusProxiedUnsubscribe", { _, _, _ -> pauseMachineOperationStatusProxiedUnsubscribe(proxyCtx) }, object : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type)
      }

      /**
       * Undoes proxyRegistrations observable by observable. It reads every lateinit slot, so it is
       * only valid for a record whose registrations ran; unregisterProxy calls it only for records
       * stored in proxies.
       */
      open fun proxyUnregistrations(proxyCtx: ProxyType) {
        // The subscription is removed before the next callable, which stops the forwarding lambda
        // before the function it invokes is removed from the context.
        hasLoadedFirstMachinesProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(hasLoadedFirstMachinesProxiedNextFunc)
        // Handlers are removed by name, so these strings have to stay identical to the names
        // registered in proxyRegistrations.
        proxyCtx.remove("MachineQueryHasLoadedFirstMachinesProxiedSubscribe")
        proxyCtx.remove("MachineQueryHasLoadedFirstMachinesProxiedUnsubscribe")
        isLoadingProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(isLoadingProxiedNextFunc)
        proxyCtx.remove("MachineQueryIsLoadingProxiedSubscribe")
        proxyCtx.remove("MachineQueryIsLoadingProxiedUnsubscribe")
        machineListProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(machineListProxiedNextFunc)
        proxyCtx.remove("MachineQueryMachineListProxiedSubscribe")
        proxyCtx.remove("MachineQueryMachineListProxiedUnsubscribe")
        machinesProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(machinesProxiedNextFunc)
        proxyCtx.remove("MachineQueryMachinesProxiedSubscribe")
        proxyCtx.remove("MachineQueryMachinesProxiedUnsubscribe")
        firstMachineProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(firstMachineProxiedNextFunc)
        proxyCtx.remove("MachineQueryFirstMachineProxiedSubscribe")
        proxyCtx.remove("MachineQueryFirstMachineProxiedUnsubscribe")
        activeMachineProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(activeMachineProxiedNextFunc)
        proxyCtx.remove("MachineQueryActiveMachineProxiedSubscribe")
        proxyCtx.remove("MachineQueryActiveMachineProxiedUnsubscribe")
        statusProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(statusProxiedNextFunc)
        proxyCtx.remove("MachineQueryStatusProxiedSubscribe")
        proxyCtx.remove("MachineQueryStatusProxiedUnsubscribe")
        productionStepProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(productionStepProxiedNextFunc)
        proxyCtx.remove("MachineQueryProductionStepProxiedSubscribe")
        proxyCtx.remove("MachineQueryProductionStepProxiedUnsubscribe")
        virtualHMIProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(virtualHMIProxiedNextFunc)
        proxyCtx.remove("MachineQueryVirtualHMIProxiedSubscribe")
        proxyCtx.remove("MachineQueryVirtualHMIProxiedUnsubscribe")
        maintenanceProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(maintenanceProxiedNextFunc)
        proxyCtx.remove("MachineQueryMaintenanceProxiedSubscribe")
        proxyCtx.remove("MachineQueryMaintenanceProxiedUnsubscribe")
        warrantyProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(warrantyProxiedNextFunc)
        proxyCtx.remove("MachineQueryWarrantyProxiedSubscribe")
        proxyCtx.remove("MachineQueryWarrantyProxiedUnsubscribe")
        lastUpdatedProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(lastUpdatedProxiedNextFunc)
        proxyCtx.remove("MachineQueryLastUpdatedProxiedSubscribe")
        proxyCtx.remove("MachineQueryLastUpdatedProxiedUnsubscribe")
        pauseMachineOperationStatusProxiedUnsubscribe(proxyCtx)
        proxyCtx.removeCallableFunction(pauseMachineOperationStatusProxiedNextFunc)
        proxyCtx.remove("MachineQueryPauseMachineOperationStatusProxiedSubscribe")
        proxyCtx.remove("MachineQueryPauseMachineOperationStatusProxiedUnsubscribe")
      }
    }

    /**
     * Attaches this query to one proxy context. It builds a record, registers that record's JS
     * callables and handlers on the context, and stores it for later removal.
     */
    override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
      // The path is recomputed on every call, including for a context that is already registered,
      // and it is stored on the query, so all records of this query build their JS paths from the
      // latest value.
      singletonProxyInstanceJSFullPath =
        EMJSAppBridgeProxy_ROOT_PATH(singletonInstancePropName) as String
      // Guards against duplicates: a context that already has a record is left as it is, so a
      // second call registers no second set of handlers.
      if (proxies[proxyCtx] != null) return
      // The cast re-types this query with the proxy's type parameter so the record's parent
      // matches ProxyType. Type arguments are erased at runtime, so the check is made against
      // InnerMachineQuery alone.
      val queryProxyRecord = (this as? InnerMachineQuery<ProxyType>)?.let<InnerMachineQuery<ProxyType>, MachineQueryProxyRecord<ProxyType>>{
        MachineQueryProxyRecord(it)
      }

      queryProxyRecord ?: return

      // The record is stored only after proxyRegistrations returns, so every record in proxies has
      // its lateinit slots filled by the time unregisterProxy reads them.
      queryProxyRecord.proxyRegistrations(proxyCtx)

      proxies[proxyCtx] = queryProxyRecord
    }

    /**
     * Reverses registerProxy for one context; a context with no stored record is ignored, so
     * repeated calls are harmless.
     */
    override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
      // The cast to the caller's ProxyType is unchecked because of erasure; the lookup itself is
      // by context key.
      val proxyRecord = proxies[proxyCtx] as? MachineQueryProxyRecord<ProxyType> ?: return
      // Tears down the subscriptions, the next callables and the named handlers before the entry
      // is dropped, while the record is still reachable.
      proxyRecord.proxyUnregistrations(proxyCtx)
      // After removal, a later registerProxy for the same context passes the duplicate guard and
      // builds a fresh record.
      proxies.remove(proxyCtx)
    }
  }
}
