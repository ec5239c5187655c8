/*
 * Bridges four service-log operations between Kotlin and a JS engine in both directions. Outbound,
 * registrations() binds each lateinit callable to a same-named JS function, and the public methods
 * pack their arguments into invocation lists and call it. Inbound, registerProxy creates one proxy
 * record per context, and that record registers four message handlers; each handler casts the
 * message parameters and calls the matching public method, which then forwards to JS. The proxies
 * map ensures each context is registered once and lets unregisterProxy find the names to remove.
 * The companion creates a shared instance lazily and injects it into the engine context when one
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
import com.cyrovel.ServiceLog

/* Proxy Record For ServiceLogService */

class ServiceLogService : JSSingletonReference(), ServiceProxyRegistryHandler {

  /**
   * Holds the four closures registered on a single context. Keeps the parent service so that each
   * handler can call back into it.
   */
  open class ServiceLogServiceProxyRecord(parentService: ServiceLogService) {

    /**
     * Assigned only by proxyRegistrations. Reading any of these closure fields before that throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var getServiceLogsFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
    open lateinit var saveServiceLogFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
    open lateinit var createServiceLogFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>
    open lateinit var removeServiceLogFunc: EMJSPostMessageClosure<EMJSServiceCallMessage>

    var parent: ServiceLogService = parentService

    /**
     * Registers four handlers under fixed message names. The same strings must appear in
     * proxyUnregistrations, or removal will miss a handler.
     */
    fun <ProxyType : EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {

      val getServiceLogsHandler = fun(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {


        // A null message is dropped before the error is checked, so a null message that also
        // carries an error returns silently.
        if (message == null) return

        if (e != null) {
          //do something to deal with this
          System.out.print("threw a EMJSError....  should probably do something about this or something")
          return
        }

        // Casting with as String? turns a missing "machineId" key into null. No callback is
        // passed, so the forwarded JS call has no completion hook here.
        this.parent.getServiceLogs(message.parameters["machineId"] as String?)

      }
      // The anonymous TypeToken subclass keeps the full generic type
      // EMJSPostMessage<EMJSServiceCallMessage> at runtime, so the context receives the exact
      // message type to decode.
      this.getServiceLogsFunc = proxyCtx.registerClosurePostMessageHandler("ServiceLogServiceGetServiceLogs", getServiceLogsHandler, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

      val saveServiceLogHandler = fun(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {


        if (message == null) return

        if (e != null) {
          //do something to deal with this
          System.out.print("threw a EMJSError....  should probably do something about this or something")
          return
        }

        // machineId may be absent, but serviceLogId and serviceLog use non-null casts. If either
        // key is missing or has another type, the cast throws inside the handler.
        this.parent.saveServiceLog(message.parameters["machineId"] as String?
        , message.parameters["serviceLogId"] as String
        , message.parameters["serviceLog"] as ServiceLog

        )

      }
      this.saveServiceLogFunc = proxyCtx.registerClosurePostMessageHandler("ServiceLogServiceSaveServiceLog", saveServiceLogHandler, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

      val createServiceLogHandler = fun(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {


        if (message == null) return

        if (e != null) {
          //do something to deal with this
          System.out.print("threw a EMJSError....  should probably do something about this or something")
          return
        }

        // A missing or mistyped serviceLog fails the non-null cast, so the method is never
        // reached.
        this.parent.createServiceLog(message.parameters["machineId"] as String?
        , message.parameters["serviceLog"] as ServiceLog

        )

      }
      this.createServiceLogFunc = proxyCtx.registerClosurePostMessageHandler("ServiceLogServiceCreateServiceLog", createServiceLogHandler, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)

      val removeServiceLogHandler = fun(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {


        if (message == null) return

        if (e != null) {
          //do something to deal with this
          System.out.print("threw a EMJSError....  should probably do something about this or something")
          return
        }

        // Parameters are read in the same order as createServiceLog.
        this.parent.removeServiceLog(message.parameters["machineId"] as String?
        , message.parameters["serviceLog"] as ServiceLog

        )

      }
      this.removeServiceLogFunc = proxyCtx.registerClosurePostMessageHandler("ServiceLogServiceRemoveServiceLog", removeServiceLogHandler, object : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type)
    }
    
    /**
     * Removes handlers by name only. The record's closure fields keep their last values.
     */
    open fun <ProxyType : EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {

      proxyCtx.remove("ServiceLogServiceGetServiceLogs")
      
      proxyCtx.remove("ServiceLogServiceSaveServiceLog")
      
      proxyCtx.remove("ServiceLogServiceCreateServiceLog")
      
      proxyCtx.remove("ServiceLogServiceRemoveServiceLog")
      
    }
  }

  /* Shared Service Reference */

  companion object {
    /**
     * Holds the cached instance. It is public, so reset() and the setter both write it directly.
     */
    var _sharedService: ServiceLogService? = null
    var sharedService: ServiceLogService
      get() {
        // On first access, builds an instance, injects it if the engine currently has a context,
        // and caches it. If there is no context at that moment, the cached instance stays
        // uninjected, and later gets return it without injecting.
        return _sharedService ?: run {
          val newService = ServiceLogService()
          EMJSEngine.shared.context?.let { ctx ->
            newService.__injectIntoContext(ctx)
          }
          _sharedService = newService
          return newService
        }
      }
      set(value) {
        _sharedService = value
      }

    /**
     * Only drops the cache. The next get builds a fresh instance, and proxies registered by the
     * old one are left untouched.
     */
    fun reset() {
      ServiceLogService._sharedService = null
    }
  }

  override var singletonInstancePropName: String = "serviceLogService"
  /**
   * Keyed by context instance through its equals/hashCode. Each context has at most one record.
   */
  var proxies: MutableMap<EMJSContextProtocol, ServiceLogServiceProxyRecord> = mutableMapOf()

/* Calling functions */

  lateinit var _getServiceLogs: EMJSCallableJSFunction<EMJSVoidReturn>
  /**
   * Requires registrations() to have already assigned _getServiceLogs; otherwise call throws
   * UninitializedPropertyAccessException.
   */
  fun getServiceLogs(
      machineId: String?
      , callback: (() -> Unit)? = null
  ) {

      // Argument order and kinds must match the list declared for "getServiceLogs" in
      // registrations().
      _getServiceLogs.call(
          listOf(
              EMJSInvocationArgument.optionalStringValue(machineId)
          ),
          callback
      )
  }

  lateinit var _saveServiceLog: EMJSCallableJSFunction<EMJSVoidReturn>
  fun saveServiceLog(
      machineId: String?
      , serviceLogId: String
      , serviceLog: ServiceLog
      , callback: (() -> Unit)? = null
  ) {

      // serviceLogId is wrapped with objectValue, not as a string. serviceLog is wrapped as an
      // optional object.
      _saveServiceLog.call(
          listOf(
              EMJSInvocationArgument.optionalStringValue(machineId)
            , EMJSInvocationArgument.objectValue(serviceLogId)
            , EMJSInvocationArgument.optionalObjectValue(serviceLog)
          ),
          callback
      )
  }

  lateinit var _createServiceLog: EMJSCallableJSFunction<EMJSVoidReturn>
  fun createServiceLog(
      machineId: String?
      , serviceLog: ServiceLog
      , callback: (() -> Unit)? = null
  ) {

      // Sends exactly two arguments, machineId then serviceLog, in that position order.
      _createServiceLog.call(
          listOf(
              EMJSInvocationArgument.optionalStringValue(machineId)
            , EMJSInvocationArgument.objectValue(serviceLog)
          ),
          callback
      )
  }

  lateinit var _removeServiceLog: EMJSCallableJSFunction<EMJSVoidReturn>
  fun removeServiceLog(
      machineId: String?
      , serviceLog: ServiceLog
      , callback: (() -> Unit)? = null
  ) {

      // Same argument shape as createServiceLog, sent to the JS function "removeServiceLog".
      _removeServiceLog.call(
          listOf(
              EMJSInvocationArgument.optionalStringValue(machineId)
            , EMJSInvocationArgument.objectValue(serviceLog)
          ),
          callback
      )
  }

/* JS Function Object Registrations */

  override fun registrations() {

      // Declares each JS function's name and argument slots, using null placeholders. Position i
      // here corresponds to position i in each call list above.
      this._getServiceLogs = jsFunction("getServiceLogs", listOf(
              EMJSInvocationArgument.optionalStringValue(null)
      ))
      this._saveServiceLog = jsFunction("saveServiceLog", listOf(
              EMJSInvocationArgument.optionalStringValue(null)
            , EMJSInvocationArgument.optionalObjectValue(null)
            , EMJSInvocationArgument.optionalObjectValue(null)
      ))
      this._createServiceLog = jsFunction("createServiceLog", listOf(
              EMJSInvocationArgument.optionalStringValue(null)
            , EMJSInvocationArgument.optionalObjectValue(null)
      ))
      this._removeServiceLog = jsFunction("removeServiceLog", listOf(
              EMJSInvocationArgument.optionalStringValue(null)
            , EMJSInvocationArgument.optionalObjectValue(null)
      ))
  }

/* Proxy Registrations */

  override fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T) {
    //are we already registered?
    if (this.proxies.get(proxyCtx) != null) return

    //create a new record for the proxy
    val record = ServiceLogServiceProxyRecord(this)

//register in on the context
    record.proxyRegistrations(proxyCtx)

    //save in parent
    this.proxies.put(proxyCtx, record)
  }

  /**
   * Returns early when no record exists, so repeated calls do nothing. Otherwise it removes the
   * context handlers before dropping the map entry.
   */
  override fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T) {
    //are we already registered?
    val record = this.proxies[proxyCtx] ?: return

    //unregister on that particular context
    record.proxyUnregistrations(proxyCtx)

    //remove the record
    this.proxies.remove(proxyCtx)
  }
}
