/*
 * Bridges cost and savings operations between native Kotlin code and a JavaScript context run by
 * EMJSEngine. Outbound, each public method packs its arguments into an ordered
 * EMJSInvocationArgument list and calls a JS function handle that registrations() binds by name.
 * Inbound, each context passed to registerProxy gets an OptimizationServiceProxyRecord. That
 * record's post-message handlers unpack named parameters and call the same public methods. The
 * proxies map keeps one record per context, so unregisterProxy can remove the handler names that
 * were added for that context.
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
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import com.welsarix.services.JSSingletonReference

/**
 * Plays two roles: as a JSSingletonReference it holds the outbound JS function handles, and as a
 * ServiceProxyRegistryHandler it installs inbound handlers per context. The handle fields are
 * lateinit, so registrations() must have run on an instance before any invocation method is called
 * on it.
 */
class OptimizationService: JSSingletonReference(), ServiceProxyRegistryHandler {

    companion object  {

        /**
         * Backing slot for the lazily created instance; null means the next read of sharedService
         * builds a new one. It is publicly writable, so a direct assignment skips the context
         * injection that the getter performs.
         */
        var _sharedService: OptimizationService?  = null

        /**
         * The getter returns the cached instance if there is one. Otherwise it constructs a new
         * instance, injects it into the engine's current context, caches it and returns it.
         * Repeated reads yield the same object until reset() or the setter replaces it.
         */
        var sharedService: OptimizationService
            get() {
                _sharedService?.let {
                    return it
                }
                // The cast is to a nullable type, so when the engine has no context the let block
                // is skipped and the instance is cached without being injected. Later reads return
                // that cached instance directly and do not retry the injection.
                var service = OptimizationService()
                (EMJSEngine.shared.context as EMJSContextProtocol?)?.let { context ->
                    service.__injectIntoContext(context)
                }
                // Caching happens after injection, so later reads return the instance that was
                // injected.
                _sharedService = service
                return service
            }
            set(value) {
                // Stores the given instance as is; unlike the getter, it does not inject it into
                // the engine context.
                _sharedService = value
            }

        fun reset() {
            // The next sharedService read then creates and injects a new instance. Nothing here
            // unregisters the old instance's proxies.
            _sharedService = null
        }

    }

    /**
     * Per-context bookkeeping. registerProxy creates one record for each new context; the record
     * keeps the closures returned when its handlers were registered and forwards every inbound
     * call to the parent service.
     */
    open class OptimizationServiceProxyRecord(parentService: OptimizationService) {

        /**
         * Every handler in this record forwards to this instance, so messages that arrive through
         * any of its contexts reach the same invocation methods.
         */
        var parent: OptimizationService = parentService

        /**
         * These closure fields are set only by proxyRegistrations, and reading one before that
         * throws UninitializedPropertyAccessException. Each field holds the closure returned for
         * one handler name.
         */
        open lateinit var getCompanyOperatingCostsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getSiteOperatingCostsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getMachineOperatingCostsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        open lateinit var getCompanyAutopilotSavingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getSiteAutopilotSavingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getMachineAutopilotSavingsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>


        open lateinit var setOperatingCostPeriodGroupingFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var setAutopilotSavingPeriodGroupingFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>


        open lateinit var setPeriodFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        /**
         * Removes the nine handler names that proxyRegistrations adds. The strings must stay
         * identical to the registered ones, or a handler would remain installed after
         * unregisterProxy.
         */
        open fun <ProxyType> proxyUnregistrations(proxyCtx: ProxyType) where ProxyType: EMJSContextProtocol {
            proxyCtx.remove("OptimizationServiceGetCompanyOperatingCosts")
            proxyCtx.remove("OptimizationServiceGetSiteOperatingCosts")
            proxyCtx.remove("OptimizationServiceGetMachineOperatingCosts")

            proxyCtx.remove("OptimizationServiceGetCompanyAutopilotSavings")
            proxyCtx.remove("OptimizationServiceGetSiteAutopilotSavings")
            proxyCtx.remove("OptimizationServiceGetMachineAutopilotSavings")

            proxyCtx.remove("OptimizationServiceSetOperatingCostPeriodGrouping")
            proxyCtx.remove("OptimizationServiceSetAutopilotSavingPeriodGrouping")

            proxyCtx.remove("OptimizationServiceSetPeriod")
        }


        //register a post message handler for each function here
        fun <ProxyType> proxyRegistrations(proxyCtx: ProxyType) where ProxyType: EMJSContextProtocol {

            // Each handler follows one pattern. A null message is ignored, and a non-null error
            // only prints and skips the forward. Otherwise the handler reads named parameters from
            // msg.parameters and passes them in order to the parent method, with no callback. The
            // second handler argument is unused. For example, parameters companyId "c1" and period
            // "p" become parent.getCompanyOperatingCosts("c1", "p").
            val getCompanyOperatingCostsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        // The IDs are cast to String?, so a missing key yields null and is sent on
                        // as an optional argument. Period is cast to a non-null String, so a
                        // message without a string period throws inside the handler and the parent
                        // is not called.
                        val companyId = msg.parameters["companyId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getCompanyOperatingCosts(companyId, period)
                    }
                }

            }
            // Registers the handler under the same name that proxyUnregistrations removes. The
            // TypeToken subclass supplies the full generic type
            // EMJSPostMessage<EMJSServiceCallMessage>, which a plain class literal would lose to
            // erasure.
            this.getCompanyOperatingCostsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetCompanyOperatingCosts",
                getCompanyOperatingCostsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            // Same pattern with companyId and siteId both optional; the parent receives them in
            // the order companyId, siteId, period.
            val getSiteOperatingCostsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val companyId = msg.parameters["companyId"] as String?
                        val siteId = msg.parameters["siteId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getSiteOperatingCosts(companyId, siteId, period)
                    }
                }

            }
            this.getSiteOperatingCostsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetSiteOperatingCosts",
                getSiteOperatingCostsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )


            // Machine-level messages are read by siteId and machineId, not companyId. A message
            // that carries only companyId therefore forwards two nulls along with its period.
            val getMachineOperatingCostsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val siteId = msg.parameters["siteId"] as String?
                        val machineId = msg.parameters["machineId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getMachineOperatingCosts(siteId, machineId, period)
                    }
                }

            }
            this.getMachineOperatingCostsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetMachineOperatingCosts",
                getMachineOperatingCostsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            // Reads the same keys as the company operating-costs handler but forwards to
            // getCompanyAutopilotSavings.
            val getCompanyAutopilotSavingsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val companyId = msg.parameters["companyId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getCompanyAutopilotSavings(companyId, period)
                    }
                }

            }
            this.getCompanyAutopilotSavingsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetCompanyAutopilotSavings",
                getCompanyAutopilotSavingsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            // Reads the same keys as the site operating-costs handler but forwards to the site
            // savings method.
            val getSiteAutopilotSavingsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val companyId = msg.parameters["companyId"] as String?
                        val siteId = msg.parameters["siteId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getSiteAutopilotSavings(companyId, siteId, period)
                    }
                }

            }
            this.getSiteAutopilotSavingsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetSiteAutopilotSavings",
                getSiteAutopilotSavingsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )


            // Reads the same keys as the machine operating-costs handler, siteId then machineId,
            // and forwards to the machine savings method.
            val getMachineAutopilotSavingsHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val siteId = msg.parameters["siteId"] as String?
                        val machineId = msg.parameters["machineId"] as String?
                        val period = msg.parameters["period"] as String

                        parent.getMachineAutopilotSavings(siteId, machineId, period)
                    }
                }

            }
            this.getMachineAutopilotSavingsFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceGetMachineAutopilotSavings",
                getMachineAutopilotSavingsHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )


            // The only key read is operatingCostPeriod; if it is absent or not a string, the
            // non-null cast throws and the grouping is not set.
            val setOperatingCostPeriodGroupingHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val operatingCostPeriod = msg.parameters["operatingCostPeriod"] as String

                        parent.setOperatingCostPeriodGrouping(operatingCostPeriod)
                    }
                }

            }
            this.setOperatingCostPeriodGroupingFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceSetOperatingCostPeriodGrouping",
                setOperatingCostPeriodGroupingHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )


            // The only key read is autopilotSavingPeriod, with the same throwing cast when it is
            // absent.
            val setAutopilotSavingPeriodGroupingHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val autopilotSavingPeriod = msg.parameters["autopilotSavingPeriod"] as String

                        parent.setAutopilotSavingPeriodGrouping(autopilotSavingPeriod)
                    }
                }

            }
            this.setAutopilotSavingPeriodGroupingFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceSetAutopilotSavingPeriodGrouping",
                setAutopilotSavingPeriodGroupingHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )


            // Reads the key "period", the same key the six fetch handlers use for their last
            // argument.
            val setPeriodHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, _, err ->
                message?.let { msg ->

                    err?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } ?: run {
                        val period = msg.parameters["period"] as String

                        parent.setPeriod(period)
                    }
                }

            }
            this.setPeriodFunc = proxyCtx.registerClosurePostMessageHandler("OptimizationServiceSetPeriod",
                setPeriodHandler,
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
        }
    }


// ********** STATE PROPERTIES **********

    lateinit var _getCompanyOperatingCosts: EMJSCallableJSFunction<EMJSVoidReturn>
    /**
     * These handles are assigned only in registrations(), each bound to the JS function named like
     * the field without its underscore. The invocation methods pass only a no-argument callback,
     * so no value comes back to the Kotlin caller through them.
     */
    lateinit var _getSiteOperatingCosts: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getMachineOperatingCosts: EMJSCallableJSFunction<EMJSVoidReturn>

    lateinit var _getCompanyAutopilotSavings: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getSiteAutopilotSavings: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getMachineAutopilotSavings: EMJSCallableJSFunction<EMJSVoidReturn>

    lateinit var _setOperatingCostPeriodGrouping: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _setAutopilotSavingPeriodGrouping: EMJSCallableJSFunction<EMJSVoidReturn>

    lateinit var _setPeriod: EMJSCallableJSFunction<EMJSVoidReturn>


    /**
     * Overrides the base class property with this service's singleton name.
     */
    override var singletonInstancePropName = "optimizationService"

// ********** END STATE PROPERTIES **********

// ********** BEGIN NATIVE METHOD INVOCATIONS **********

    fun getCompanyOperatingCosts(companyId: String?, period: String, callback: (()->Unit)? = null) {
        // The argument order must match the list given for getCompanyOperatingCosts in
        // registrations(): an optional string, then a required string. A null companyId is sent as
        // an optional value rather than rejected.
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(companyId),
                                                       EMJSInvocationArgument.stringValue(period))

        // Throws UninitializedPropertyAccessException if registrations() has not run. The callback
        // is passed through unchanged and may be null.
        this._getCompanyOperatingCosts.call(params, callback)
    }

    /**
     * Sends companyId and siteId as optional strings and period as a required string, in the same
     * order the site handler forwards them.
     */
    fun getSiteOperatingCosts(companyId: String?, siteId: String?, period: String, callback: (()->Unit)? = null) {
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(companyId),
            EMJSInvocationArgument.optionalStringValue(siteId),
            EMJSInvocationArgument.stringValue(period))

        this._getSiteOperatingCosts.call(params, callback)
    }

    /**
     * Sends siteId first and machineId second. Swapping them here would swap the meaning on the JS
     * side, since only position identifies each argument.
     */
    fun getMachineOperatingCosts(siteId: String?, machineId: String?, period: String, callback: (()->Unit)? = null) {
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(siteId),
            EMJSInvocationArgument.optionalStringValue(machineId),
            EMJSInvocationArgument.stringValue(period))
        this._getMachineOperatingCosts.call(params, callback)
    }


    /**
     * Same argument shape as getCompanyOperatingCosts; only the target handle differs.
     */
    fun getCompanyAutopilotSavings(companyId: String?, period: String, callback: (()->Unit)? = null) {
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(companyId),
            EMJSInvocationArgument.stringValue(period))

        this._getCompanyAutopilotSavings.call(params, callback)
    }

    /**
     * Same argument shape as getSiteOperatingCosts, with companyId first, then siteId, then
     * period.
     */
    fun getSiteAutopilotSavings(companyId: String?, siteId: String?, period: String, callback: (()->Unit)? = null) {
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(companyId),EMJSInvocationArgument.optionalStringValue(siteId),
            EMJSInvocationArgument.stringValue(period))

        this._getSiteAutopilotSavings.call(params, callback)
    }

    /**
     * Same argument shape as getMachineOperatingCosts: siteId, machineId, period.
     */
    fun getMachineAutopilotSavings(siteId: String?, machineId: String?, period: String, callback: (()->Unit)? = null) {
        val params = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(siteId),
            EMJSInvocationArgument.optionalStringValue(machineId),
            EMJSInvocationArgument.stringValue(period))

        this._getMachineAutopilotSavings.call(params, callback)
    }

    /**
     * A single required string argument; both the inbound handler and direct Kotlin callers reach
     * the JS side through this method.
     */
    fun setOperatingCostPeriodGrouping(operatingCostPeriod: String, callback: (()->Unit)? = null) {
        val params = listOf(EMJSInvocationArgument.stringValue(operatingCostPeriod))

        this._setOperatingCostPeriodGrouping.call(params, callback)
    }

    /**
     * Mirrors setOperatingCostPeriodGrouping for the autopilot savings grouping.
     */
    fun setAutopilotSavingPeriodGrouping(autopilotSavingPeriod: String, callback: (()->Unit)? = null) {
        val params = listOf(EMJSInvocationArgument.stringValue(autopilotSavingPeriod))

        this._setAutopilotSavingPeriodGrouping.call(params, callback)
    }


    /**
     * Sends one required string. The inbound setPeriod handler also calls this method, so a
     * message from one context is turned into a JS call.
     */
    fun setPeriod(period: String, callback: (()->Unit)? = null) {
        val params = listOf(EMJSInvocationArgument.stringValue(period))

        this._setPeriod.call(params, callback)
    }




// ********** END NATIVE METHOD INVOCATIONS **********

// ********** START ABSTRACT PROTOCOL REQUIREMENTS **********

    var proxies: MutableMap<EMJSContextProtocol, OptimizationServiceProxyRecord> = mutableMapOf()

    /**
     * Registration is idempotent per context. If proxies already holds a record for proxyCtx, the
     * elvis branch does not run and no handlers are added twice. Lookups use the context's equals
     * and hashCode.
     */
    override fun <T> registerProxy(proxyCtx: T) where T : EMJSContextProtocol {
        this.proxies[proxyCtx] ?: run {
            val newOptimizationServiceProxyRecord = OptimizationServiceProxyRecord(this)

            // Handlers are installed before the record is stored. If proxyRegistrations throws, no
            // entry is saved, and a later call for the same context starts over.
            newOptimizationServiceProxyRecord.proxyRegistrations(
                proxyCtx
            )
            this.proxies[proxyCtx] = newOptimizationServiceProxyRecord
        }
    }


    /**
     * Contexts without a record are ignored. Handler names are removed first and then the map
     * entry, so a later registerProxy on the same context builds a fresh record.
     */
    override fun <T> unregisterProxy(proxyCtx: T) where T : EMJSContextProtocol {
        this.proxies[proxyCtx]?.let {
            it.proxyUnregistrations(proxyCtx)
            this.proxies.remove(proxyCtx)
        }

    }

    /**
     * Binds each handle to a JS function by name, together with an argument list whose kinds and
     * order match the list the matching invocation method builds. Keep the two in step when
     * changing either one.
     */
    override fun registrations() {
        this._getCompanyOperatingCosts = jsFunction("getCompanyOperatingCosts", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))
        this._getSiteOperatingCosts = jsFunction("getSiteOperatingCosts", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))
        this._getMachineOperatingCosts = jsFunction("getMachineOperatingCosts", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))

        this._getCompanyAutopilotSavings = jsFunction("getCompanyAutopilotSavings", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))
        this._getSiteAutopilotSavings = jsFunction("getSiteAutopilotSavings", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))
        this._getMachineAutopilotSavings = jsFunction("getMachineAutopilotSavings", listOf(EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.optionalStringValue(null),
            EMJSInvocationArgument.stringValue("")))

        // The two grouping setters and setPeriod are each declared with one required string
        // argument, matching their invocation methods.
        this._setOperatingCostPeriodGrouping = jsFunction("setOperatingCostPeriodGrouping", listOf(EMJSInvocationArgument.stringValue("")))
        this._setAutopilotSavingPeriodGrouping = jsFunction("setAutopilotSavingPeriodGrouping", listOf(EMJSInvocationArgument.stringValue("")))

        this._setPeriod = jsFunction("setPeriod", listOf(EMJSInvocationArgument.stringValue("")))

    }

// ********** END ABSTRACT PROTOCOL REQUIREMENTS **********

}
