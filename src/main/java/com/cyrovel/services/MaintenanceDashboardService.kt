/*
 * Links a JavaScript singleton in two directions. Outgoing, getMaintenanceDashboardInfo wraps
 * machineId as an optional string argument and calls the JS function that registrations() binds.
 * Incoming, registerProxy gives each context a proxy record, and that record registers a
 * post-message handler which routes "machineId" back into getMaintenanceDashboardInfo. The proxies
 * map holds one record per context, and unregisterProxy removes both the handler and the map
 * entry. The companion creates the instance lazily and injects it into the engine context if one
 * exists.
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

class MaintenanceDashboardService: JSSingletonReference(), ServiceProxyRegistryHandler{
    override var singletonInstancePropName = "maintenanceDashboardService"

    companion object {
        /**
         * Cache behind sharedService. It is null until the first get, or after reset.
         */
        var _sharedService : MaintenanceDashboardService? = null
        var  sharedService : MaintenanceDashboardService
            get() {
                val svc = this._sharedService
                if (svc != null) {
                    return svc
                }
                val created = MaintenanceDashboardService()
                // If the engine has no context yet, the instance is cached without injection, and
                // later gets return that cached instance unchanged.
                val ctx = EMJSEngine.shared.context
                ctx?.let {
                    created.__injectIntoContext(it)
                }
                this._sharedService = created
                return created
            }

            set(value) {
                // An assigned instance replaces the cache as it is and is not injected.
                this._sharedService = value
            }
        /**
         * After a reset, the next get builds a new instance and injects it.
         */
        fun reset(){
            _sharedService = null
        }
    }

    /* Registrations start */

    open class MaintenanceDashboardServiceProxyRecord(parentService : MaintenanceDashboardService) {
        /**
         * Handlers call through parent when a message arrives, so changing it redirects later
         * messages.
         */
        var parent = parentService

        /**
         * Assigned only by proxyRegistrations, so reading it before registration throws.
         */
        open lateinit var getMaintenanceDashboardInfoFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>

        fun <ProxyType : EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
            // Null messages are ignored, and an error only prints, so the service call is skipped.
            val __getMaintenanceDashboardInfoFunc_Receiver : Function3<EMJSServiceCallMessage?, String, EMJSError?, Unit> = { message, hash, e ->
                message?.let { msg ->
                    if (e != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    }
                    else {
                        // The message is forwarded without a callback, so the JS call's completion
                        // is not observed here.
                        this.parent.getMaintenanceDashboardInfo(msg.parameters["machineId"] as String?)
                    }
                }
            }
            // An anonymous TypeToken subclass keeps the full generic type for deserializing the
            // post-message payload.
            val __getMaintenanceDashboardInfoFunc_Type = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            // Registered under the same name that unregistration removes:
            // "MaintenanceDashboardServiceGetMaintenanceDashboardInfo".
            getMaintenanceDashboardInfoFunc = proxyCtx.registerClosurePostMessageHandler("MaintenanceDashboardServiceGetMaintenanceDashboardInfo", __getMaintenanceDashboardInfoFunc_Receiver, __getMaintenanceDashboardInfoFunc_Type)
        }
        /**
         * Must remove the same name that proxyRegistrations registered, or the handler stays
         * attached to the context.
         */
        open fun <ProxyType : EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
            proxyCtx.remove("MaintenanceDashboardServiceGetMaintenanceDashboardInfo")
        }
    }
    /**
     * Keyed by the context's equals and hashCode, with at most one record per context.
     */
    var proxies : MutableMap<EMJSContextProtocol, MaintenanceDashboardServiceProxyRecord> = mutableMapOf<EMJSContextProtocol, MaintenanceDashboardServiceProxyRecord>()

    lateinit var _getMaintenanceDashboardInfo : EMJSCallableJSFunction<EMJSVoidReturn>

    // ServiceProxyRegistryHandler protocol definition
    override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
        // A second registration for the same context returns early, so the handler is never
        // registered twice.
        val existingProxy = this.proxies[proxyCtx]
        existingProxy?.let {
            return // already registered
        }
        val proxyRecord = MaintenanceDashboardServiceProxyRecord(this);
        proxyRecord.proxyRegistrations(proxyCtx)
        // The record is stored only after registration succeeds, so a throw leaves the map
        // unchanged.
        this.proxies[proxyCtx] = proxyRecord
    }

    override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
        val existingProxy = this.proxies[proxyCtx]
        // Unregistering a context that was never registered does nothing.
        existingProxy ?: return
        existingProxy.proxyUnregistrations(proxyCtx)
        this.proxies.remove(proxyCtx)
    }



    /* Registrations end */


    /* Main Interface declarations start */
    fun getMaintenanceDashboardInfo(machineId : String?, callback : (() -> Unit)? = null){
        val functionArgs = listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.optionalStringValue(machineId))
        // Fails if registrations() has not yet set _getMaintenanceDashboardInfo.
        this._getMaintenanceDashboardInfo.call(functionArgs, callback)
    }
    /* Main Interface declarations end */

    /* Registrations start */
    override fun registrations() {

        // Declares a single optional string argument, which matches the list built in
        // getMaintenanceDashboardInfo.
        this._getMaintenanceDashboardInfo = this.jsFunction( "getMaintenanceDashboardInfo", listOf<EMJSInvocationArgument<*>>(
            EMJSInvocationArgument.optionalStringValue(null as String?)
        ))
    }
    /* Registrations end */
}
