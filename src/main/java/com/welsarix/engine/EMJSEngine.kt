/*
 * Wraps a JavaScript context behind one engine object that runs scripts, adds user scripts and
 * routes JS log messages to Timber. The first constructor copies a bundle from assets and starts a
 * node service; when it reports "ready", setup() swaps in a context built on the service's
 * JSContext and then fires didStart. The web view constructor adopts a given context and fires
 * didStart on the UI thread one second later. runSync, runAsync and add all forward to whichever
 * context is current.
 */
package com.welsarix.engine

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import com.welsarix.context.EMJSContextBase
import com.welsarix.context.EMJSJavaScriptCoreContext
import com.welsarix.context.EMJSLiquidService
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.errors.EMJSErrorMessage
import com.welsarix.errors.SHARED_INSTANCE_UNSET
import com.welsarix.logger.EMJSDebugLogger
import com.welsarix.scripts.EMJSUserScript
import com.welsarix.utils.FileUtils
import java.io.IOException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSError
import org.liquidplayer.service.MicroService
import timber.log.Timber

/**
 * Listens to its own node service, so onStart and onError are called back on this engine.
 */
class EMJSEngine : EMJSEngineProtocol, EMJSDebugLogger, MicroService.ServiceStartListener, MicroService.ServiceErrorListener   {
    var context: EMJSContextBase? = null

    /**
     * These stay uninitialized when the constructor receives null, and reading them then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var assets: AssetManager
    lateinit var applicationCtx: Context
    /**
     * Baseline for the JS_INIT timing logs; each constructor resets it to the moment of
     * construction.
     */
    internal var engineStartTime: Date = Calendar.getInstance().time

    enum class EMJSEngineType {
        Unset,
        WKWebView,
        JSCCore,
        Custom;

        /**
         * Each enum constant is a single instance, so setting this on one constant changes it
         * everywhere that constant is used.
         */
        var customTypeName: String = ""
    }
    var engineType: EMJSEngineType = EMJSEngineType.Unset
    var engineIdentifier: String = "Unset"
    /**
     * Must be assigned before the engine starts: the node path calls it from an IO coroutine, the
     * web view path from the UI thread.
     */
    var didStart: (() -> Unit)? = null
    var config: EMJSEngineConfig = EMJSEngineConfig()


    companion object {
        // Public and mutable, so assigning it directly skips the "Shared" renaming done by
        // setSharedEngine.
        var _shared: EMJSEngine? = null

        /**
         * Returns the shared EMJSEngine instance.
         */
        val shared: EMJSEngine
            get() {
                if (_shared == null) {
                    _shared?.fatalJSError(
                        _shared?.context?.contextIdentifier ?: "",
                        EMJSErrorMessage.SHARED_INSTANCE_UNSET,
                        null
                    )
                }
                // The !! throws when neither initSharedEngine nor setSharedEngine has run.
                return _shared!!
            }


        @Throws(IOException::class)
        fun initSharedEngine(engineType:EMJSEngineType){
            // Passes a null Context and AssetManager, so the engine starts with no context and no
            // node service.
            _shared = EMJSEngine("Shared", engineType,  null, null)
        }
        // Replaces any earlier shared engine and overwrites the given engine's identifier with
        // "Shared".
        fun setSharedEngine(engine: EMJSEngine){
            engine.engineIdentifier = "Shared"
            this._shared = engine
        }

    }



    /**
     * Only initialized when the first constructor gets a non-null Context; setup() reads it.
     */
    lateinit var nodeService: EMJSLiquidService

    /**
     * A null Context skips starting the node service. The initial context is only created when
     * both the Context and the AssetManager are non-null.
     */
    @Throws(IOException::class)
    constructor(name: String,  engineType: EMJSEngineType, applicationCtx: Context?, assets: AssetManager?, config: EMJSEngineConfig? = null){
        engineStartTime = Calendar.getInstance().time
        assets?.let {
            this.assets = it
        }
        applicationCtx?.let {
            this.applicationCtx = it
        }
        this.engineType = engineType
        this.engineIdentifier = name

        config?.let {
            this.config = it
        }

        when(engineType){
            EMJSEngineType.JSCCore -> {
            }
            else -> {

            }
        }
        applicationCtx?.let {
            // The node service loads the bundle by file URI, so copy it out of the assets first
            val asset = it.assets.open("liquid.bundle.js");
            val dest = java.io.File(it.getFilesDir(), "liquid.bundle.js");
            FileUtils.copyStreamToFile(asset, dest);

            val url = dest.toURI()

            // The engine is passed as both start and error listener, so onStart later triggers the
            // ready listener that calls setup().
            nodeService = EMJSLiquidService(this.applicationCtx, url, this, this )
            nodeService.start()

            // Elapsed milliseconds divided by 1000 with integer division, so 2,500 ms logs 2.
            Timber.i("JS_INIT: TIME TO COPY JS BUNDLE Bytes:  " + (Calendar.getInstance().time.time - engineStartTime.time) / 1000)
        }

        if (applicationCtx != null && assets != null) {
            // This interim context has an empty identifier and its own fresh JSContext, separate
            // from the node service; for JSCCore, setup() replaces it.
            context = EMJSJavaScriptCoreContext("", JSContext(), applicationCtx, assets, this)
        }
    }

    constructor(name: String, webViewContext: EMJSWebViewContext,  applicationCtx: Context?, applicationActivity: Activity,
    assets: AssetManager?, config: EMJSEngineConfig? = null ) {
        engineStartTime = Calendar.getInstance().time
        assets?.let {
            this.assets = it
        }
        applicationCtx?.let {
            this.applicationCtx = it
        }
        this.engineType = EMJSEngineType.WKWebView
        this.engineIdentifier = name
        config?.let {
            this.config = it
        }
        // The web view context becomes the current context at once, and no node service is started
        // on this path.
        this.context = webViewContext as EMJSContextBase

        // The one-second delay is fixed; nothing else waits on the web view context before
        // didStart runs.
        GlobalScope.launch {
            delay(1000)
            applicationActivity.runOnUiThread {

                didStart?.invoke()
            }

        }

    }

    override fun onStart(service: MicroService) {
        Timber.i("JS_INIT: Node Started:  " + (Calendar.getInstance().time.time - engineStartTime.time) / 1000)
        // setup() runs each time the service emits "ready", rebuilding the context on every emit.
        service.addEventListener("ready", MicroService.EventListener { _, _, _ ->
            Timber.i("JS_INIT: Node Service Ready:  " + (Calendar.getInstance().time.time - engineStartTime.time) / 1000)
            setup()
        })
    }

    /**
     * Service errors are only printed, so the context stays as it was and didStart is not called
     * from here.
     */
    override fun onError(service: MicroService, error: Exception) {
        error.printStackTrace();
    }

    fun setup(){
        GlobalScope.launch {
            // Runs on Dispatchers.IO; only JSCCore swaps the context, yet didStart is invoked for
            // every engine type.
            withContext( Dispatchers.IO, block = {

                when(engineType){
                    EMJSEngineType.JSCCore -> {
                        Timber.i("JS_INIT: Context/Manager Setup STARTED:  " + (Calendar.getInstance().time.time - engineStartTime.time) / 1000)
                        val context = nodeService.jsContext
                        this@EMJSEngine.context = EMJSJavaScriptCoreContext(this@EMJSEngine.engineIdentifier, context, applicationCtx, assets)
                    }else -> {

                }

                }
                didStart?.invoke()
                Timber.i("JS_INIT: Node Service STARTED:  " + (Calendar.getInstance().time.time - engineStartTime.time) / 1000)

            })

        }



    }





    /**
     * An empty completion is passed, and the script is dropped when there is no context.
     */
    fun add(userScript: EMJSUserScript) {
        context?.add(userScript) {}
    }


    /**
     * Returns null when there is no context, which is distinct from a pair holding a null result.
     */
    override fun <ReturnType> runSync(script: String): Pair<ReturnType?, JSError?>? {
        return context?.runSync(script)
    }

    override fun <ReturnType> runAsync(script: String, complete: (ReturnType?, JSError?) -> Unit) {
        // With no context the script is not run and complete is never invoked.
        return context?.runAsync(script, complete) ?: run {

        }
    }

    /**
     * Only logs; it neither throws nor stops the context. Verbose mode adds engine and context
     * identifiers.
     */
    override fun fatalJSError(contextName: String, message: EMJSErrorMessage, error: JSError?) {
        if (config.jsLogsVerbose){
            Timber.d("""
                FATAL JS Error Log
                Engine Identifier:  `${engineIdentifier}`
                Context Identifier: `$contextName`

                message: ${message.message}
                ${error?.stack() ?: ""}
                """)

        }
        else {
            Timber.d("""
                FATAL JS Error Log: ${message.message}
                ${error?.stack() ?: ""}
                """)
        }
    }

    /**
     * Unlike fatalJSError, the JSError stack is not logged here, so error is unused.
     */
    override fun jsErrorLog(contextName: String, message: EMJSErrorMessage, error: JSError?) {
        if (config.jsLogsVerbose){
            Timber.d("""
                JS Error Log
                Engine Identifier:  `${engineIdentifier}`
                Context Identifier: `$contextName`

                ${message.message}
                """)
        }
        else {
            Timber.d("""
                JS Error Log: ${message.message}
                """)
        }
    }

    /**
     * Same layout as jsErrorLog, with only the message logged.
     */
    override fun jsDebugLog(contextName: String, message: EMJSErrorMessage) {
        if (config.jsLogsVerbose){
            Timber.d("""
                JS Debug Log
                Engine Identifier:  `${engineIdentifier}`
                Context Identifier: `$contextName`

                ${message.message}
                """)
        }
        else {
            Timber.d("""
                JS Debug Log: ${message.message}
                """)
        }
    }

    /**
     * Plain JS log output, with the same verbose switch as the other log methods.
     */
    override fun jsLog(contextName: String, message: EMJSErrorMessage) {
        if (config.jsLogsVerbose){
            Timber.d("""
                JS Log
                Engine Identifier:  `${engineIdentifier}`
                Context Identifier: `$contextName`

                ${message.message}
                """)
        }
        else {
            Timber.d("""
                JS Log: ${message.message}
                """)
        }
    }
}
