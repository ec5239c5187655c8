/*
 * Exposes a set of notification operations that, from Kotlin, call functions living in a script
 * engine context, and routes the same operations back in when another context posts service-call
 * messages. `registrations` binds each operation to a named engine function, and each public
 * wrapper then calls that bound function with its real arguments and an optional completion
 * callback. A lazily built shared instance is injected into the engine's current context when one
 * exists. `registerProxy` installs one named message handler per operation on a given context, and
 * each handler casts the message parameters and forwards them to the service's wrapper. The
 * installed closures are kept in a per-context record, so `unregisterProxy` can later remove the
 * handlers by the same names and drop the record.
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
import com.cyrovel.apimodels.Notification

class NotificationService :JSSingletonReference(), ServiceProxyRegistryHandler {
	companion object {
		/**
		 * Backing store for the shared instance; null until first read through `sharedService`,
		 * after `reset`, or when never assigned.
		 */
		var _sharedService : NotificationService? = null
		/**
		 * The getter creates the instance on first access and caches it. Injection into the engine
		 * context happens only at creation: if the engine has no context then, the cached instance
		 * is returned on later reads without ever being injected.
		 */
		var sharedService : NotificationService
			get(){
				if (_sharedService != null) {
					return _sharedService!!
				}
				val service = NotificationService()
				// The context is force-cast to `EMJSContextProtocol`, so a context of another type
				// throws `ClassCastException` before the instance is cached.
				EMJSEngine.shared.context?.let { ctx ->
					service.__injectIntoContext(ctx as EMJSContextProtocol)
				}
				_sharedService = service
				return service
			}
			set(value:NotificationService){
				_sharedService = value
			}
		/**
		 * Clears only the cached reference, so the next read builds and injects a new instance.
		 * Proxies registered by the old instance stay in its own `proxies` map and are not removed
		 * here.
		 */
		fun reset () {
			_sharedService = null
		}
	}
	override var singletonInstancePropName : String ="notificationService"
	/**
	 * Binds each wrapper's lateinit field to an engine function by name. Each argument list
	 * matches, position for position, the list the matching wrapper passes at call time, with
	 * null, 0f or an empty string standing in for the real values.
	 */
	override fun registrations(){
		_getCompanyNotifications = jsFunction("getCompanyNotifications", listOf(EMJSInvocationArgument.optionalStringValue(null)))
		_pollCompanyNotifications = jsFunction("pollCompanyNotifications", listOf(EMJSInvocationArgument.optionalStringValue(null),EMJSInvocationArgument.floatValue(0f)))
		_endCompanyNotificationsPoll = jsFunction("endCompanyNotificationsPoll", emptyList())
		_getMachineNotifications = jsFunction("getMachineNotifications", listOf(EMJSInvocationArgument.optionalStringValue(null)))
		_openNotificationDetails = jsFunction("openNotificationDetails", listOf(EMJSInvocationArgument.stringValue("")))
		_closeNotificationDetails = jsFunction("closeNotificationDetails", emptyList())
		_dismissNotification = jsFunction("dismissNotification", listOf(EMJSInvocationArgument.stringValue("")))
		// The typed null lets the optional object argument carry the `List<Notification>` element
		// type.
		_dismissAllMachineNotifications = jsFunction("dismissAllMachineNotifications", listOf(EMJSInvocationArgument.optionalObjectValue(null as List<Notification>?),EMJSInvocationArgument.optionalStringValue(null)))
		_setSiteFilter = jsFunction("setSiteFilter", listOf(EMJSInvocationArgument.optionalObjectValue(null)))
	}
	/**
	 * Every wrapper reads a lateinit field like this one, so calling a wrapper before
	 * `registrations` has assigned it throws `UninitializedPropertyAccessException`.
	 */
	lateinit var _getCompanyNotifications : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * A null `companyId` is sent as an optional string. The callback, if given, is handed to the
	 * engine call, and the function's return type carries no value.
	 */
	fun getCompanyNotifications (companyId:String?,callback:(()->Unit)?=null) {
		_getCompanyNotifications.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId)),callback)
	}
	lateinit var _pollCompanyNotifications : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * The interval is forwarded unchanged as a float argument. For example,
	 * `pollCompanyNotifications("c1", 30f)` sends a list of two arguments, the optional string
	 * `"c1"` and the float `30`.
	 */
	fun pollCompanyNotifications (companyId:String?,interval:Float,callback:(()->Unit)?=null) {
		_pollCompanyNotifications.call(listOf(EMJSInvocationArgument.optionalStringValue(companyId),EMJSInvocationArgument.floatValue(interval)),callback)
	}
	lateinit var _endCompanyNotificationsPoll : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * Takes no arguments, so the call sends an empty list and only the optional callback.
	 */
	fun endCompanyNotificationsPoll (callback:(()->Unit)?=null) {
		_endCompanyNotificationsPoll.call(emptyList(),callback)
	}
	lateinit var _getMachineNotifications : EMJSCallableJSFunction<EMJSVoidReturn>
	fun getMachineNotifications (machineId:String?,callback:(()->Unit)?=null) {
		_getMachineNotifications.call(listOf(EMJSInvocationArgument.optionalStringValue(machineId)),callback)
	}
	lateinit var _openNotificationDetails : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * `notificationId` is non-null here, matching the plain string argument declared for this
	 * function in `registrations`.
	 */
	fun openNotificationDetails (notificationId:String,callback:(()->Unit)?=null) {
		_openNotificationDetails.call(listOf(EMJSInvocationArgument.stringValue(notificationId)),callback)
	}
	lateinit var _closeNotificationDetails : EMJSCallableJSFunction<EMJSVoidReturn>
	fun closeNotificationDetails (callback:(()->Unit)?=null) {
		_closeNotificationDetails.call(emptyList(),callback)
	}
	lateinit var _dismissNotification : EMJSCallableJSFunction<EMJSVoidReturn>
	fun dismissNotification (notificationId:String,callback:(()->Unit)?=null) {
		_dismissNotification.call(listOf(EMJSInvocationArgument.stringValue(notificationId)),callback)
	}
	lateinit var _dismissAllMachineNotifications : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * The list is wrapped as a non-optional object argument, while `machineId` may be null.
	 */
	fun dismissAllMachineNotifications (notifications:List<Notification>,machineId:String?,callback:(()->Unit)?=null) {
		_dismissAllMachineNotifications.call(listOf(EMJSInvocationArgument.objectValue(notifications),EMJSInvocationArgument.optionalStringValue(machineId)),callback)
	}
	lateinit var _setSiteFilter : EMJSCallableJSFunction<EMJSVoidReturn>
	/**
	 * The site id travels as an optional object value, the same kind declared for this function in
	 * `registrations`.
	 */
	fun setSiteFilter (siteId:String?,callback:(()->Unit)?=null) {
		_setSiteFilter.call(listOf(EMJSInvocationArgument.optionalObjectValue(siteId)),callback)
	}
	/**
	 * Holds, for one proxy context, the closures installed on it and the service they forward to.
	 */
	open class NotificationServiceProxyRecord (parentService:NotificationService) {
		/**
		 * Installs a handler for each operation on `proxyCtx`, each under an empty name. Each
		 * handler ignores a null message, prints and returns when an error is present, and
		 * otherwise casts named parameters and calls the matching method on `parent`.
		 */
		fun <ProxyType : EMJSContextProtocol>proxyRegistrations(proxyCtx:ProxyType) {
			getCompanyNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.getCompanyNotifications(m.parameters["companyId"] as String?)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			pollCompanyNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					// The direct cast requires the interval parameter to already be a `Float`
					// instance, and any other numeric type throws `ClassCastException`.
					parent.pollCompanyNotifications(m.parameters["companyId"] as String?,m.parameters["interval"] as Float)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			endCompanyNotificationsPollFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.endCompanyNotificationsPoll()
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			getMachineNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.getMachineNotifications(m.parameters["machineId"] as String?)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			openNotificationDetailsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					// Casting to non-null `String` throws if `notificationId` is missing or null
					// in the message.
					parent.openNotificationDetails(m.parameters["notificationId"] as String)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			closeNotificationDetailsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.closeNotificationDetails()
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			dismissNotificationFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.dismissNotification(m.parameters["notificationId"] as String)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			dismissAllMachineNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					// The cast to `List<Notification>` is unchecked because of type erasure. A
					// list whose elements have another type passes here and fails only when an
					// element is used as a `Notification`.
					parent.dismissAllMachineNotifications(m.parameters["notifications"] as List<Notification>,m.parameters["machineId"] as String?)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

			setSiteFilterFunc = proxyCtx.registerClosurePostMessageHandler("",{ message, hash, e ->
				message?.let { m-> 
					e?.let { _ -> 
						System.out.print("threw a EMJSError....  should probably do something about this or something")
						return@registerClosurePostMessageHandler
					}
					parent.setSiteFilter(m.parameters["siteId"] as String?)
				}
			},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)
		}
		/**
		 * Removes the handlers by the exact names `registerProxy` uses, so those names must change
		 * together. It is open, so a subclass may remove more or fewer.
		 */
		open fun <ProxyType : EMJSContextProtocol>proxyUnregistrations(proxyCtx:ProxyType) {
			proxyCtx.remove("NotificationServiceGetCompanyNotifications")
			proxyCtx.remove("NotificationServicePollCompanyNotifications")
			proxyCtx.remove("NotificationServiceEndCompanyNotificationsPoll")
			proxyCtx.remove("NotificationServiceGetMachineNotifications")
			proxyCtx.remove("NotificationServiceOpenNotificationDetails")
			proxyCtx.remove("NotificationServiceCloseNotificationDetails")
			proxyCtx.remove("NotificationServiceDismissNotification")
			proxyCtx.remove("NotificationServiceDismissAllMachineNotifications")
			proxyCtx.remove("NotificationServiceSetSiteFilter")
		}
		/**
		 * Handlers read `parent` each time a message arrives, so reassigning it redirects later
		 * messages to another service instance.
		 */
		var parent : NotificationService = parentService
		/**
		 * Each field holds the closure returned by one handler registration. It is lateinit, so
		 * reading it before registration throws.
		 */
		open lateinit var getCompanyNotificationsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var pollCompanyNotificationsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var endCompanyNotificationsPollFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var getMachineNotificationsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var openNotificationDetailsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var closeNotificationDetailsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var dismissNotificationFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var dismissAllMachineNotificationsFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
		open lateinit var setSiteFilterFunc : EMJSPostMessageClosure <EMJSServiceCallMessage>
	}
	/**
	 * Records, keyed by context, the proxy state created by `registerProxy`. Lookups rely on the
	 * context's `equals` and `hashCode`.
	 */
	var proxies : MutableMap<EMJSContextProtocol,NotificationServiceProxyRecord> = mutableMapOf()
	/**
	 * A context that already has a record is skipped, so repeated calls for the same context
	 * install each handler only once.
	 */
	override fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx:ProxyType) {
		if (proxies[proxyCtx] != null) {
			return
		}
		// The record is created before any handler so that each closure captures it and reaches
		// the service through `proxyRecord.parent`.
		val proxyRecord = NotificationServiceProxyRecord(this)
		// The handler name, which here prefixes the operation with the service name, is the key
		// `proxyUnregistrations` later removes.
		proxyRecord.getCompanyNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceGetCompanyNotifications",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				proxyRecord.parent.getCompanyNotifications(m.parameters["companyId"] as String?)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.pollCompanyNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServicePollCompanyNotifications",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				// The interval is read as any numeric type and converted to Float, so a message
				// whose interval is missing throws here instead of reaching the poll call.
				proxyRecord.parent.pollCompanyNotifications(m.parameters["companyId"] as String?,(m.parameters["interval"] as Number).toFloat())
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.endCompanyNotificationsPollFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceEndCompanyNotificationsPoll",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				proxyRecord.parent.endCompanyNotificationsPoll()
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.getMachineNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceGetMachineNotifications",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				proxyRecord.parent.getMachineNotifications(m.parameters["machineId"] as String?)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.openNotificationDetailsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceOpenNotificationDetails",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				// A missing or null `notificationId` makes this non-null cast throw inside the
				// handler, so `openNotificationDetails` is not reached.
				proxyRecord.parent.openNotificationDetails(m.parameters["notificationId"] as String)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.closeNotificationDetailsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceCloseNotificationDetails",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				proxyRecord.parent.closeNotificationDetails()
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.dismissNotificationFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceDismissNotification",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				proxyRecord.parent.dismissNotification(m.parameters["notificationId"] as String)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.dismissAllMachineNotificationsFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceDismissAllMachineNotifications",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				// As in the record's own handlers, this list cast is unchecked because of type
				// erasure.
				proxyRecord.parent.dismissAllMachineNotifications(m.parameters["notifications"] as List<Notification>,m.parameters["machineId"] as String?)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		proxyRecord.setSiteFilterFunc = proxyCtx.registerClosurePostMessageHandler("NotificationServiceSetSiteFilter",{ message, hash, e ->
			message?.let { m-> 
				e?.let { _ -> 
					System.out.print("threw a EMJSError....  should probably do something about this or something")
					return@registerClosurePostMessageHandler
				}
				// A missing `siteId` key reads as null and is forwarded as a null filter.
				proxyRecord.parent.setSiteFilter(m.parameters["siteId"] as String?)
			}
		},(object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>() {}).type)

		// The record is stored only after all nine handlers are installed. If an earlier
		// registration throws, no record exists, and a later `registerProxy` call for this context
		// runs all registrations again.
		proxies[proxyCtx] = proxyRecord
	}
	/**
	 * A context without a record returns at once, so calling this twice, or for a context never
	 * registered, does nothing.
	 */
	override fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx:ProxyType) {
		val proxyRecord = proxies[proxyCtx] ?: return
		// Handlers are removed from the context before the record is dropped, so the names are
		// still looked up through this record's override of `proxyUnregistrations`.
		proxyRecord.proxyUnregistrations(proxyCtx)
		proxies.remove(proxyCtx)
	}
}
