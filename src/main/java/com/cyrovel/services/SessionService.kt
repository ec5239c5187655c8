/*
 * Connects native code to a JavaScript singleton that handles session actions such as resetting
 * the UI, setting the locale, logging in and out, and starting an idle timeout. Native calls go
 * out through five callable JS functions, which must be bound by registrations() before any
 * wrapper method runs, since the lateinit fields throw when read unset. Each proxy context gets
 * its own record of post-message closures. A message arriving from that context is routed back
 * into the same wrapper methods, and so on to the JS singleton. A companion object lazily creates
 * the shared instance and injects it into the engine's current context.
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
 * Acts as both a JS singleton reference and a proxy registry handler. The inherited jsFunction and
 * __injectIntoContext calls belong to the JSSingletonReference base.
 */
public class SessionService: JSSingletonReference(),
    ServiceProxyRegistryHandler {
    /**
     * Each of these five fields is bound once in registrations(). A wrapper method called before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var _resetUI: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _setLocale: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _login: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _logout: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _startIdleTimeout: EMJSCallableJSFunction<EMJSVoidReturn>

    /**
     * The base class reads this override to get the name of this singleton.
     */
    override var singletonInstancePropName = "sessionService"

    /**
     * Each wrapper passes its arguments, in parameter order, plus the optional completion callback
     * to the matching bound function. Here the argument list is empty, matching the empty list
     * used when resetUI is bound.
     */
    fun resetUI(callback: (()->Unit)? = null): Unit {
        _resetUI.call(listOf(), callback)
    }
    fun setLocale(locale: String, callback: (()->Unit)? = null): Unit {
        _setLocale.call(listOf(EMJSInvocationArgument.stringValue(locale)), callback)
    }
    /**
     * The username goes first and the password second, matching the two string slots declared for
     * login in registrations().
     */
    fun login(username: String, password: String, callback: (()->Unit)? = null): Unit {
        _login.call(listOf(EMJSInvocationArgument.stringValue(username),EMJSInvocationArgument.stringValue(password)), callback)
    }
    fun logout(callback: (()->Unit)? = null): Unit {
        _logout.call(listOf(), callback)
    }
    fun startIdleTimeout(callback: (()->Unit)? = null): Unit {
        _startIdleTimeout.call(listOf(), callback)
    }
    /**
     * Binds each function by name. Each prototype list holds one string argument per parameter the
     * wrapper sends: zero, one or two.
     */
    override fun registrations(): Unit {
        _resetUI = jsFunction("resetUI", listOf())
        _setLocale = jsFunction("setLocale", listOf(EMJSInvocationArgument.stringValue("")))
        _login = jsFunction("login", listOf(EMJSInvocationArgument.stringValue(""),EMJSInvocationArgument.stringValue("")))
        _logout = jsFunction("logout", listOf())
        _startIdleTimeout = jsFunction("startIdleTimeout", listOf())
    }


    /**
     * Registering a context that is already in proxies returns at once and keeps its existing
     * closures. The record goes into the map only after all five handlers have been registered, so
     * a context appears there only with every closure field set.
     */
    override fun <ProxyType: EMJSContextProtocol>registerProxy(proxyCtx: ProxyType): Unit {
        if (proxies[proxyCtx] != null) {
            return
        }

        val proxy = SessionServiceProxyRecord(this)
        // The same pattern is shared by all five handlers. A null message does nothing, and an
        // error only prints. Otherwise the handler calls the service's wrapper, which sends the
        // call on to the JS singleton with no callback.
        val resetUIHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
            if (message != null) {
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                } else {
                    proxy.parent.resetUI()
                }
            }
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // EMJSPostMessage<EMJSServiceCallMessage> at runtime, which erasure would otherwise lose.
        // That type is handed to registerClosurePostMessageHandler with the handler.
        val resetUIHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        // The name given here must match the one removed in proxyUnregistrations, or the handler
        // stays on the context after unregistering.
        proxy.resetUIFunc = proxyCtx.registerClosurePostMessageHandler("SessionServiceResetUI", resetUIHandler, resetUIHandlerType)

        val setLocaleHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
            if (message != null) {
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                } else {
                    // The parameter value must be a String. A missing or non-string value makes
                    // the cast throw inside the handler.
                    val locale = message.parameters["locale"] as String
                    proxy.parent.setLocale(locale)
                }
            }
        }
        val setLocaleHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        proxy.setLocaleFunc = proxyCtx.registerClosurePostMessageHandler("SessionServiceSetLocale", setLocaleHandler, setLocaleHandlerType)

        val loginHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
            if (message != null) {
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                } else {
                    // Both parameters are read by key, not by position. Either one missing or not
                    // a String makes its cast throw before login is called.
                    val username = message.parameters["username"] as String
                    val password = message.parameters["password"] as String
                    proxy.parent.login(username, password)
                }
            }
        }
        val loginHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        proxy.loginFunc = proxyCtx.registerClosurePostMessageHandler("SessionServiceLogin", loginHandler, loginHandlerType)

        val logoutHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
            if (message != null) {
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                } else {
                    proxy.parent.logout()
                }
            }
        }
        val logoutHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        proxy.logoutFunc = proxyCtx.registerClosurePostMessageHandler("SessionServiceLogout", logoutHandler, logoutHandlerType)

        val startIdleTimeoutHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
            if (message != null) {
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                } else {
                    proxy.parent.startIdleTimeout()
                }
            }
        }
        val startIdleTimeoutHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
        proxy.startIdleTimeoutFunc = proxyCtx.registerClosurePostMessageHandler("SessionServiceStartIdleTimeout", startIdleTimeoutHandler, startIdleTimeoutHandlerType)

        // Adding the record last means a second call for this context now hits the early return.
        proxies[proxyCtx] = proxy
    }
    /**
     * Unregistering a context that was never registered, or was already removed, does nothing.
     * Otherwise the named handlers are removed from the context before the record is dropped from
     * the map.
     */
    override fun <ProxyType: EMJSContextProtocol>unregisterProxy(proxyCtx: ProxyType): Unit {
        val proxy = proxies[proxyCtx] as SessionServiceProxyRecord?
        if (proxy == null) {
            return
        }
        proxy?.proxyUnregistrations(proxyCtx)
        proxies.remove(proxyCtx)
    }

    /**
     * Maps each proxy context to its record, so each context has at most one set of closures.
     */
    var proxies: MutableMap<EMJSContextProtocol, SessionServiceProxyRecord> = mutableMapOf()
    /**
     * Holds the closures registered on one proxy context. It also holds the service they forward
     * to, so the handlers can reach it through the record.
     */
    open class SessionServiceProxyRecord(parentService: SessionService) {
        var parent: SessionService
        open lateinit var resetUIFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var setLocaleFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var loginFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var logoutFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var startIdleTimeoutFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

        init {
            parent = parentService
        }



        // Builds the same five forwarding handlers as registerProxy, calling parent directly, and
        // stores the returned closures in this record's fields.
        fun <ProxyType: EMJSContextProtocol>proxyRegistrations(proxyCtx: ProxyType): Unit {
            val resetUIHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
                if (message != null) {
                    if (err != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        parent.resetUI()
                    }
                }
            }
            val resetUIHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            resetUIFunc = proxyCtx.registerClosurePostMessageHandler("", resetUIHandler, resetUIHandlerType)

            val setLocaleHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
                if (message != null) {
                    if (err != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        // Same rule as in registerProxy: a missing or non-string locale makes the
                        // cast throw.
                        val locale = message.parameters["locale"] as String
                        parent.setLocale(locale)
                    }
                }
            }
            val setLocaleHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            setLocaleFunc = proxyCtx.registerClosurePostMessageHandler("", setLocaleHandler, setLocaleHandlerType)

            val loginHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
                if (message != null) {
                    if (err != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        val username = message.parameters["username"] as String
                        val password = message.parameters["password"] as String
                        parent.login(username, password)
                    }
                }
            }
            val loginHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            loginFunc = proxyCtx.registerClosurePostMessageHandler("", loginHandler, loginHandlerType)

            val logoutHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
                if (message != null) {
                    if (err != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        parent.logout()
                    }
                }
            }
            val logoutHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            logoutFunc = proxyCtx.registerClosurePostMessageHandler("", logoutHandler, logoutHandlerType)

            val startIdleTimeoutHandler: (EMJSServiceCallMessage?, String, EMJSError?) -> Unit = { message, hash, err ->
                if (message != null) {
                    if (err != null) {
                        print("threw a EMJSError....  should probably do something about this or something")
                    } else {
                        parent.startIdleTimeout()
                    }
                }
            }
            val startIdleTimeoutHandlerType = object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type
            startIdleTimeoutFunc = proxyCtx.registerClosurePostMessageHandler("", startIdleTimeoutHandler, startIdleTimeoutHandlerType)

        }

        // Removes handlers from the context by the five names used in registerProxy, one per
        // session action.
        open fun <ProxyType: EMJSContextProtocol>proxyUnregistrations(proxyCtx: ProxyType): Unit {
            proxyCtx.remove("SessionServiceResetUI")
            proxyCtx.remove("SessionServiceSetLocale")
            proxyCtx.remove("SessionServiceLogin")
            proxyCtx.remove("SessionServiceLogout")
            proxyCtx.remove("SessionServiceStartIdleTimeout")

        }

    }

    companion object {
        /**
         * Backing field for sharedService. It is null until the first get, after a reset(), or
         * after null is assigned here directly.
         */
        var _sharedService: SessionService? = null
        public var sharedService: SessionService
            get() {
                // Later gets return the stored instance without injecting it again.
                if (_sharedService != null) {
                    return _sharedService!!
                } else {
                    // The new instance is stored only after it has been injected into the context
                    val service = SessionService()
                    // If the engine has no context yet, the instance is still stored, but without
                    // injection. Later gets then return that same uninjected instance.
                    val ctx = EMJSEngine.shared.context
                    if (ctx != null) {
                        service.__injectIntoContext(ctx)
                    }
                    _sharedService = service
                    return service
                }
            }
            set(value) {
                // A value assigned here replaces the stored instance. No injection happens on set.
                _sharedService = value
            }
        /**
         * Clears the stored instance, so the next get builds a new service and injects it into
         * whatever context the engine holds at that time.
         */
        fun reset(): Unit {
            _sharedService = null
        }
    }
}
