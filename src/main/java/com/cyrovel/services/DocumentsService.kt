/*
 * Bridges a JavaScript documents service to Kotlin in both directions. Outbound, registrations()
 * binds six named JS functions, and each public wrapper packs its Kotlin arguments into invocation
 * arguments and calls the matching function. Inbound, registerProxy installs six post-message
 * handlers on a context; each handler unpacks a message's parameters map and calls the same
 * wrappers. The handlers' closures are kept in one record per context in proxies, so
 * unregisterProxy can remove them later. A companion object holds one shared instance, which is
 * built on first read.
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

/**
 * Serves both as the singleton reference and as the proxy handler; every wrapper depends on
 * registrations() having assigned the six function fields first.
 */
class DocumentsService() : JSSingletonReference(), ServiceProxyRegistryHandler {
    /**
     * Value supplied to JSSingletonReference through this override; it is a var, so it can be
     * changed after construction.
     */
    override var singletonInstancePropName: String = "documentsService"
    /**
     * Each lateinit function handle is assigned only in registrations(); reading one before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var _getMachineDocuments: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _getDocumentContentUrl: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _downloadFile: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _uploadDocument: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _removeDocument: EMJSCallableJSFunction<EMJSVoidReturn>
    lateinit var _selectDocument: EMJSCallableJSFunction<EMJSVoidReturn>


    /**
     * Wraps id as an optional string, so a null id is still sent as the single argument; callback
     * defaults to null and is handed to call unchanged.
     */
    fun getMachineDocuments(id:String?, callback:(()->Unit)? = null) {
        _getMachineDocuments?.call(listOf<EMJSInvocationArgument<String?>>(
                                   EMJSInvocationArgument.optionalStringValue(id)), callback)
    }
    /**
     * Arguments go in the order machineId, documentId, and only machineId may be null; for
     * example, (null, "d1") builds [optionalStringValue(null), stringValue("d1")].
     */
    fun getDocumentContentUrl(machineId:String?, documentId:String, callback:(()->Unit)? = null) {
        _getDocumentContentUrl?.call(listOf<EMJSInvocationArgument<out Any?>>(
                                   EMJSInvocationArgument.optionalStringValue(machineId),
                                   EMJSInvocationArgument.stringValue(documentId)), callback)
    }
    /**
     * Sends three arguments in the order machineId, documentId, name; machineId and name are
     * wrapped as optional strings, and documentId is wrapped as a required string.
     */
    fun downloadFile(machineId:String?, documentId:String, name:String, callback:(()->Unit)? = null) {
        _downloadFile?.call(listOf<EMJSInvocationArgument<out Any?>>(
                                   EMJSInvocationArgument.optionalStringValue(machineId),
                                   EMJSInvocationArgument.stringValue(documentId),
                                   EMJSInvocationArgument.optionalStringValue(name)), callback)
    }
    /**
     * The file map is wrapped as an optional object, so a null map still fills the second slot;
     * for example, ("m1", {"name":"a.pdf"}, "user") sends three arguments in that order.
     */
    fun uploadDocument(machineId:String?, file:HashMap<String, String>?, useremail:String, callback:(()->Unit)? = null) {
        _uploadDocument?.call(listOf<EMJSInvocationArgument<out Any?>>(
                                   EMJSInvocationArgument.optionalStringValue(machineId),
                                   EMJSInvocationArgument.optionalObjectValue(file),
                                   EMJSInvocationArgument.stringValue(useremail)), callback)
    }
    /**
     * Same argument shape as getDocumentContentUrl: an optional machineId first and a required
     * documentId second.
     */
    fun removeDocument(machineId:String?, documentId:String, callback:(()->Unit)? = null) {
        _removeDocument?.call(listOf<EMJSInvocationArgument<out Any?>>(
                                   EMJSInvocationArgument.optionalStringValue(machineId),
                                   EMJSInvocationArgument.stringValue(documentId)), callback)
    }
    /**
     * Sends a single argument built from id and passes the optional callback through.
     */
    fun selectDocument(id:String, callback:(()->Unit)? = null) {
        _selectDocument?.call(listOf<EMJSInvocationArgument<String?>>(
                                   EMJSInvocationArgument.optionalStringValue(id)), callback)
    }

    /**
     * Binds each JS function by name and assigns the matching lateinit field, so it must run
     * before any wrapper is called; each list gives the argument kinds in call order, e.g.
     * uploadDocument is optional string, optional object, string.
     */
    override fun registrations() {
        _getMachineDocuments = jsFunction("getMachineDocuments", listOf(EMJSInvocationArgument.optionalStringValue(null)))
        _getDocumentContentUrl = jsFunction("getDocumentContentUrl", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.stringValue("")))
        _downloadFile = jsFunction("downloadFile", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.stringValue(""), EMJSInvocationArgument.stringValue("")))
        _uploadDocument = jsFunction("uploadDocument", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.optionalObjectValue(null), EMJSInvocationArgument.stringValue("")))
        _removeDocument = jsFunction("removeDocument", listOf(EMJSInvocationArgument.optionalStringValue(null), EMJSInvocationArgument.stringValue("")))
        _selectDocument = jsFunction("selectDocument", listOf(EMJSInvocationArgument.stringValue("")))
    }
    /**
     * One proxy record per context: registerProxy checks this map to skip a context it has already
     * registered, and unregisterProxy uses it to find the record to remove; keys follow the
     * context object's equals and hashCode.
     */
    var proxies = mutableMapOf<EMJSContextProtocol, DocumentsServiceProxyRecord>()
     /**
      * Holds the six closures returned when handlers are registered on one context, together with
      * the service those handlers call into.
      */
     open class DocumentsServiceProxyRecord(parentService:DocumentsService) {
        // Service that every handler of this record dispatches to; it is set once in init from the
        // constructor argument.
        var parent:DocumentsService
        init {
            parent = parentService
        }
        // Each field stores the closure that registerClosurePostMessageHandler returned for one
        // method; reading one before it is assigned throws.
        open lateinit var getMachineDocumentsFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var getDocumentContentUrlFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var downloadFileFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var uploadDocumentFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var removeDocumentFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        open lateinit var selectDocumentFunc : EMJSPostMessageClosure<EMJSServiceCallMessage>
        // Registers the same six handlers as registerProxy, but under an empty name and
        // dispatching through parent; it does not add anything to the service's proxies map.
        fun <ProxyType: EMJSContextProtocol> proxyRegistrations(proxyCtx: ProxyType) {
            // Each handler checks in this order: a null message is ignored, then a non-null error
            // is printed and the message dropped, and only after both checks are parameters read.
            getMachineDocumentsFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                // A missing "id" key yields null, which the nullable cast accepts, so the call
                // goes through with a null id.
                parent.getMachineDocuments(msg.parameters.get("id") as String?)
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
            getDocumentContentUrlFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                // documentId is cast to a non-null String, so a missing or null value throws here
                // before reaching the service.
                parent.getDocumentContentUrl(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String
                )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
            downloadFileFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                // documentId and name are both cast to a non-null String; if either one is
                // missing, the cast throws.
                parent.downloadFile(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String, msg.parameters.get("name") as String
                )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
            uploadDocumentFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                // The cast only checks that the value is a HashMap or null; its key and value
                // types are erased and are not checked here.
                parent.uploadDocument(
					msg.parameters.get("machineId") as String?, msg.parameters.get("file") as HashMap<String, String>?, msg.parameters.get("useremail") as String
                )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
            removeDocumentFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                parent.removeDocument(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String
                )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
            selectDocumentFunc = proxyCtx.registerClosurePostMessageHandler("", handler@ { message, hash, error ->
                val msg = message
                if (msg == null){
                    return@handler
                }
                val err = error
                if (err != null) {
                    print("threw a EMJSError....  should probably do something about this or something")
                    return@handler
                }
                // id is required here: a null or missing value makes the cast throw.
                parent.selectDocument(msg.parameters.get("id") as String
                )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
            )
        }
        // Removes handlers by the six "DocumentsService..." names that registerProxy uses;
        // unregisterProxy calls this before dropping the record.
        open fun <ProxyType: EMJSContextProtocol> proxyUnregistrations(proxyCtx: ProxyType) {
            proxyCtx.remove("DocumentsServiceGetMachineDocuments")
            proxyCtx.remove("DocumentsServiceGetDocumentContentUrl")
            proxyCtx.remove("DocumentsServiceDownloadFile")
            proxyCtx.remove("DocumentsServiceUploadDocument")
            proxyCtx.remove("DocumentsServiceRemoveDocument")
            proxyCtx.remove("DocumentsServiceSelectDocument")
        }
    }
    /**
     * Installs six handlers on proxyCtx, each named "DocumentsService" plus the method name, and
     * stores the returned closures in a new record; the map entry is added only after all six are
     * registered.
     */
    override fun <ProxyType: EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
        // A second call for the same context returns here, so its handlers are never registered
        // twice.
        if (proxies.get(proxyCtx) != null) {
            return
        }
        // The record's parent is this service, so every handler below ends up calling this
        // instance's wrappers.
        val proxyRec = DocumentsServiceProxyRecord(this)
        // The message type is given as an anonymous Gson TypeToken subclass, so the full
        // EMJSPostMessage<EMJSServiceCallMessage> generic type survives erasure.
        proxyRec.getMachineDocumentsFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceGetMachineDocuments", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                // An error is only printed; the message is dropped and no wrapper
                                // is called.
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                // Calls through proxyRec.parent with no callback, so the wrapper's
                                // callback stays at its null default.
                                proxyRec.parent.getMachineDocuments(msg.parameters.get("id") as String?
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        proxyRec.getDocumentContentUrlFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceGetDocumentContentUrl", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                // For example, parameters {"machineId": null, "documentId": "d1"}
                                // become getDocumentContentUrl(null, "d1").
                                proxyRec.parent.getDocumentContentUrl(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        proxyRec.downloadFileFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceDownloadFile", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                // name must be present as a String for this cast to pass, even
                                // though the wrapper then sends it as an optional string.
                                proxyRec.parent.downloadFile(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String, msg.parameters.get("name") as String
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        proxyRec.uploadDocumentFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceUploadDocument", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                // The "file" value must be a HashMap instance or null for the cast
                                // to pass; machineId may be null, but useremail may not.
                                proxyRec.parent.uploadDocument(
								msg.parameters.get("machineId") as String?, msg.parameters.get("file") as HashMap<String, String>?, msg.parameters.get("useremail") as String
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        proxyRec.removeDocumentFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceRemoveDocument", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                proxyRec.parent.removeDocument(msg.parameters.get("machineId") as String?, msg.parameters.get("documentId") as String
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        // selectDocument takes a required id, so a missing value makes the cast throw before the
        // call.
        proxyRec.selectDocumentFunc = proxyCtx.registerClosurePostMessageHandler("DocumentsServiceSelectDocument", handler@ { message, hash, error ->
                                val msg = message
                                if (msg == null){
                                    return@handler
                                }
                                val err = error
                                if (err != null) {
                                    print("threw a EMJSError....  should probably do something about this or something")
                                    return@handler
                                }
                                proxyRec.parent.selectDocument(msg.parameters.get("id") as String
            )
            },
            object: TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>(){}.type
        )
        // The context is recorded last, so if any registration above throws, no entry is left and
        // a later call will try to register again.
        proxies.put(proxyCtx, proxyRec)
    }
    /**
     * Does nothing for a context that was never registered or has already been removed.
     */
    override fun <ProxyType: EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
        val proxyRec = proxies.get(proxyCtx)
        if (proxyRec == null) {
            return
        }
        // Handlers are removed from the context before the record is dropped from the map.
        proxyRec.proxyUnregistrations(proxyCtx)
        proxies.remove(proxyCtx)
    }
    /**
     * Holds the shared instance: the getter builds it on demand, while reset() and the setter
     * replace it.
     */
    companion object {
        /**
         * After reset, the next sharedService read builds and injects a fresh instance; the old
         * instance's proxies map is left as it was.
         */
        fun reset() {
            _sharedService = null
        }
        /**
         * Backing field for sharedService; it is public, so it can also be read or cleared
         * directly.
         */
        var _sharedService: DocumentsService? = null
        /**
         * A read that finds the cache empty is the only place a new instance is built; when the
         * cache is non-null, it is returned directly.
         */
        var sharedService: DocumentsService
        get(){
            val obj = _sharedService
            if (obj != null) {
                return obj
            }
            // Create lazily and attach to the engine's current context, if any
            val newObj = DocumentsService()
            // If the engine has no context yet, the instance is cached without injection, and
            // later reads return it as is without trying again.
            val ctx = EMJSEngine.shared.context
            if (ctx != null) {
                newObj.__injectIntoContext(ctx)
            }
            // The instance is cached only after injection, so a throw from __injectIntoContext
            // leaves nothing cached.
            _sharedService = newObj
            return newObj
        }
        set(value){
            // Assigning a value replaces the cached instance without injecting it into any
            // context.
            _sharedService = value
        }
    }
}
