package com.welsarix.context

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.functions.EMJSCallableFunctionManager
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.observables.EMJSObservableManager
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerRecord
import com.welsarix.invocations.postmessageapi.webview.EMJSWebViewPostMessageHandlerManager
import com.welsarix.scripts.EMJSUserScript
import com.welsarix.utils.GsonUtils

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSError
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

import timber.log.Timber

open class EMJSWebViewContext (
    name: String,
    webView: WebView,
    applicationCtx: Context,
    applicationActivity: Activity,
    assets: AssetManager
) : EMJSContextBase() {

    /// Note: this is only used to construct JSError instances - any changes here
    /// will not produce observable effects in the javascript runtime.
    val dummyCtx = JSContext()
    var exc: JSError? = null

    lateinit var exceptionHandler: JSContext.IJSExceptionHandler
    /// manages registration of callable js functions
    lateinit var callableFunctionManager: EMJSCallableFunctionManager

    /// manages registration of observable js object properties
    lateinit var observableManager: EMJSObservableManager

    /// manages user message injection delegates
    lateinit var messageHandlerManager: EMJSWebViewPostMessageHandlerManager

    open var webView: WeakReference<WebView>? = null
    private var isRunning = true
    var applicationActivity: WeakReference<Activity>? = null
    private var assets: WeakReference<AssetManager>? = null

    init {
        this.applicationActivity = WeakReference(applicationActivity)
        this.contextIdentifier = name
        this.assets = WeakReference(assets)
        this.webView = WeakReference(webView)
        this.webView?.get()?.getSettings()?.setJavaScriptEnabled(true)
        this.webView?.get()?.getSettings()?.allowContentAccess = true
        this.webView?.get()?.getSettings()?.allowFileAccess = true
        // Pages loaded from files may read app files and content URIs, but they cannot make
        // cross-origin or file-to-file requests.
        this.webView?.get()?.getSettings()?.allowFileAccessFromFileURLs = false
        this.webView?.get()?.getSettings()?.allowUniversalAccessFromFileURLs = false
        this.webView?.get()?.getSettings()?.setDatabaseEnabled(true)
        this.webView?.get()?.getSettings()?.setDomStorageEnabled(true)
        // Gives scripts a `global` alias for the window object. This call is queued before any
        // page is loaded, and a later `loadDataWithBaseURL` replaces the page along with its
        // globals.
        this.webView?.get()?.evaluateJavascript("global = this; global.window = window;") {}
        // The managers are given weak references to this context so that they and the context do
        // not hold each other in a cycle.
        this.messageHandlerManager =  EMJSWebViewPostMessageHandlerManager(WeakReference(this))
        this.observableManager = EMJSObservableManager(WeakReference(this))
        this.callableFunctionManager = EMJSCallableFunctionManager(WeakReference(this))
    }

    /// Stops any further scripts from being run in this context.
    fun tearDown() {
        isRunning = false
    }

    open fun isReady() {
        // The event listener and `isEMJSContextReady` let page code that starts before or after
        // this signal both observe readiness. The result of the call is ignored.
        this.let { runAsync<Any>(
            """
            (function (){
                console.log("fire isReady event");
                window.onerror = function (msg, url, line) {
                    console.log("uncaught js exception: " + msg);
                };
                window.isEMJSContextReady = true;
                window.dispatchEvent(
                    new Event("EMJSContextIsReady")
                );
            })()
            """,
            {_, b ->
            },
            object : TypeToken<Any>() {}.type
        ) }
    }

    override fun add(userScript: EMJSUserScript, callback: () -> Unit) {
        // A weak reference is used so that the closures below do not keep this context alive.
        val context = WeakReference(this)

        val scriptIdentifier = userScript.identifier

        /// already exists - don't add it again
        if (scriptExists(scriptIdentifier)) {
            Timber.d("script with identifier already exists: `$scriptIdentifier`")
            return
        }

        val scriptType = userScript.scriptType
        when (scriptType) {
            /// evaluates a string of javascript source.
            is EMJSUserScript.EMJSScriptType.JSString -> {
                // The script is recorded before it is evaluated, so a later call with the same
                // identifier is skipped even if this evaluation fails.
                this.userScripts[scriptIdentifier] = userScript
                var utf8String: String;
                utf8String = scriptType.script
                this.webView?.get()?.evaluateJavascript(utf8String) {
                    callback()
                }
            }
            /// Loads a javascript file from the app's assets, wrapped in a try/catch
            /// that logs any exception thrown while loading it.
            is EMJSUserScript.EMJSScriptType.JSFile -> {
                this.userScripts[scriptIdentifier] = userScript
                val urlString = scriptType.url
                // Throws if the asset cannot be opened. If the asset manager has been collected,
                // `jsUTF8String` is null and the literal text "null" is inlined into the wrapper.
                val jsBytes = this.assets?.get()?.open(urlString)?.readBytes()
                // Decoded with the platform default charset, which is UTF-8 on Android.
                val jsUTF8String = jsBytes?.let { String(it) }
                // The try/catch catches only runtime errors. A syntax error in the file makes the
                // whole wrapper fail to parse, and then nothing is logged here.
                var trimmedScript = """
                    try {
                        $jsUTF8String
                    } catch (err) {
                        console.log("threw exception loading user script " + err.toString());
                        console.log("stacktrace: " + err.stack);
                    }
                """.trimMargin()

                this.webView?.get()?.evaluateJavascript(trimmedScript) {
                    callback()
                }
            }
            is EMJSUserScript.EMJSScriptType.htmlFile -> {
                /// The temporary WebViewClient is cleared once the page has finished
                /// loading, so that the garbage collector can release its references.
                val htmlFileUrl = scriptType.url
                val javascriptSource = scriptType.injectionJS

                val jsBytes = this.assets?.get()?.open(htmlFileUrl)?.readBytes()
                val htmlString = jsBytes?.let { String(it) }

                // Requires the asset to contain the literal "<body>". If it does not, `get(1)`
                // throws. If the asset is missing, `open` throws or `!!` fails. Only the first two
                // parts are kept, so any later "<body>" occurrence and the text after it are lost.
                val splitHtml = htmlString!!.split("<body>")
                val headString = splitHtml.get(0)
                val bodyString = splitHtml.get(1)
                val injectionBody = bodyString
                // Puts `<body>` back, followed immediately by the injection script, so the
                // injected code runs before the original body markup is parsed.
                val injectionHead = headString + """
                        <body>
                        <script>$javascriptSource</script>
                    """.trimIndent()
                val injectionHtml = (injectionHead + injectionBody)
                this.userScripts[scriptIdentifier] = userScript

                // Strips the file name so that relative links resolve against the asset's folder;
                // for example, "dist/chart/index.html" becomes "dist/chart/".
                val baseUrl = htmlFileUrl.replaceAfterLast("/", "")
                this.webView?.get()?.loadDataWithBaseURL(
                    "file:///android_asset/$baseUrl",
                    injectionHtml,
                    null,
                    null,
                    null
                )

                // The client is set after `loadDataWithBaseURL`. It replaces any client already on
                // the WebView, and it removes itself after the first page finishes loading.
                this.webView?.get()?.setWebViewClient(object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        callback()
                        // The context is reached through a weak reference so that the client does
                        // not keep this context alive.
                        val ctxUnwrapped = context.get()
                        var webViewUnwrapped = ctxUnwrapped?.webView?.get()
                        /// delegate is invalid now, clear up memory
                        webViewUnwrapped?.setWebViewClient(null)
                    }
                })
            }
            is EMJSUserScript.EMJSScriptType.htmlString -> {
                val html = scriptType.html

                this.userScripts[scriptIdentifier] = userScript
                // Relative URLs in `html` always resolve against this fixed asset folder.
                this.webView?.get()?.loadDataWithBaseURL(
                    "file:///android_asset/dist/android-chart/",
                    html,
                    null,
                    null,
                    null
                )
                // This client is replaced on every load and clears itself once the page has
                // finished loading.
                this.webView?.get()?.setWebViewClient(object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        callback()
                        val ctxUnwrapped = context.get()
                        var webViewUnwrapped = ctxUnwrapped?.webView?.get()
                        /// delegate is invalid now, clear up memory
                        webViewUnwrapped?.setWebViewClient(null)
                    }
                })
            }
            else -> {}
        }
    }

    override fun <HandlerResultType> registerCallableJS(
        functionName: String,
        keyPath: String,
        argumentSignature: List<EMJSInvocationArgument<*>>) :
            EMJSCallableJSFunction<HandlerResultType> {
        return EMJSCallableJSFunction(functionName, keyPath, argumentSignature, this)
    }

    override fun <HandlerResultType, ListenerType> registerObservableJS(
        propertyName: String,
        keyPath: String
    ): EMJSObservable<HandlerResultType, ListenerType> {
        // `this` is passed again even though the manager already holds a weak reference to this
        // context.
        return this.observableManager.addObservable(this, propertyName, keyPath)
    }

    override fun <HandlerResultType, ListenerType> removeObservable(
        observable: EMJSObservable<HandlerResultType, ListenerType>
    ) {
        Timber.d("removeObservable(_:) not implemented")
    }

    /// Registers a new message with the bridge, with a delegate callback
    ///
    /// - Parameters:
    ///   - handler: an `EMJSPostMessageHandlerDelegate`, which will
    ///     handle results from the message handle once the bridge receives it
    ///   - identifier: the name of the message to handle from within userScript
    /// - Returns: an EMJSPostMessageHandlerRecord instance, which represents the unique bridge
    /// between userscript and the application runtime, initialized with the parameters
    /// provided
    override fun <HandlerResultType> registerPostMessageHandler(
        handler: EMJSPostMessageHandlerDelegate,
        identifier: String,
        typeToken: Type):
            EMJSPostMessageHandlerRecord<HandlerResultType>? {
        return this.messageHandlerManager.registerPostMessageHandler(handler, identifier, typeToken)
    }

    /// Registers a new message with the bridge, with a closure callback
    ///
    /// - Parameters:
    ///   - identifier: the name of the message to handle from within userScript
    ///   - handler:    a closure which will handle results from the message handle
    ///                 once the bridge receives it
    /// - Returns: an EMJSPostMessageClosure instance, which represents the unique
    /// bridge between userscript and the application runtime, initialized with
    /// the parameters provided
    override fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type):
            EMJSPostMessageClosure<HandlerResultType> {
        return this.messageHandlerManager.registerClosurePostMessageHandler(
            identifier, handler, typeToken
        )
    }

    /// Removes a post message closure
    ///
    /// - Parameters:
    ///   - messageHandler: the bridge handle to remove
    override fun <HandlerResultType> remove(messageHandler: EMJSPostMessageClosure<HandlerResultType>) {
        // Handlers are removed by identifier, so any other registration that shares the identifier
        // is removed as well.
        this.messageHandlerManager.remove(messageHandler.identifier)
    }

    /// Removing user scripts is not supported; does nothing.
    override fun remove(identifier: String) {}

    /// Removing callable js functions is not supported; does nothing.
    override fun <HandlerResultType> removeCallableFunction(
        functionHandle: EMJSCallableJSFunction<HandlerResultType>) {
    }

    override fun <ReturnType> runAsync(
        script: String,
        complete: (ReturnType?, JSError?) -> Unit,
        returnTypeToken: Type?
    ){
        // The weak reference lets this context be collected while an evaluation is still pending.
        val context = WeakReference(this)
        this.runAsyncWithEMJSError(script, { result: ReturnType?, error: EMJSError? ->
            var errorReplaced: JSError? = null
            if (error != null) {
                val ctxUnwrapped = context.get()
                // `error.message.orEmpty()` turns a null message into an empty string. `dummyCtx`
                // is null if this context has been collected.
                errorReplaced = JSError(
                    ctxUnwrapped?.dummyCtx,
                    error.message.orEmpty()
                )
            }
            complete(result, errorReplaced)
        }, returnTypeToken)
    }

    override fun <ReturnType>runAsyncWithEMJSError(
        script: String,
        complete: (ReturnType?, EMJSError?) -> Unit,
        returnTypeToken: Type?
    ){
        // Once `tearDown()` has run, scripts are dropped here and `complete` is never called, so
        // callers that wait for a result must not rely on a callback after teardown.
        if (!isRunning) {
            return
        }

        val functionBase = """
            $script
            """.trimMargin()
        val context = WeakReference(this)
        val activity = this.applicationActivity?.get()
        // Does nothing when the activity reference is empty or the activity has been collected, so
        // in that case `complete` is never called.
        activity?.runOnUiThread {
            try {
                // `evaluateJavascript` hands its result to the callback as a JSON-encoded string;
                // for example, a script that returns 3 yields "3", and one that returns nothing
                // yields "null".
                context?.get()?.webView?.get()?.evaluateJavascript(functionBase) { result ->

                    val gson = GsonBuilder().registerTypeAdapter(LocalDateTime::class.java,
                        object : JsonDeserializer<LocalDateTime> {
                            override fun deserialize(json: JsonElement, type: Type,
                                                     jsonDeserializationContext: JsonDeserializationContext): LocalDateTime {

                                val jsonString: String = json.asJsonPrimitive.asString
                                // Expects an ISO zoned timestamp such as "2020-01-01T10:00:00Z"
                                // and keeps the local date and time without the zone. A string
                                // with no offset makes `parse` throw.
                                return ZonedDateTime.parse(jsonString).toLocalDateTime()
                            }

                        }).create()

                    // The token that was passed in is preferred because `ReturnType` is not
                    // reified. The fallback `TypeToken<ReturnType>` captures only the type
                    // variable and not a concrete type.
                    if (returnTypeToken != null) {
                        complete(GsonUtils.toKotlinObject(returnTypeToken, result), null)
                    } else {
                        val gsonKt  = object : TypeToken<ReturnType>(){}.type
                        complete(GsonUtils.toKotlinObject(gsonKt, result), null)
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown while the script is being submitted on the UI thread
                // reach this point. Exceptions thrown inside the evaluation callback, such as a
                // failed Gson conversion, are not caught here.
                complete(null, EMJSError(e.message, "", "", e.stackTraceToString()))
            }
        }
    }
}
