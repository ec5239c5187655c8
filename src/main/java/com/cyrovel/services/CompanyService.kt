/*
 * Bridges four company operations between Kotlin and a script engine: the public methods call
 * script functions whose handles are bound in registrations(), and post-message handlers installed
 * per proxy context route incoming calls back into those same methods. A lazily built shared
 * instance is injected into the engine's current context when one exists. Handles are lateinit, so
 * registrations() must run before any public method is called. registerProxy() and
 * unregisterProxy() keep one record of handlers per context in proxies, and the handlers are
 * removed by the same four names they were installed under.
 */
package com.cyrovel.services

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.ServiceProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import com.welsarix.services.JSSingletonReference

class CompanyService : JSSingletonReference(), ServiceProxyRegistryHandler {
    companion object {
        /**
         * Backing field for sharedService; it is null until the first read of sharedService and
         * again after reset().
         */
        var _sharedService: CompanyService? = null
        var sharedService: CompanyService
            get() {
                // A cached instance is returned as is, so injection happens at most once per
                // instance.
                if (_sharedService != null) {
                    return _sharedService!!
                }
                val nS = CompanyService()
                // If the engine has no context yet, the instance is still cached without
                // injection, and later reads do not retry the injection.
                EMJSEngine.shared.context?.let {
                    nS.__injectIntoContext(it)
                }
                _sharedService = nS
                return nS
            }
            set(value: CompanyService) {
                // Replaces the cached instance directly; unlike the getter, this does not inject
                // the instance into any context.
                _sharedService = value
            }

        /**
         * After this call, the next read of sharedService builds and injects a fresh instance.
         */
        fun reset() {
            _sharedService = null
        }
    }

    override var singletonInstancePropName: String = "companyService"

    /**
     * The callback is passed straight to the call. Invoking this before registrations() throws
     * UninitializedPropertyAccessException because _getCompanies is lateinit.
     */
    fun getCompanies(callback: (() -> Unit)? = null) {
        _getCompanies.call(emptyList(), callback)
    }

    fun getCompany(id: String?, callback: (() -> Unit)? = null) {
        // The id is wrapped as an optional string, so a null id is still sent as one argument.
        _getCompany.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    fun selectCompany(id: String?, callback: (() -> Unit)? = null) {
        _selectCompany.call(listOf(EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    fun setFavorite(id: String?, favorite: Boolean, callback: (() -> Unit)? = null) {
        // Arguments go in the order id, then favorite, matching the two-entry list given to
        // jsFunction for setFavorite.
        _setFavorite.call(listOf(EMJSInvocationArgument.optionalStringValue(id), EMJSInvocationArgument.boolValue(favorite)), callback)
    }

    /**
     * These handles are assigned only in registrations(), and each is bound to the script function
     * of the same name without the underscore.
     */
    lateinit var _getCompanies: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getCompany: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _selectCompany: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _setFavorite: EMJSCallableJSFunction<EMJSVoidReturn>

    /**
     * Each argument list here has the same length and argument kinds as the list the matching
     * public method passes to call(), e.g. one optional string for getCompany and an optional
     * string plus a boolean for setFavorite.
     */
    override fun registrations() {
        _getCompanies = this.jsFunction("getCompanies", emptyList())
        _getCompany = this.jsFunction("getCompany", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _selectCompany = this.jsFunction(
            "selectCompany",
            listOf(EMJSInvocationArgument.optionalStringValue(null))
        )
        _setFavorite = this.jsFunction(
            "setFavorite", listOf(
                EMJSInvocationArgument.optionalStringValue(null),
                EMJSInvocationArgument.boolValue(false)
            )
        )
    }

    /**
     * Holds the four handlers installed in one proxy context; parent is the service they forward
     * calls to.
     */
    open class CompanyServiceProxyRecord(parentService: CompanyService) {
        var parent: CompanyService = parentService

        /**
         * Each handler does nothing for a null message and returns early when an error is present.
         * Otherwise it reads parameters by key and calls the parent method with no callback.
         */
        fun <ProxyType : EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
            getCompaniesFunc = proxyCtx.registerClosurePostMessageHandler(
                "",
                { message, hash, error ->
                    message?.let {
                        error?.let {
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        parent.getCompanies()

                    }
                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
            getCompanyFunc = proxyCtx.registerClosurePostMessageHandler(
                "",
                { message, hash, error ->
                    message?.let {
                        error?.let {
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        parent.getCompany(it.parameters["id"] as String?)

                    }
                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
            selectCompanyFunc = proxyCtx.registerClosurePostMessageHandler(
                "",
                { message, hash, error ->
                    message?.let {
                        error?.let {
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        parent.selectCompany(it.parameters["id"] as String?)

                    }
                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
            setFavoriteFunc = proxyCtx.registerClosurePostMessageHandler(
                "",
                { message, hash, error ->
                    message?.let {
                        error?.let {
                            print("threw a EMJSError....  should probably do something about this or something")
                            return@registerClosurePostMessageHandler
                        }
                        // A favorite value that is missing or not a Boolean makes the cast throw,
                        // and an id that is present but not a String does the same.
                        parent.setFavorite(it.parameters["id"] as String?, it.parameters["favorite"] as Boolean)

                    }
                },
                object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            )
        }

        /**
         * Removes handlers by the names registerProxy() installs them under, so these strings must
         * stay in step with those names.
         */
        open fun <ProxyType : EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
            proxyCtx.remove("CompanyServiceGetCompanies")
            proxyCtx.remove("CompanyServiceGetCompany")
            proxyCtx.remove("CompanyServiceSelectCompany")
            proxyCtx.remove("CompanyServiceSetFavorite")
        }

        open lateinit var getCompaniesFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getCompanyFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var selectCompanyFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var setFavoriteFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
    }

    /**
     * Keeps one record per proxy context; lookups depend on the context's equals and hashCode.
     */
    var proxies: MutableMap<EMJSContextProtocol, CompanyServiceProxyRecord> = mutableMapOf()

    override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
        // A context that is already registered is left alone, so its handlers are never installed
        // twice.
        if (proxies[proxyCtx] != null) return

        val nR = CompanyServiceProxyRecord(this)
        // Each handler captures nR and calls through nR.parent, which is this service, so proxied
        // calls take the same path as direct Kotlin calls.
        nR.getCompaniesFunc = proxyCtx.registerClosurePostMessageHandler(
            "CompanyServiceGetCompanies",
            { message, hash, error ->
                message?.let {
                    error?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }
                    nR.parent.getCompanies()
                }
            },
            object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        )
        nR.getCompanyFunc = proxyCtx.registerClosurePostMessageHandler(
            "CompanyServiceGetCompany",
            { message, hash, error ->
                message?.let {
                    error?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }
                    nR.parent.getCompany(it.parameters["id"] as String?)
                }
            },
            object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        )
        nR.selectCompanyFunc = proxyCtx.registerClosurePostMessageHandler(
            "CompanyServiceSelectCompany",
            { message, hash, error ->
                message?.let {
                    error?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }
                    nR.parent.selectCompany(it.parameters["id"] as String?)
                }
            },
            object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        )
        nR.setFavoriteFunc = proxyCtx.registerClosurePostMessageHandler(
            "CompanyServiceSetFavorite",
            { message, hash, error ->
                message?.let {
                    error?.let {
                        print("threw a EMJSError....  should probably do something about this or something")
                        return@registerClosurePostMessageHandler
                    }
                    // Example: parameters {id: "7", favorite: true} leads to setFavorite("7",
                    // true) on this service.
                    nR.parent.setFavorite(it.parameters["id"] as String?, (it.parameters["favorite"] as Boolean))
                }
            },
            object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        )

        // The record is stored only after all four handlers are assigned, so its lateinit fields
        // are always set when unregisterProxy reads it.
        proxies[proxyCtx] = nR
    }

    override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
        // An unknown context makes this a no-op.
        val remove = proxies[proxyCtx] ?: return
        remove.proxyUnregistrations(proxyCtx)
        // Dropping the entry lets a later registerProxy() for the same context install its
        // handlers again.
        proxies.remove(proxyCtx)
    }

}
