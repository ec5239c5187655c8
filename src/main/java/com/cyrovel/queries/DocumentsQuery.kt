/*
 * Connects five document observables held by a JavaScript singleton named documentsQuery to Kotlin
 * app code and to further JS contexts. InnerDocumentsQuery creates the JS observables in
 * registrations(). For each JS context it builds a DocumentsQueryProxyRecord that registers a JS
 * `next` callable plus subscribe and unsubscribe post-message handlers per observable, and keeps
 * the record in a map keyed by that context. On the app side, sharedQuery hands out one
 * AppDocumentsQuery per listener type, whose observables are all linked to the matching
 * observables of the single shared query. registrations() must run before an AppDocumentsQuery is
 * built or registerAppObservables is called, since both read lateinit fields that Kotlin throws on
 * before assignment.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.EMJSAppBridgeProxy_ROOT_PATH
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.QueryProxyRegistryHandler
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.welsarix.invocations.observables.EMAppObservable
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import com.welsarix.services.JSSingletonReference
import com.cyrovel.MachineDocumentUrl
import com.cyrovel.apimodels.Document
import kotlin.reflect.full.defaultType

/**
 * Facade over the JS documents query. App listeners get [AppDocumentsQuery] instances
 * that are backed by the shared [InnerDocumentsQuery].
 */
class DocumentsQuery: QueryAppObservableRegistryHandler {

    /**
     * The inner query that this facade subscribes to. The companion's shared instance owns the one
     * every AppDocumentsQuery is linked to. Its listener type is DocumentsQuery because the facade
     * itself is the subscriber key in registerAppObservables.
     */
    var query: InnerDocumentsQuery<DocumentsQuery> = InnerDocumentsQuery()

    /**
     * Reads all five lateinit observables of query, so it throws
     * UninitializedPropertyAccessException if query.registrations() has not assigned them yet.
     */
    override fun registerAppObservables() {
        // The facade subscribes itself with callbacks that pass each value on to the app queries,
        // and uses itself as the listener key.
        // unRegisterAppObservables removes exactly these five entries by that same key.
        query.activeDocument.subscribe(this, AppDocumentObservableNotifier)
        query.activeDocumentContentUrl.subscribe(this, AppDocumentContentUrlObservableNotifier)
        query.machineDocuments.subscribe(this, AppMachineDocumentsObservableNotifier)
        query.machineManual.subscribe(this, AppMachineManualObservableNotifier)
        query.machineSpareParts.subscribe(this, AppMachineSparePartsObservableNotifier)
    }

    /**
     * Undoes registerAppObservables with the same key, in the same order of observables.
     * Afterwards the facade's notifier callbacks no longer receive values from the JS observables,
     * while subscriptions held by proxy contexts keep their own keys and stay.
     */
    override fun unRegisterAppObservables() {
        // Like registerAppObservables, this reads the lateinit fields and so throws if
        // registrations() never ran.
        query.activeDocument.unsubscribe(this)
        query.activeDocumentContentUrl.unsubscribe(this)
        query.machineDocuments.unsubscribe(this)
        query.machineManual.unsubscribe(this)
        query.machineSpareParts.unsubscribe(this)
    }

    /**
     * App-side observables whose results are held by the shared JS query.
     */
    class AppDocumentsQuery<ListenerType: Any> constructor() {
        /**
         * One app observable per JS value, typed like its JS counterpart. For machineDocuments the
         * nullable list type keeps "no list" (null) apart from an empty list.
         */
        var activeDocument: EMAppObservable<com.cyrovel.apimodels.Document?, ListenerType> = EMAppObservable()
        var activeDocumentContentUrl: EMAppObservable<com.cyrovel.MachineDocumentUrl?, ListenerType> = EMAppObservable()
        var machineDocuments: EMAppObservable<kotlin.collections.List<com.cyrovel.apimodels.Document>?, ListenerType> = EMAppObservable()
        var machineManual: EMAppObservable<com.cyrovel.apimodels.Document?, ListenerType> = EMAppObservable()
        var machineSpareParts: EMAppObservable<com.cyrovel.apimodels.Document?, ListenerType> = EMAppObservable()

        /**
         * Touching DocumentsQuery.shared here initializes the companion if that has not happened
         * yet. Each app observable is then linked, through resultHolderDelegate, to the matching
         * observable of the shared query, with the same five pairs for every listener type. The
         * right-hand sides are lateinit, so construction throws if the shared query's
         * registrations() has not yet assigned them.
         */
        init {
            activeDocument.resultHolderDelegate = DocumentsQuery.shared.query.activeDocument
            activeDocumentContentUrl.resultHolderDelegate = DocumentsQuery.shared.query.activeDocumentContentUrl
            machineDocuments.resultHolderDelegate = DocumentsQuery.shared.query.machineDocuments
            machineManual.resultHolderDelegate = DocumentsQuery.shared.query.machineManual
            machineSpareParts.resultHolderDelegate = DocumentsQuery.shared.query.machineSpareParts
        }
    }

    /**
     * General query accessor.
     */
    class InnerDocumentsQuery<ListenerType: Any> constructor(): JSSingletonReference(), QueryProxyRegistryHandler {

        /**
         * The active document.
         */
        lateinit var activeDocument: EMJSObservable<com.cyrovel.apimodels.Document?, ListenerType>


        /**
         * The content url of the active document.
         */
        lateinit var activeDocumentContentUrl: EMJSObservable<com.cyrovel.MachineDocumentUrl?, ListenerType>


        /**
         * The documents of the machine.
         */
        lateinit var machineDocuments: EMJSObservable<kotlin.collections.List<com.cyrovel.apimodels.Document>?, ListenerType>


        /**
         * The manual of the machine.
         */
        lateinit var machineManual: EMJSObservable<com.cyrovel.apimodels.Document?, ListenerType>


        /**
         * The spare parts list of the machine.
         */
        lateinit var machineSpareParts: EMJSObservable<com.cyrovel.apimodels.Document?, ListenerType>


        
        /**
         * Property name of the JS singleton. registerProxy builds every proxied JS path from it,
         * so the activeDocument `next` function, for example, is registered under "<full
         * path>.activeDocument".
         */
        override var singletonInstancePropName: String = "documentsQuery"
        
        /**
         * Tracks the proxy record of each registered JS context.
         */
        var proxies: MutableMap<EMJSContextProtocol, Any>
        
        /**
         * Property initializers and init blocks run in source order, so singletonInstancePropName
         * already holds this value before injection, and the assignment here repeats it.
         */
        init {
            this.singletonInstancePropName = "documentsQuery"
            // The engine context is read once, at construction. Injection happens only if a
            // context exists at that moment; a context created later is not injected by this
            // block.
            val context = EMJSEngine.shared.context
            if (context != null) {
                this.__injectIntoContext(context)
            }
            // The map starts empty for each new instance. registerProxy adds exactly one entry per
            // context, and unregisterProxy removes it.
            this.proxies = mutableMapOf<EMJSContextProtocol, Any>()
        }
        
        /**
         * Assigns the five lateinit observables from the JS properties of the same names, then
         * gives each one its decode metadata. Until this runs, any read of those fields throws. It
         * must therefore come before registerAppObservables, before any AppDocumentsQuery is
         * built, and before any proxy record subscribes.
         */
        override fun registrations() {
            this.activeDocument = this.jsObservable(propertyName = "activeDocument")
            this.activeDocumentContentUrl = this.jsObservable(propertyName = "activeDocumentContentUrl")
            this.machineDocuments = this.jsObservable(propertyName = "machineDocuments")
            this.machineManual = this.jsObservable(propertyName = "machineManual")
            this.machineSpareParts = this.jsObservable(propertyName = "machineSpareParts")
            

            // An anonymous TypeToken subclass keeps the full parameterized type
            // EMJSPostMessage<Document> at runtime despite erasure, so Gson can decode a message
            // into the right generic type. Each observable gets its own token.
            val typeA = object: TypeToken<EMJSPostMessage<com.cyrovel.apimodels.Document>>() {}.type
            this.activeDocument.isOptional = com.cyrovel.apimodels.Document::class.defaultType.isMarkedNullable
            this.activeDocument.isArray = com.cyrovel.apimodels.Document::class.java.isArray
            this.activeDocument.typeToken = typeA
            val typeB = object: TypeToken<EMJSPostMessage<com.cyrovel.MachineDocumentUrl>>() {}.type
            this.activeDocumentContentUrl.isOptional = com.cyrovel.MachineDocumentUrl::class.defaultType.isMarkedNullable
            this.activeDocumentContentUrl.isArray = com.cyrovel.MachineDocumentUrl::class.java.isArray
            this.activeDocumentContentUrl.typeToken = typeB
            // For machineDocuments the token carries List<Document>, so Gson decodes a JSON array
            // into a list of Document objects rather than into untyped maps.
            val typeC = object: TypeToken<EMJSPostMessage<kotlin.collections.List<com.cyrovel.apimodels.Document>>>() {}.type
            this.machineDocuments.isOptional = kotlin.collections.List::class.defaultType.isMarkedNullable
            this.machineDocuments.isArray = kotlin.collections.List::class.java.isArray
            this.machineDocuments.typeToken = typeC
            // The nullable Document in this token and in typeE yields the same Java type as the
            // non-null form, because Kotlin nullability is not part of the runtime type Gson sees.
            val typeD = object: TypeToken<EMJSPostMessage<com.cyrovel.apimodels.Document?>>() {}.type
            this.machineManual.isOptional = com.cyrovel.apimodels.Document::class.defaultType.isMarkedNullable
            this.machineManual.isArray = com.cyrovel.apimodels.Document::class.java.isArray
            this.machineManual.typeToken = typeD
            val typeE = object: TypeToken<EMJSPostMessage<com.cyrovel.apimodels.Document?>>() {}.type
            this.machineSpareParts.isOptional = com.cyrovel.apimodels.Document::class.defaultType.isMarkedNullable
            this.machineSpareParts.isArray = com.cyrovel.apimodels.Document::class.java.isArray
            this.machineSpareParts.typeToken = typeE
            
        }
        /**
         * Sets up, for one JS context, everything that lets it observe the five observables: for
         * each one a `next` callable, a subscribe handler and an unsubscribe handler. That makes
         * fifteen registrations, whose handles are all kept on one new DocumentsQueryProxyRecord.
         */
        override fun <ProxyType: EMJSContextProtocol> registerProxy(proxyCtx: ProxyType) {
            // The full JS path is recomputed on every call, including calls for an already
            // registered context that return on the next line. Every proxy record reads this path
            // when it builds `next` paths.
            this.singletonProxyInstanceJSFullPath = EMJSAppBridgeProxy_ROOT_PATH(this.singletonInstancePropName)
            
            // A second registerProxy for the same context does nothing more. Handlers are
            // therefore not registered twice for one context while its record is in the map.
            if (this.proxies[proxyCtx] != null) { return }
            @Suppress("UNCHECKED_CAST")
            val query = this as? InnerDocumentsQuery<ProxyType>
            if (query == null) { return }
            
            
            // The record is created before any registration because the handler lambdas below
            // capture it and call its subscribe and unsubscribe methods.
            val proxy = InnerDocumentsQuery.DocumentsQueryProxyRecord<ProxyType>(query)
            
            // Registers the activeDocument `next` function under "<full path>.activeDocument". The
            // single null optional argument only gives the call its shape; real values are passed
            // later in activeDocumentProxiedSubscribe.
            proxy.activeDocumentProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxy.parent.singletonProxyInstanceJSFullPath}.activeDocument",
                listOf(
                    EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?)
                )
            )
            // The handler ignores the message's three parameters and always subscribes this
            // context. Its name must stay identical to the string that proxyUnregistrations
            // removes, or the handler would stay registered after the context is unregistered.
            val AddedInnerDocumentsQueryActiveDocumentProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentProxiedSubscribe", handler = { _, _, _ -> proxy.activeDocumentProxiedSubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            // The handle is kept on the record, but teardown removes this handler by its name
            // string, not by this handle.
            proxy.activeDocumentProxiedSubscribeFunc = AddedInnerDocumentsQueryActiveDocumentProxiedSubscribe
            // Unsubscribe counterpart, keyed by the same context, so a JS unsubscribe message
            // removes exactly the subscription that the subscribe message added.
            val AddedInnerDocumentsQueryActiveDocumentProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentProxiedUnsubscribe", handler = { _, _, _ -> proxy.activeDocumentProxiedUnsubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.activeDocumentProxiedUnsubscribeFunc = AddedInnerDocumentsQueryActiveDocumentProxiedUnsubscribe
            // The same three steps are repeated for activeDocumentContentUrl, machineDocuments,
            // machineManual and machineSpareParts. Only the property path, the argument type and
            // the two handler names change.
            proxy.activeDocumentContentUrlProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxy.parent.singletonProxyInstanceJSFullPath}.activeDocumentContentUrl",
                listOf(
                    EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.MachineDocumentUrl?)
                )
            )
            val AddedInnerDocumentsQueryActiveDocumentContentUrlProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentContentUrlProxiedSubscribe", handler = { _, _, _ -> proxy.activeDocumentContentUrlProxiedSubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.activeDocumentContentUrlProxiedSubscribeFunc = AddedInnerDocumentsQueryActiveDocumentContentUrlProxiedSubscribe
            val AddedInnerDocumentsQueryActiveDocumentContentUrlProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentContentUrlProxiedUnsubscribe", handler = { _, _, _ -> proxy.activeDocumentContentUrlProxiedUnsubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.activeDocumentContentUrlProxiedUnsubscribeFunc = AddedInnerDocumentsQueryActiveDocumentContentUrlProxiedUnsubscribe
            // For machineDocuments the placeholder argument is a nullable list, matching the list
            // type its observable carries.
            proxy.machineDocumentsProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxy.parent.singletonProxyInstanceJSFullPath}.machineDocuments",
                listOf(
                    EMJSInvocationArgument.optionalObjectValue(null as kotlin.collections.List<com.cyrovel.apimodels.Document>?)
                )
            )
            val AddedInnerDocumentsQueryMachineDocumentsProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineDocumentsProxiedSubscribe", handler = { _, _, _ -> proxy.machineDocumentsProxiedSubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineDocumentsProxiedSubscribeFunc = AddedInnerDocumentsQueryMachineDocumentsProxiedSubscribe
            val AddedInnerDocumentsQueryMachineDocumentsProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineDocumentsProxiedUnsubscribe", handler = { _, _, _ -> proxy.machineDocumentsProxiedUnsubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineDocumentsProxiedUnsubscribeFunc = AddedInnerDocumentsQueryMachineDocumentsProxiedUnsubscribe
            proxy.machineManualProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxy.parent.singletonProxyInstanceJSFullPath}.machineManual",
                listOf(
                    EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?)
                )
            )
            val AddedInnerDocumentsQueryMachineManualProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineManualProxiedSubscribe", handler = { _, _, _ -> proxy.machineManualProxiedSubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineManualProxiedSubscribeFunc = AddedInnerDocumentsQueryMachineManualProxiedSubscribe
            val AddedInnerDocumentsQueryMachineManualProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineManualProxiedUnsubscribe", handler = { _, _, _ -> proxy.machineManualProxiedUnsubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineManualProxiedUnsubscribeFunc = AddedInnerDocumentsQueryMachineManualProxiedUnsubscribe
            proxy.machineSparePartsProxiedNextFunc = proxyCtx.registerCallableJS(
                "next",
                "${proxy.parent.singletonProxyInstanceJSFullPath}.machineSpareParts",
                listOf(
                    EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?)
                )
            )
            val AddedInnerDocumentsQueryMachineSparePartsProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineSparePartsProxiedSubscribe", handler = { _, _, _ -> proxy.machineSparePartsProxiedSubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineSparePartsProxiedSubscribeFunc = AddedInnerDocumentsQueryMachineSparePartsProxiedSubscribe
            val AddedInnerDocumentsQueryMachineSparePartsProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineSparePartsProxiedUnsubscribe", handler = { _, _, _ -> proxy.machineSparePartsProxiedUnsubscribe(proxyCtx) }, typeToken = msgTypeTok)
            }
            proxy.machineSparePartsProxiedUnsubscribeFunc = AddedInnerDocumentsQueryMachineSparePartsProxiedUnsubscribe
            
            // The record is stored only after all fifteen registrations have been made, so every
            // record in the map has all its lateinit handles assigned, which proxyUnregistrations
            // relies on.
            proxies[proxyCtx] = proxy
        }
        /**
         * Removes a context's registrations and forgets its record. For a context that was never
         * registered, or was already unregistered, it returns without doing anything.
         */
        override fun <ProxyType: EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType) {
            @Suppress("UNCHECKED_CAST")
            val proxy = this.proxies[proxyCtx] as? InnerDocumentsQuery.DocumentsQueryProxyRecord<ProxyType>
            if (proxy == null) { return }
            
            // Teardown runs while the entry still exists. Removing the entry afterwards lets a
            // later registerProxy register the same context again from scratch.
            proxy.proxyUnregistrations(proxyCtx)
            proxies.remove(proxyCtx)
        }
        /**
         * Per-context record holding one context's JS handles. It turns that context's subscribe
         * and unsubscribe messages into subscriptions on the parent's observables. All records
         * share one parent; each record holds only its own handles.
         */
        open class DocumentsQueryProxyRecord<ProxyType: EMJSContextProtocol>(parent: InnerDocumentsQuery<ProxyType>) {
            /**
             * Every subscribe and unsubscribe method goes through this parent, and
             * proxyRegistrations reads its JS full path.
             */
            var parent: InnerDocumentsQuery<ProxyType> = parent
            
            
            
            /******************************************* ACTIVEDOCUMENT PROXY *******************************************/
            /**
             * The JS `next` function that receives new values.
             */
            open lateinit var activeDocumentProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            /**
             * Handles of the subscribe and unsubscribe post-message handlers for activeDocument.
             * registerProxy or proxyRegistrations sets them; proxyUnregistrations removes the
             * handlers by name instead.
             */
            open lateinit var activeDocumentProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var activeDocumentProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * The proxy subscribe closure.
             */
            open fun activeDocumentProxiedSubscribe(proxyCtx: ProxyType) {
                // The `next` function is read once here, so this subscription keeps forwarding to
                // it even if proxyRegistrations later replaces the field.
                val nextFunc = this.activeDocumentProxiedNextFunc
                // The context itself is the listener key, so the unsubscribe handler and
                // proxyUnregistrations can remove this subscription. Each new value, including
                // null, is forwarded to JS `next`, with no completion callback.
                this.parent.activeDocument.subscribe(proxyCtx) { newValue, _ ->
                    nextFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(newValue)), null)
                }
            }

            /**
             * The proxy unsubscribe closure.
             */
            open fun activeDocumentProxiedUnsubscribe(proxyCtx: ProxyType) {
                // Removes only the subscription keyed by this context. Subscriptions of other
                // contexts and of the facade stay in place.
                this.parent.activeDocument.unsubscribe(proxyCtx)
            }
            
            
            /**************************************** ACTIVEDOCUMENTCONTENTURL PROXY ****************************************/
            /**
             * The JS `next` function that receives new values.
             */
            open lateinit var activeDocumentContentUrlProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var activeDocumentContentUrlProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var activeDocumentContentUrlProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * The proxy subscribe closure.
             */
            open fun activeDocumentContentUrlProxiedSubscribe(proxyCtx: ProxyType) {
                // The current `next` function is captured the same way as in
                // activeDocumentProxiedSubscribe. Each MachineDocumentUrl value, or null, is
                // passed as one optional argument.
                val nextFunc = this.activeDocumentContentUrlProxiedNextFunc
                this.parent.activeDocumentContentUrl.subscribe(proxyCtx) { newValue, _ ->
                    nextFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(newValue)), null)
                }
            }

            /**
             * The proxy unsubscribe closure.
             */
            open fun activeDocumentContentUrlProxiedUnsubscribe(proxyCtx: ProxyType) {
                // Keyed by the context, exactly like the subscription made in
                // activeDocumentContentUrlProxiedSubscribe.
                this.parent.activeDocumentContentUrl.unsubscribe(proxyCtx)
            }
            
            
            /****************************************** MACHINEDOCUMENTS PROXY ******************************************/
            /**
             * The JS `next` function that receives new values.
             */
            open lateinit var machineDocumentsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var machineDocumentsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var machineDocumentsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * The proxy subscribe closure.
             */
            open fun machineDocumentsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.machineDocumentsProxiedNextFunc
                // The list is forwarded whole, as one argument per change, not as one call per
                // element.
                this.parent.machineDocuments.subscribe(proxyCtx) { newValue, _ ->
                    nextFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(newValue)), null)
                }
            }

            /**
             * The proxy unsubscribe closure.
             */
            open fun machineDocumentsProxiedUnsubscribe(proxyCtx: ProxyType) {
                // Removes this context's machineDocuments subscription only; the JS `next`
                // function stays registered until proxyUnregistrations.
                this.parent.machineDocuments.unsubscribe(proxyCtx)
            }
            
            
            /***************************************** MACHINEMANUAL PROXY *****************************************/
            /**
             * The JS `next` function that receives new values.
             */
            open lateinit var machineManualProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var machineManualProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var machineManualProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * The proxy subscribe closure.
             */
            open fun machineManualProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.machineManualProxiedNextFunc
                // Same forwarding as for activeDocument. A missing manual arrives in JS as a null
                // argument.
                this.parent.machineManual.subscribe(proxyCtx) { newValue, _ ->
                    nextFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(newValue)), null)
                }
            }

            /**
             * The proxy unsubscribe closure.
             */
            open fun machineManualProxiedUnsubscribe(proxyCtx: ProxyType) {
                // Keyed by the context, matching machineManualProxiedSubscribe.
                this.parent.machineManual.unsubscribe(proxyCtx)
            }
            
            
            /**************************************** MACHINESPAREPARTS PROXY ****************************************/
            /**
             * The JS `next` function that receives new values.
             */
            open lateinit var machineSparePartsProxiedNextFunc: EMJSCallableJSFunction<EMJSVoidReturn>
            open lateinit var machineSparePartsProxiedSubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>
            open lateinit var machineSparePartsProxiedUnsubscribeFunc: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage>

            /**
             * The proxy subscribe closure.
             */
            open fun machineSparePartsProxiedSubscribe(proxyCtx: ProxyType) {
                val nextFunc = this.machineSparePartsProxiedNextFunc
                // Same forwarding as for activeDocument. A missing spare parts document arrives in
                // JS as a null argument.
                this.parent.machineSpareParts.subscribe(proxyCtx) { newValue, _ ->
                    nextFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(newValue)), null)
                }
            }

            /**
             * The proxy unsubscribe closure.
             */
            open fun machineSparePartsProxiedUnsubscribe(proxyCtx: ProxyType) {
                // Keyed by the context, matching machineSparePartsProxiedSubscribe.
                this.parent.machineSpareParts.unsubscribe(proxyCtx)
            }
            
            
            
            
            
            
            /**
             * Registers all fifteen entries for a context on this record, overwriting the five
             * `next` handles and the ten handler handles; the handlers call this record's own
             * methods. The `next` paths come from parent.singletonProxyInstanceJSFullPath, so
             * registerProxy must already have set that path. The handler names equal the ones used
             * by registerProxy and removed by proxyUnregistrations.
             */
            fun proxyRegistrations(proxyCtx: ProxyType) {
                this.activeDocumentProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next", "${this.parent.singletonProxyInstanceJSFullPath}.activeDocument",
                    listOf(EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?))
                )
                // Subscribe handler for activeDocument, under the same name that
                // proxyUnregistrations removes.
                val ActiveDocumentProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentProxiedSubscribe", { _, _, _ -> activeDocumentProxiedSubscribe(proxyCtx) }, msgTypeTok)
                }
                this.activeDocumentProxiedSubscribeFunc = ActiveDocumentProxiedSubscribe
                val ActiveDocumentProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentProxiedUnsubscribe", { _, _, _ -> activeDocumentProxiedUnsubscribe(proxyCtx) }, msgTypeTok)
                }
                this.activeDocumentProxiedUnsubscribeFunc = ActiveDocumentProxiedUnsubscribe
                this.activeDocumentContentUrlProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next", "${this.parent.singletonProxyInstanceJSFullPath}.activeDocumentContentUrl",
                    listOf(EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.MachineDocumentUrl?))
                )
                val ActiveDocumentContentUrlProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentContentUrlProxiedSubscribe", { _, _, _ -> activeDocumentContentUrlProxiedSubscribe(proxyCtx) }, msgTypeTok)
                }
                this.activeDocumentContentUrlProxiedSubscribeFunc = ActiveDocumentContentUrlProxiedSubscribe
                val ActiveDocumentContentUrlProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryActiveDocumentContentUrlProxiedUnsubscribe", { _, _, _ -> activeDocumentContentUrlProxiedUnsubscribe(proxyCtx) }, msgTypeTok)
                }
                this.activeDocumentContentUrlProxiedUnsubscribeFunc = ActiveDocumentContentUrlProxiedUnsubscribe
                this.machineDocumentsProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next", "${this.parent.singletonProxyInstanceJSFullPath}.machineDocuments",
                    listOf(EMJSInvocationArgument.optionalObjectValue(null as kotlin.collections.List<com.cyrovel.apimodels.Document>?))
                )
                val MachineDocumentsProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineDocumentsProxiedSubscribe", { _, _, _ -> machineDocumentsProxiedSubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineDocumentsProxiedSubscribeFunc = MachineDocumentsProxiedSubscribe
                val MachineDocumentsProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineDocumentsProxiedUnsubscribe", { _, _, _ -> machineDocumentsProxiedUnsubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineDocumentsProxiedUnsubscribeFunc = MachineDocumentsProxiedUnsubscribe
                this.machineManualProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next", "${this.parent.singletonProxyInstanceJSFullPath}.machineManual",
                    listOf(EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?))
                )
                val MachineManualProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineManualProxiedSubscribe", { _, _, _ -> machineManualProxiedSubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineManualProxiedSubscribeFunc = MachineManualProxiedSubscribe
                val MachineManualProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineManualProxiedUnsubscribe", { _, _, _ -> machineManualProxiedUnsubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineManualProxiedUnsubscribeFunc = MachineManualProxiedUnsubscribe
                this.machineSparePartsProxiedNextFunc = proxyCtx.registerCallableJS(
                    "next", "${this.parent.singletonProxyInstanceJSFullPath}.machineSpareParts",
                    listOf(EMJSInvocationArgument.optionalObjectValue(null as com.cyrovel.apimodels.Document?))
                )
                val MachineSparePartsProxiedSubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineSparePartsProxiedSubscribe", { _, _, _ -> machineSparePartsProxiedSubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineSparePartsProxiedSubscribeFunc = MachineSparePartsProxiedSubscribe
                val MachineSparePartsProxiedUnsubscribe: EMJSPostMessageClosure<EMJSQuerySubscriptionMessage> = run {
                    val msgTypeTok = object: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}.type
                    proxyCtx.registerClosurePostMessageHandler("DocumentsQueryMachineSparePartsProxiedUnsubscribe", { _, _, _ -> machineSparePartsProxiedUnsubscribe(proxyCtx) }, msgTypeTok)
                }
                this.machineSparePartsProxiedUnsubscribeFunc = MachineSparePartsProxiedUnsubscribe
                
            }
            /**
             * Tears down a context in five groups, one per observable: first the subscription,
             * then the `next` callable, then both handlers by name. Unsubscribing first means no
             * later value is sent to a callable that has already been removed. Every lateinit
             * handle is read here, so calling this on a record that was never fully registered
             * throws.
             */
            open fun proxyUnregistrations(proxyCtx: ProxyType) {
                this.activeDocumentProxiedUnsubscribe(proxyCtx)
                // The `next` callable is removed by its handle, whereas the two handlers below are
                // removed by their name strings.
                proxyCtx.removeCallableFunction(this.activeDocumentProxiedNextFunc)
                proxyCtx.remove("DocumentsQueryActiveDocumentProxiedSubscribe")
                proxyCtx.remove("DocumentsQueryActiveDocumentProxiedUnsubscribe")
                this.activeDocumentContentUrlProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.activeDocumentContentUrlProxiedNextFunc)
                proxyCtx.remove("DocumentsQueryActiveDocumentContentUrlProxiedSubscribe")
                proxyCtx.remove("DocumentsQueryActiveDocumentContentUrlProxiedUnsubscribe")
                this.machineDocumentsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.machineDocumentsProxiedNextFunc)
                proxyCtx.remove("DocumentsQueryMachineDocumentsProxiedSubscribe")
                proxyCtx.remove("DocumentsQueryMachineDocumentsProxiedUnsubscribe")
                this.machineManualProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.machineManualProxiedNextFunc)
                proxyCtx.remove("DocumentsQueryMachineManualProxiedSubscribe")
                proxyCtx.remove("DocumentsQueryMachineManualProxiedUnsubscribe")
                this.machineSparePartsProxiedUnsubscribe(proxyCtx)
                proxyCtx.removeCallableFunction(this.machineSparePartsProxiedNextFunc)
                proxyCtx.remove("DocumentsQueryMachineSparePartsProxiedSubscribe")
                proxyCtx.remove("DocumentsQueryMachineSparePartsProxiedUnsubscribe")
                
            }
        }
    }

    companion object {
        /**
         * Created when the companion is first touched, for example by sharedQuery or by an
         * AppDocumentsQuery constructor. Every AppDocumentsQuery is linked to this instance's
         * query.
         */
        val shared: DocumentsQuery = DocumentsQuery()

        /**
         * Resets shared queries on the singleton access index, so that new queries are created on next access.
         */
        fun reset() { DocumentsQuerySingletonIndex.sharedQueries.clear() }

        /**
         * Returns queries keyed by a given listener type.
         * Ensures that queries are returned with the shared [shared] query underneath.
         */
        inline fun <reified ListenerType: Any> sharedQuery(forListener: ListenerType): AppDocumentsQuery<ListenerType> {
            // Only the static type argument decides the key, not the runtime class of forListener,
            // and the package is not part of the key. For example, a listener typed as
            // com.example.ManualScreen gives the key "ManualScreen".
            val listenerKey = ListenerType::class.java.simpleName
            // The index is shared by all listener types. A missing key yields null and falls
            // through to creating a new query.
            val indexRef = DocumentsQuerySingletonIndex.sharedQueries[listenerKey]
            @Suppress("UNCHECKED_CAST")
            val query = indexRef as? AppDocumentsQuery<ListenerType>
            if (query != null) { return query }
            // On a miss, or after reset() has cleared the index, a new query is created and
            // indexed. Later calls with the same listener type then get this same instance.
            val newQuery = AppDocumentsQuery<ListenerType>()
            DocumentsQuerySingletonIndex.sharedQueries[listenerKey] = newQuery
            return newQuery
        }
    }
}
