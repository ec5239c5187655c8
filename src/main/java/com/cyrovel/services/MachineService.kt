/*
 * Wraps a JavaScript-side singleton so Kotlin code can call its fourteen machine operations and
 * can expose matching handlers in proxy contexts. A companion object lazily builds one shared
 * instance and, when the engine already has a context, injects it there. registrations() fills one
 * callable handle per operation, and each public method packs its arguments in a fixed order and
 * calls the matching handle with the optional callback. For proxy contexts, registerProxy builds a
 * MachineServiceProxyRecord that registers fourteen named post-message handlers, and
 * unregisterProxy removes them by the same names. Every public call needs registrations() to have
 * run first, since reading an unassigned lateinit handle throws.
 */
package com.cyrovel.services

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.ServiceProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import com.welsarix.services.JSSingletonReference

/**
 * One instance mirrors the JavaScript object named by singletonInstancePropName, and it also keeps
 * per-context proxy records in proxies.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class MachineService: JSSingletonReference(), ServiceProxyRegistryHandler {
    companion object {
        /**
         * Backing slot for sharedService. Null means the next read of sharedService builds a new
         * instance, and because the slot is public, writing it directly skips both creation and
         * injection.
         */
        var _sharedService: MachineService? = null

        /**
         * Only clears the cached reference and touches nothing in any context or proxy map. The
         * next sharedService read then builds a fresh instance and injects it again.
         */
        fun reset() {
            _sharedService = null
        }

        var sharedService: MachineService
            get() {
                // Copying the mutable property into a local value lets the null check smart-cast
                // it to a non-null return type.
                val sharedService = _sharedService
                if (sharedService != null) {
                    return sharedService
                }

                val newSharedService = MachineService()
                // When the engine has no context yet, nothing is injected, but the instance is
                // still cached below. Later reads return that same instance without trying
                // injection again.
                EMJSEngine.shared.context?.let { emjsContext ->
                    newSharedService.__injectIntoContext(emjsContext)
                }
                // The instance is cached only after the injection attempt, so the first read does
                // both steps and every later read returns early above.
                _sharedService = newSharedService

                return newSharedService
            }
            set(value) {
                // The setter stores the given instance as it is and does not inject it into any
                // context.
                _sharedService = value
            }
    }


	/**
	 * Each handle is assigned in registrations() and invoked by the public method of the matching
	 * name. Touching one before registrations() has run throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var _getMachines: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _pollMachines: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _endMachinesPoll: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _getMachineStatus: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _pollMachineStatus: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _endMachineStatusPoll: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _getMachineProductionStep: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _getMachineVirtualHMI: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _pollMachineVirtualHMI: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _endMachineVirtualHMIPoll: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _getMachineMaintenance: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _getMachineLifeWarranty: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _pauseMachine: EMJSCallableJSFunction<EMJSVoidReturn>
	lateinit var _selectMachine: EMJSCallableJSFunction<EMJSVoidReturn>

    /**
     * Name under which the JavaScript singleton is looked up.
     */
    override var singletonInstancePropName = "machineService"

    /**
     * A null companyId still becomes an argument through optionalStringValue, so the JavaScript
     * side always receives exactly one argument.
     */
    fun getMachines(companyId: String?, callback: (() -> Unit)? = null) {
        _getMachines.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId)), callback)
    }

    /**
     * Arguments are sent in the order companyId, then interval, matching the two-entry template
     * given for pollMachines in registrations().
     */
    fun pollMachines(companyId: String?, interval: Float, callback: (() -> Unit)? = null) {
        _pollMachines.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId), EMJSInvocationArgument.floatValue(interval)), callback)
    }

    /**
     * Sends an empty argument list, matching the empty template registered for endMachinesPoll.
     */
    fun endMachinesPoll(callback: (() -> Unit)? = null) {
        _endMachinesPoll.call(listOf(), callback)
    }

    fun getMachineStatus(id: String?, callback: (() -> Unit)? = null) {
        _getMachineStatus.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    /**
     * Sends three arguments in the order id, initialInterval, maxInterval. For example, (id, 1f,
     * 30f) is sent as those three values in that order. Swapping the two floats here would swap
     * their meaning on the JavaScript side.
     */
    fun pollMachineStatus(id: String?, initialInterval: Float, maxInterval: Float, callback: (() -> Unit)? = null) {
        _pollMachineStatus.call(listOf(EMJSInvocationArgument.optionalStringValue(id), EMJSInvocationArgument.floatValue(initialInterval), EMJSInvocationArgument.floatValue(maxInterval)), callback)
    }

    fun endMachineStatusPoll(callback: (() -> Unit)? = null) {
        _endMachineStatusPoll.call(listOf(), callback)
    }

    /**
     * Each single-id getter below follows one pattern: one optional string argument and then the
     * callback. Only the target handle differs.
     */
    fun getMachineProductionStep(id: String?, callback: (() -> Unit)? = null) {
        _getMachineProductionStep.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    fun getMachineVirtualHMI(id: String?, callback: (() -> Unit)? = null) {
        _getMachineVirtualHMI.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    /**
     * Same three-argument order as pollMachineStatus: id, then initialInterval, then maxInterval.
     */
    fun pollMachineVirtualHMI(id: String?, initialInterval: Float, maxInterval: Float, callback: (() -> Unit)? = null) {
        _pollMachineVirtualHMI.call(listOf(EMJSInvocationArgument.optionalStringValue(id), EMJSInvocationArgument.floatValue(initialInterval), EMJSInvocationArgument.floatValue(maxInterval)), callback)
    }

    fun endMachineVirtualHMIPoll(callback: (() -> Unit)? = null) {
        _endMachineVirtualHMIPoll.call(listOf(), callback)
    }

    fun getMachineMaintenance(id: String?, callback: (() -> Unit)? = null) {
        _getMachineMaintenance.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    fun getMachineLifeWarranty(id: String?, callback: (() -> Unit)? = null) {
        _getMachineLifeWarranty.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    /**
     * Same single optional-id shape as the getters, aimed at the pauseMachine handle.
     */
    fun pauseMachine(id: String?, callback: (() -> Unit)? = null) {
        _pauseMachine.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    fun selectMachine(id: String?, callback: (() -> Unit)? = null) {
        _selectMachine.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

 /**
  * Binds each handle by its JavaScript function name together with a template argument list. The
  * templates give the count and kind of each argument, using null and 0f as placeholder values.
  * Each template must have the same length and kinds, in the same order, as the list that the
  * matching public method builds. The string names must also match the functions that exist on the
  * JavaScript singleton.
  */
 override fun registrations() {
        _getMachines = jsFunction("getMachines", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _pollMachines = jsFunction("pollMachines", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.floatValue(0f)))
        _endMachinesPoll = jsFunction("endMachinesPoll", listOf())
        _getMachineStatus = jsFunction("getMachineStatus", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _pollMachineStatus = jsFunction("pollMachineStatus", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.floatValue(0f), EMJSInvocationArgument.floatValue(0f)))
        _endMachineStatusPoll = jsFunction("endMachineStatusPoll", listOf())
        _getMachineProductionStep = jsFunction("getMachineProductionStep", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _getMachineVirtualHMI = jsFunction("getMachineVirtualHMI", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _pollMachineVirtualHMI = jsFunction("pollMachineVirtualHMI", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.floatValue(0f), EMJSInvocationArgument.floatValue(0f)))
        _endMachineVirtualHMIPoll = jsFunction("endMachineVirtualHMIPoll", listOf())
        _getMachineMaintenance = jsFunction("getMachineMaintenance", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _getMachineLifeWarranty = jsFunction("getMachineLifeWarranty", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _pauseMachine = jsFunction("pauseMachine", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _selectMachine = jsFunction("selectMachine", listOf(EMJSInvocationArgument.optionalStringValue(null)))
    }

    /**
     * Keeps one record per proxy context. Lookups depend on the context's equals and hashCode, so
     * a context that is equal to a registered one counts as already registered.
     */
    var proxies = mutableMapOf<EMJSContextProtocol, MachineServiceProxyRecord>()

    override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
        // Registering a context that already has a record returns early, so handlers are never
        // registered twice for the same context.
        if (proxies[proxyCtx] != null) {
            return
        }

        // The record registers its handlers first and is stored in the map only afterwards. If
        // registration throws partway, no record is kept for that context.
        val record = MachineServiceProxyRecord(this)
        record.proxyRegistrations(proxyCtx)

        this.proxies[proxyCtx] = record
    }

    override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
        // Unregistering a context that has no record does nothing. Otherwise the handler names are
        // removed first, and then the record is dropped from the map.
        this.proxies[proxyCtx]?.let { record ->
            record.proxyUnregistrations(proxyCtx)
            this.proxies.remove(proxyCtx)
        }
    }

    /**
     * Holds the closures that one proxy context returned when its handlers were registered, along
     * with a reference to the service that created it.
     */
    class MachineServiceProxyRecord(parentService: MachineService) {

        var parent: MachineService = parentService
		/**
		 * Each field stores what registerClosurePostMessageHandler returned for the handler of the
		 * matching name. The fields are assigned only in proxyRegistrations().
		 */
		lateinit var getMachinesFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var pollMachinesFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var endMachinesPollFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var getMachineStatusFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var pollMachineStatusFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var endMachineStatusPollFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var getMachineProductionStepFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var getMachineVirtualHMIFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var pollMachineVirtualHMIFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var endMachineVirtualHMIPollFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var getMachineMaintenanceFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var getMachineLifeWarrantyFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var pauseMachineFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var selectMachineFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        /**
         * Each anonymous TypeToken subclass captures the full generic type
         * EMJSPostMessageClosure<EMJSServiceCallMessage> at runtime, which erasure would otherwise
         * hide, and passes it with the handler.
         */
        fun <ProxyType: EMJSContextProtocol>proxyRegistrations(proxyCtx: ProxyType) {
            // Every handler here is registered under the name that proxyUnregistrations removes,
            // with a closure that ignores its message, name and error, so a post-message call
            // arriving through this proxy is accepted and dropped.
            this.getMachinesFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachines", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.pollMachinesFunc = proxyCtx.registerClosurePostMessageHandler("MachineServicePollMachines", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.endMachinesPollFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceEndMachinesPoll", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.getMachineStatusFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachineStatus", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.pollMachineStatusFunc = proxyCtx.registerClosurePostMessageHandler("MachineServicePollMachineStatus", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.endMachineStatusPollFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceEndMachineStatusPoll", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.getMachineProductionStepFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachineProductionStep", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.getMachineVirtualHMIFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachineVirtualHMI", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.pollMachineVirtualHMIFunc = proxyCtx.registerClosurePostMessageHandler("MachineServicePollMachineVirtualHMI", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.endMachineVirtualHMIPollFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceEndMachineVirtualHMIPoll", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.getMachineMaintenanceFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachineMaintenance", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.getMachineLifeWarrantyFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceGetMachineLifeWarranty", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.pauseMachineFunc = proxyCtx.registerClosurePostMessageHandler("MachineServicePauseMachine", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
            this.selectMachineFunc = proxyCtx.registerClosurePostMessageHandler("MachineServiceSelectMachine", { _: EMJSServiceCallMessage?, _: String?, _: EMJSError? -> }, object : TypeToken<EMJSPostMessageClosure<EMJSServiceCallMessage>>() {}.type)
        }

        /**
         * Removes the same fourteen names that proxyRegistrations() registers. Any handler added
         * or renamed there needs the same change here, or its registration would stay in the
         * context after unregisterProxy.
         */
        fun <ProxyType: EMJSContextProtocol>proxyUnregistrations(proxyCtx: ProxyType) {
            proxyCtx.remove("MachineServiceGetMachines")
            proxyCtx.remove("MachineServicePollMachines")
            proxyCtx.remove("MachineServiceEndMachinesPoll")
            proxyCtx.remove("MachineServiceGetMachineStatus")
            proxyCtx.remove("MachineServicePollMachineStatus")
            proxyCtx.remove("MachineServiceEndMachineStatusPoll")
            proxyCtx.remove("MachineServiceGetMachineProductionStep")
            proxyCtx.remove("MachineServiceGetMachineVirtualHMI")
            proxyCtx.remove("MachineServicePollMachineVirtualHMI")
            proxyCtx.remove("MachineServiceEndMachineVirtualHMIPoll")
            proxyCtx.remove("MachineServiceGetMachineMaintenance")
            proxyCtx.remove("MachineServiceGetMachineLifeWarranty")
            proxyCtx.remove("MachineServicePauseMachine")
            proxyCtx.remove("MachineServiceSelectMachine")
        }

   
    }

}
