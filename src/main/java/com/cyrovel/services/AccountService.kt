/*
 * Runs three account operations (change, forgot and reset password) through JavaScript functions
 * bound in registrations(), and lets other contexts trigger the same operations by posting
 * messages. The companion builds one process-wide instance lazily and injects it into the engine
 * context. registrations() must assign the function fields before any wrapper is called.
 * registerProxy attaches one record of three named message handlers per context, and each handler
 * decodes string parameters and calls the matching wrapper. unregisterProxy removes those handlers
 * and forgets the context.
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

class AccountService : JSSingletonReference(), ServiceProxyRegistryHandler {


    companion object {

        /**
         * Cached instance; it is null until the first sharedService read or after reset(), and it
         * can be written directly.
         */
        var _sharedService: AccountService? = null
        var sharedService: AccountService
            get() {
                if(_sharedService != null) { return _sharedService!! }

                // On the first read this builds the instance and injects it into the engine's
                // current context; if that context is null, injection is skipped but the instance
                // is still cached.
                val singletonService = AccountService()
                (EMJSEngine.shared.context as EMJSContextProtocol?)?.apply { singletonService.__injectIntoContext(this) }

                _sharedService = singletonService
                return singletonService
            }
            set(value) {
                _sharedService = value
            }

        fun reset() {
            // The next sharedService read builds and injects a new instance; records already
            // registered keep pointing at the old one as their parent.
            _sharedService = null
        }
    }

    override var singletonInstancePropName: String = "accountService"

/**
 * Assigned in registrations(); a wrapper called before that throws
 * UninitializedPropertyAccessException.
 */
lateinit var _changePassword : EMJSCallableJSFunction<EMJSVoidReturn>
lateinit var _forgotPassword : EMJSCallableJSFunction<EMJSVoidReturn>
lateinit var _resetPassword : EMJSCallableJSFunction<EMJSVoidReturn>

fun changePassword(currentPassword: String, newPassword: String, callback: (() -> Unit)? = null) {
// Arguments go over as strings in parameter order, and the optional callback is handed to the call
// unchanged.
_changePassword.call(listOf(EMJSInvocationArgument.stringValue(currentPassword), EMJSInvocationArgument.stringValue(newPassword)),
callback)
}

fun forgotPassword(email: String, callback: (() -> Unit)? = null) {
_forgotPassword.call(listOf(EMJSInvocationArgument.stringValue(email)),
callback)
}

fun resetPassword(email: String, code: String, password: String, callback: (() -> Unit)? = null) {
_resetPassword.call(listOf(EMJSInvocationArgument.stringValue(email), EMJSInvocationArgument.stringValue(code), EMJSInvocationArgument.stringValue(password)),
callback)
}

 override fun registrations() {
// Each binding lists one string argument per parameter of its wrapper, so these counts (two, one,
// three) must match the wrappers' argument lists.
_changePassword = jsFunction("changePassword", listOf(EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.stringValue("")))
_forgotPassword = jsFunction("forgotPassword", listOf(EMJSInvocationArgument.stringValue("")))
_resetPassword = jsFunction("resetPassword", listOf(EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.stringValue("")))
 }

    /**
     * Holds the three handlers registered on one proxy context and forwards each decoded message
     * to the parent service.
     */
    open class AccountServiceProxyRecord(parentService: AccountService) {
        var parent = parentService
open lateinit var changePasswordFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
open lateinit var forgotPasswordFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
open lateinit var resetPasswordFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

fun<ProxyType: EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {

// Acts only on a non-null message with no error; on error nothing is forwarded, and the wrapper is
// called without a callback, so its completion is not reported through this handler.
changePasswordFunc = proxyCtx.registerClosurePostMessageHandler("AccountServiceChangePassword", {replyMessage: EMJSServiceCallMessage?, _ : String, error : EMJSError? ->
    replyMessage?.apply {
        error?.let{
            System.out.print("threw a EMJSError....  should probably do something about this or something")
            return@registerClosurePostMessageHandler
        }

        // Each cast throws if the parameter is missing or not a string, for example a message
        // without newPassword.
        parent.changePassword(parameters["currentPassword"] as String,
parameters["newPassword"] as String)
    }
}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)


forgotPasswordFunc = proxyCtx.registerClosurePostMessageHandler("AccountServiceForgotPassword", {replyMessage: EMJSServiceCallMessage?, _ : String, error : EMJSError? ->
    replyMessage?.apply {
        error?.let{
            System.out.print("threw a EMJSError....  should probably do something about this or something")
            return@registerClosurePostMessageHandler
        }

        parent.forgotPassword(parameters["email"] as String)
    }
}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)


resetPasswordFunc = proxyCtx.registerClosurePostMessageHandler("AccountServiceResetPassword", {replyMessage: EMJSServiceCallMessage?, _ : String, error : EMJSError? ->
    replyMessage?.apply {
        error?.let{
            System.out.print("threw a EMJSError....  should probably do something about this or something")
            return@registerClosurePostMessageHandler
        }

        parent.resetPassword(parameters["email"] as String,
parameters["code"] as String,
parameters["password"] as String)
    }
}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}.type)
}

/**
 * Removes handlers by the fixed names used when registering.
 */
open fun<ProxyType: EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
proxyCtx.remove("AccountServiceChangePassword")
proxyCtx.remove("AccountServiceForgotPassword")
proxyCtx.remove("AccountServiceResetPassword")
}
     }
/**
 * Holds one record per context; registerProxy and unregisterProxy keep this map in step with the
 * handlers each context holds.
 */
var proxies : MutableMap<EMJSContextProtocol, AccountServiceProxyRecord> = mutableMapOf()

override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
// A second registration for the same context is ignored, so its handlers are never added twice.
if (proxies[proxyCtx] != null) { return }

val serviceProxyRecord = AccountServiceProxyRecord(this)
serviceProxyRecord.proxyRegistrations(proxyCtx)
proxies[proxyCtx] = serviceProxyRecord
}

override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
// Unregistering a context that was never registered, or was already removed, does nothing.
val serviceProxyRecord = proxies[proxyCtx] ?: return

serviceProxyRecord.proxyUnregistrations(proxyCtx)
// Dropping the entry lets a later registerProxy attach new handlers to the same context.
proxies.remove(proxyCtx)
}
}
