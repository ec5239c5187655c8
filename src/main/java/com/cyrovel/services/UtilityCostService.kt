/*
 * Bridges Kotlin calls to a JavaScript singleton: the three public methods forward company- and
 * site-scoped requests to JS functions that registrations() binds, and calling one before that
 * binding throws, because the fields are lateinit. For each proxy context, a proxy record installs
 * post-message handlers under fixed names. Those handlers cast the incoming parameters and route
 * them back into the same public methods. The proxies map, keyed by context, makes registration
 * happen at most once per context and lets unregistration remove exactly those handlers. The
 * companion object lazily builds one shared instance and injects it into the engine's context when
 * one exists.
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
import com.cyrovel.apimodels.UtilityCostItem

class UtilityCostService : JSSingletonReference(), ServiceProxyRegistryHandler {
    /**
     * Assigned only in registrations(), and any public call made earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _getUtilityCosts: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _saveUtilityCost: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _removeUtilityCost: EMJSCallableJSFunction<EMJSVoidReturn>

    override var singletonInstancePropName: String = "utilityCostService"

    /**
     * Null ids are still sent as optional string arguments, so the JS function always receives two
     * positional arguments, and the callback carries no data, matching the void return type.
     */
    fun getUtilityCosts(companyId: String?, siteId: String?, callback: (() -> Unit)? = null) =
        _getUtilityCosts.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId), EMJSInvocationArgument.optionalStringValue(siteId)), callback)

    /**
     * The argument order is companyId, siteId, utilityCost, the same order as the list registered
     * for this function, and the item travels as an object argument.
     */
    fun saveUtilityCost(companyId: String?, siteId: String?, utilityCost: UtilityCostItem, callback: (() -> Unit)? = null) =
        _saveUtilityCost.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId), EMJSInvocationArgument.optionalStringValue(siteId), EMJSInvocationArgument.objectValue(utilityCost)), callback)

    /**
     * Unlike the two ids, itemId is non-null and is sent as a plain string argument.
     */
    fun removeUtilityCost(companyId: String?, siteId: String?, itemId: String, callback: (() -> Unit)? = null) =
        _removeUtilityCost.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId), EMJSInvocationArgument.optionalStringValue(siteId), EMJSInvocationArgument.stringValue(itemId)), callback)

    //region Service Registration Setup
    override fun registrations() {
        // Each list here has the same length and argument kinds as the list the matching public
        // method builds, so change both together if a signature changes.
        this._getUtilityCosts = this.jsFunction<EMJSVoidReturn>("getUtilityCosts", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.optionalStringValue(null)))
        this._saveUtilityCost = this.jsFunction<EMJSVoidReturn>("saveUtilityCost", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.optionalObjectValue(null)))
        this._removeUtilityCost = this.jsFunction<EMJSVoidReturn>("removeUtilityCost", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.stringValue("")))
    }

    /**
     * Each proxy context gets one record, which keeps that context's handler closures and routes
     * their messages to parent.
     */
    open class UtilityCostServiceProxyRecord(parentService: UtilityCostService) {
        var parent = parentService
        open lateinit var getUtilityCostsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var saveUtilityCostFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var removeUtilityCostFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        fun <ProxyType : EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
            // This handler name must match the string removed in proxyUnregistrations, or the
            // handler outlives its record.
            getUtilityCostsFunc = proxyCtx.registerClosurePostMessageHandler(
                "UtilityCostServiceGetUtilityCosts",
                { message: EMJSServiceCallMessage?, _: String, e: EMJSError? ->
                    if (message == null)
                        // A null message is dropped and nothing reaches parent.
                        return@registerClosurePostMessageHandler

                    // When the handler receives an error, it logs with print and makes no service
                    // call.
                    if (e != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    // Parameters are read by key, and a missing key gives null, which the String?
                    // casts accept; no callback is passed, so the sender gets no completion
                    // signal.
                    parent.getUtilityCosts(
                        message.parameters["companyId"] as String?,
                        message.parameters["siteId"] as String?,
                    )

                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            saveUtilityCostFunc = proxyCtx.registerClosurePostMessageHandler(
                "UtilityCostServiceSaveUtilityCost",
                { message: EMJSServiceCallMessage?, _: String, e: EMJSError? ->
                    if (message == null)
                        return@registerClosurePostMessageHandler

                    if (e != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    // This cast is non-null, so a missing utilityCost key or a value that is not
                    // already a UtilityCostItem throws inside the handler.
                    parent.saveUtilityCost(
                        message.parameters["companyId"] as String?,
                        message.parameters["siteId"] as String?,
                        message.parameters["utilityCost"] as UtilityCostItem,
                    )

                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )

            removeUtilityCostFunc = proxyCtx.registerClosurePostMessageHandler(
                "UtilityCostServiceRemoveUtilityCost",
                { message: EMJSServiceCallMessage?, _: String, e: EMJSError? ->
                    if (message == null)
                        return@registerClosurePostMessageHandler

                    if (e != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    // The itemId cast is non-null, so a missing key throws, while null company and
                    // site ids pass through.
                    parent.removeUtilityCost(
                        message.parameters["companyId"] as String?,
                        message.parameters["siteId"] as String?,
                        message.parameters["itemId"] as String,
                    )

                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
        }

        open fun<ProxyType : EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
            // These names are fixed strings and match the names the handler closures are
            // registered with.
            proxyCtx.remove("UtilityCostServiceGetUtilityCosts")
            proxyCtx.remove("UtilityCostServiceSaveUtilityCost")
            proxyCtx.remove("UtilityCostServiceRemoveUtilityCost")
        }
    }

    /**
     * Each context maps to one record at most, because registerProxy checks this map first.
     */
    var proxies: MutableMap<EMJSContextProtocol, UtilityCostServiceProxyRecord> = mutableMapOf()

    override fun <T : EMJSContextProtocol>registerProxy(proxyCtx: T) {
        // A repeated registration for the same context returns here, so its handlers are never
        // registered twice.
        if (proxies[proxyCtx] != null) {
            return
        }

        val proxyRecord = UtilityCostServiceProxyRecord(this)
        // The record is stored only after its handlers register, so if registration throws, the
        // map is left unchanged.
        proxyRecord.proxyRegistrations(proxyCtx)

        proxies[proxyCtx] = proxyRecord
    }

    override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
        // A context that was never registered is ignored.
        val proxyRecord = proxies[proxyCtx] ?: return

        proxyRecord.proxyUnregistrations(proxyCtx);

        // Dropping the entry lets the same context be registered again later.
        proxies.remove(proxyCtx)
    }
    //endregion

    companion object {
        /**
         * This is null until sharedService is first read, and null again after reset().
         */
        var _sharedService: UtilityCostService? = null;
        var sharedService: UtilityCostService
            get() {
                if (UtilityCostService._sharedService != null) {
                    return UtilityCostService._sharedService!!
                }

                val service = UtilityCostService()

                (EMJSEngine.shared.context as EMJSContextProtocol?)?.let {
                    service.__injectIntoContext(it)
                }

                UtilityCostService._sharedService = service

                return service
            }
            set(newSharedService) {
                // The setter replaces the cached instance without injecting it into any context.
                UtilityCostService._sharedService = newSharedService
            }

        fun reset() {
            // The next read of sharedService then builds and injects a fresh instance.
            _sharedService = null
        }
    }
}
