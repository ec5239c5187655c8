/*
 * Lets Kotlin code call three JavaScript site functions (getSites, selectSite and saveSite) and
 * routes post-message calls from proxy contexts back into those same calls. registrations binds
 * each lateinit function handle by name, and the public methods read those handles, so calling
 * them first throws UninitializedPropertyAccessException. registerProxy builds one record per
 * context that holds three message handlers and stores it in proxies; unregisterProxy removes the
 * handler names and then the record. The companion object lazily creates one shared instance and
 * injects it into the engine's current context when one exists.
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

class SiteService: JSSingletonReference(), ServiceProxyRegistryHandler {
    override var singletonInstancePropName: String = "siteService"

    /**
     * These handles are assigned only in registrations, and a read before then throws.
     */
    lateinit var _getSites: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _selectSite: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _saveSite: EMJSCallableJSFunction<EMJSVoidReturn>

    /**
     * A null companyId is wrapped as an optional string rather than rejected, and the callback, if
     * given, is passed to the JavaScript call.
     */
    fun getSites(companyId: String?, callback: (() -> Unit)? = null) {
        _getSites.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId)), callback)
    }

    fun selectSite(id: String?, callback: (() -> Unit)? = null) {
        _selectSite.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    /**
     * The argument order must match the five-entry list that registrations declares for saveSite:
     * two optional ids, then three required strings.
     */
    fun saveSite(companyId: String?, siteId: String?, currency: String, electricUnit: String, volumeUnit: String, callback: (() -> Unit)? = null) {
        _saveSite.call(listOf(
            EMJSInvocationArgument.optionalStringValue(companyId),
            EMJSInvocationArgument.optionalStringValue(siteId),
            EMJSInvocationArgument.stringValue(currency),
            EMJSInvocationArgument.stringValue(electricUnit),
            EMJSInvocationArgument.stringValue(volumeUnit)
        ), callback)
    }

    /**
     * Each list declares the argument shape for its function name: one optional string for
     * getSites and selectSite, and for saveSite two optional strings followed by three plain
     * strings, in the same order that saveSite passes them.
     */
    override fun registrations() {
        _getSites = jsFunction("getSites", listOf(EMJSInvocationArgument.optionalStringValue(null as? String)))
        _selectSite = jsFunction("selectSite", listOf(EMJSInvocationArgument.optionalStringValue(null as? String)))
        _saveSite = jsFunction("saveSite", listOf(
            EMJSInvocationArgument.optionalStringValue(null as? String),
            EMJSInvocationArgument.optionalStringValue(null as? String),
            EMJSInvocationArgument.stringValue(""),
            EMJSInvocationArgument.stringValue(""),
            EMJSInvocationArgument.stringValue("")
        ))
    }

    /**
     * Holds one record per context and is used both to skip duplicate registration and to find the
     * names to remove on unregistration.
     */
    var proxies: MutableMap<EMJSContextProtocol, SiteServiceProxyRecord> = mutableMapOf()

    override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
        // A repeat registration returns early, so the existing closures stay in place and no
        // handler is registered twice for one context.
        if (proxies[proxyCtx] != null) {
            //already registered
            return
        }

        // The handlers call through record.parent, the back-reference set here, so they reach this
        // service instance.
        val record = SiteServiceProxyRecord(parentService = this)
        // Every handler here is registered under the same name that proxyUnregistrations removes.
        record.getSitesFunc = proxyCtx.registerClosurePostMessageHandler("SiteServiceGetSites", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
            if (message != null) {
                // A null message is ignored entirely, and a message that comes with an error
                // returns without calling the service.
                if (error != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@registerClosurePostMessageHandler
                }

                // A missing companyId key yields null, which the nullable cast accepts.
                val companyId = message.parameters["companyId"] as String?

                record.parent.getSites(companyId)
            }
        }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)

        record.selectSiteFunc = proxyCtx.registerClosurePostMessageHandler("SiteServiceSelectSite", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
            if (message != null) {
                if (error != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@registerClosurePostMessageHandler
                }

                // A missing id key yields null, which selectSite then forwards as an optional
                // value.
                val id = message.parameters["id"] as String?

                record.parent.selectSite(id)
            }
        }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)

        // In this handler currency, electricUnit and volumeUnit are cast to non-null String, so a
        // missing key or a non-string value throws inside the handler.
        record.saveSiteFunc = proxyCtx.registerClosurePostMessageHandler("SiteServiceSaveSite", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
            if (message != null) {
                if (error != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@registerClosurePostMessageHandler
                }

                // No callback is passed, so saveSite runs with its null default.
                record.parent.saveSite(
                            companyId = message.parameters["companyId"] as String?,
                            siteId = message.parameters["siteId"] as String?,
                            currency = message.parameters["currency"] as String,
                            electricUnit = message.parameters["electricUnit"] as String,
                            volumeUnit = message.parameters["volumeUnit"] as String,
                )
            }
        }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)

        // The record is stored only after all three closures have been registered on the context.
        proxies[proxyCtx] = record
    }

    /**
     * An unknown context returns immediately; otherwise the names are removed from the context
     * before the record leaves the map.
     */
    override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
        val record = (proxies[proxyCtx] ?: return)

        record.proxyUnregistrations(proxyCtx)

        proxies.remove(proxyCtx)
    }


    /**
     * Groups the three closures registered for one context, and open lets subclasses override the
     * closure fields and unregistration.
     */
    open class SiteServiceProxyRecord(parentService: SiteService) {
        var parent: SiteService = parentService

        //create any required closures to be used by the proxy
        open lateinit var getSitesFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var selectSiteFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var saveSiteFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        /**
         * Registers the same three handlers as registerProxy but from inside the record, calling
         * through parent; registerProxy itself does not call this method.
         */
        fun <ProxyType: EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
            getSitesFunc = proxyCtx.registerClosurePostMessageHandler("", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
                if (message != null) {
                    if (error != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    val companyId = message.parameters["companyId"] as String?

                    parent.getSites(companyId)
                }
            }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)

            selectSiteFunc = proxyCtx.registerClosurePostMessageHandler("", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
                if (message != null) {
                    if (error != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    val id = message.parameters["id"] as String?

                    parent.selectSite(id)
                }
            }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)

            saveSiteFunc = proxyCtx.registerClosurePostMessageHandler("", { message: EMJSServiceCallMessage?, _source: String, error: EMJSError? ->
                if (message != null) {
                    if (error != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }

                    parent.saveSite(
                                        companyId = message.parameters["companyId"] as String?,
                                        siteId = message.parameters["siteId"] as String?,
                                        currency = message.parameters["currency"] as String,
                                        electricUnit = message.parameters["electricUnit"] as String,
                                        volumeUnit = message.parameters["volumeUnit"] as String
                    )
                }
            }, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)
        }

        /**
         * Removes handlers by the three message names that registerProxy registers under.
         */
        open fun <ProxyType : EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
            //unregister proxies from the proxy context
            proxyCtx.remove("SiteServiceGetSites")
            proxyCtx.remove("SiteServiceSelectSite")
            proxyCtx.remove("SiteServiceSaveSite")
        }
    }


    companion object {
        /**
         * A null value means the next read of sharedService creates and caches a new instance, and
         * reset sets it back to null.
         */
        var _sharedService: SiteService? = null

        var sharedService: SiteService
            get() {
                if (_sharedService != null) {
                    return _sharedService!!
                } else {
                    val newService = SiteService()
                    // With no engine context, the new instance is cached without injection, and
                    // later reads return that same instance from the cache.
                    val context = EMJSEngine.shared.context
                    if (context != null) {
                        newService.__injectIntoContext(ctx = context)
                    }
                    _sharedService = newService
                    return newService
                }
            }
            set(value) {
                // Assigning replaces the cached instance without injecting the new one into any
                // context.
                _sharedService = value
            }

        /**
         * The next read builds and injects a fresh instance, while the previous instance is not
         * unregistered from its context.
         */
        fun reset() {
            _sharedService = null
        }
    }
}
