/*
 * Keeps one lazily created form service that forwards form-state changes (pending, success, error,
 * reset) to JavaScript functions of the same names, and lets script contexts trigger those changes
 * by posting named messages. On first read, the shared instance is built, injected into the
 * engine's context when that context is an EMJSContextProtocol, and cached. registrations binds
 * the four callable function fields, and because they are lateinit, a setter call before that
 * throws. Each proxy context gets its own record of four message handlers, kept in a map so a
 * context is registered at most once and can later be removed.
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

class FormService: JSSingletonReference(), ServiceProxyRegistryHandler {
	companion object {
		/**
		 * Clears the cache so the next read of sharedService builds and injects a new instance;
		 * references already handed out, and their proxies, are left alone.
		 */
		fun reset() {
			_sharedService = null
		}

		var _sharedService: FormService? = null

		var sharedService: FormService
			get() {
				// The backing field is read once into a local, so the null check and the return
				// use the same value.
				val sharedService1 = _sharedService
				if (sharedService1 != null) {
					return sharedService1
				} else {
					val newService = FormService()
					(EMJSEngine.shared.context as? EMJSContextProtocol)?.let {
						newService.__injectIntoContext(it)
					}
					_sharedService = newService
					return newService
				}
			}
			set(value) {_sharedService = value}
	}

	/**
	 * Holds the handler closures one proxy context registered for the parent service; all four are
	 * lateinit and set only by proxyRegistrations.
	 */
	class FormServiceProxyRecord(parentService: FormService) {
		var parent: FormService = parentService
		lateinit var setPendingFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var setSuccessFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var setErrorFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		lateinit var resetFormFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
		fun  <ProxyType: EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
			// Each handler acts only when a message is present and error is null, ignores reply,
			// and reads parameters by key: a missing key throws from !!, and a value of another
			// type throws ClassCastException.
			setPendingFunc = proxyCtx.registerClosurePostMessageHandler("FormServiceSetPending", {message, reply, error ->
				if (message != null) {
					if (error != null) {
						System.out.print("threw a EMJSError....  should probably do something about this or something")
					}
					else {
						parent.setPending(message.parameters["formId"]!! as String)
					}
				}
			}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

			setSuccessFunc = proxyCtx.registerClosurePostMessageHandler("FormServiceSetSuccess", { message, reply, error ->

				if (message != null) {

					if (error != null) {
						System.out.print("threw a EMJSError....  should probably do something about this or something")

					}
					else {

						// The cast to HashMap<String, String> is unchecked for its type arguments,
						// so the entry types are not verified here.
						parent.setSuccess(message.parameters["formId"]!! as String, message.parameters["response"]!! as HashMap<String, String>)

					}
				}
			}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

			setErrorFunc = proxyCtx.registerClosurePostMessageHandler("FormServiceSetError", { message, reply, error ->

				if (message != null) {

					if (error != null) {
						System.out.print("threw a EMJSError....  should probably do something about this or something")

					}
					else {

						parent.setError(message.parameters["formId"]!! as String, message.parameters["error"]!! as EMJSError)

					}
				}
			}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

			resetFormFunc = proxyCtx.registerClosurePostMessageHandler("FormServiceResetForm", { message, reply, error ->

				if (message != null) {

					if (error != null) {
						System.out.print("threw a EMJSError....  should probably do something about this or something")

					}
					else {

						parent.resetForm(message.parameters["formId"]!! as String)

					}
				}
			}, object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

		}
		/**
		 * Removes handlers by the same four names proxyRegistrations used, so both sets of names
		 * must stay in step.
		 */
		fun <ProxyType: EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
			proxyCtx.remove("FormServiceSetPending")
			proxyCtx.remove("FormServiceSetSuccess")
			proxyCtx.remove("FormServiceSetError")
			proxyCtx.remove("FormServiceResetForm")
		}
	}

	/**
	 * Keyed by proxy context; registerProxy and unregisterProxy keep at most one record per
	 * context.
	 */
	var proxies: MutableMap<EMJSContextProtocol, FormServiceProxyRecord> = mutableMapOf()
	lateinit var _setPending: EMJSCallableJSFunction<EMJSVoidReturn>;
	fun setPending(formId :String, callback: (() -> Unit)? = null) {
		// The callback, if given, is passed to call as is.
		_setPending.call(listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(formId)), callback);

	}
	lateinit var _setSuccess: EMJSCallableJSFunction<EMJSVoidReturn>;
	fun setSuccess(formId :String, response :HashMap<String, String>, callback: (() -> Unit)? = null) {
		_setSuccess.call(listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(formId), EMJSInvocationArgument.optionalObjectValue(response)), callback);

	}
	lateinit var _setError: EMJSCallableJSFunction<EMJSVoidReturn>;
	fun setError(formId :String, error :EMJSError, callback: (() -> Unit)? = null) {
		_setError.call(listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(formId), EMJSInvocationArgument.objectValue(error)), callback);

	}
	lateinit var _resetForm: EMJSCallableJSFunction<EMJSVoidReturn>;
	fun resetForm(formId :String, callback: (() -> Unit)? = null) {
		_resetForm.call(listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(formId)), callback)

	}
	public override fun registrations() {
		// Binds each function field to the JavaScript function of the same name, with an argument
		// list as long as the one the matching setter sends.
		_setPending = jsFunction("setPending", listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue("")));
		_setSuccess = jsFunction("setSuccess", listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.objectValue(HashMap<String, String>())));
		_setError = jsFunction("setError", listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.optionalObjectValue(null as EMJSError?)));
		_resetForm = jsFunction("resetForm", listOf<EMJSInvocationArgument<*>>(EMJSInvocationArgument.stringValue("")));
	}
	override var singletonInstancePropName = "formService";
	override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
		// Returns early when the context already has a record, so repeated calls do not register
		// its handlers twice.
		proxies.get(proxyCtx).let {
			if (it != null) {
				return
			}
		}
		// Handlers are registered before the record is stored, so if registration throws, no
		// record for this context is added.
		val record = FormServiceProxyRecord(this)
		record.proxyRegistrations(proxyCtx)
		proxies.put(proxyCtx, record)
	}

	override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
		// A context without a record is ignored; otherwise its handlers are removed before its
		// entry leaves the map.
		val record = proxies.get(proxyCtx) ?: return
		record.proxyUnregistrations(proxyCtx)
		proxies.remove(proxyCtx)
	}
}
