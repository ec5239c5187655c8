/*
 * Wraps a LiquidCore JSContext and implements the context protocol on top of it. Construction
 * stores the context, assets and logger, installs an exception handler, and creates four helper
 * managers that each hold only a weak reference back to this object. The register and remove
 * methods delegate straight to those managers. add loads user scripts either inline on the
 * caller's thread or from an asset file on an IO coroutine. runAsync evaluates a script through
 * runInBGThread and decodes the result with a type token. tearDown releases the managers and turns
 * runAsync into a no-op.
 */
package com.welsarix.context

import android.content.Context
import android.content.res.AssetManager

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.functions.EMJSCallableFunctionManager
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.observables.EMJSObservableManager
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerManager
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerRecord
import com.welsarix.scripts.EMJSUserScript
import com.welsarix.utils.GsonUtils

import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Calendar

import kotlin.text.Charsets
import kotlin.text.trimMargin

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.serializer

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSError

import timber.log.Timber

import kotlin.io.readBytes

class EMJSJavaScriptCoreContext(
    name: String,
    javascriptContext: JSContext,
    applicationCtx: Context,
    assets: AssetManager,
    debugLogger: Any? = null
) : EMJSContextBase() {

    /**
     * Every runAsync completion is handed whatever this field holds at that moment; only the
     * handler from resetExceptionHandler writes it.
     */
    var exc: JSError? = null
    lateinit var exceptionHandler: JSContext.IJSExceptionHandler
    lateinit var jsContext: JSContext
    /**
     * Cleared by tearDown; once false, runAsync returns without ever calling complete.
     */
    private var isRunning = true

    internal lateinit var assets: AssetManager

    lateinit var nativeBOM: EMJSJavaScriptCoreContextBOM
    lateinit var messageHandlerManager: EMJSPostMessageHandlerManager
    lateinit var observableManager: EMJSObservableManager

    lateinit var callableFunctionManager: EMJSCallableFunctionManager

    init {
        contextIdentifier = name
        this.assets = assets

        // jsContext is lateinit, so it must be assigned before resetExceptionHandler calls
        // setExceptionHandler on it, or that call throws UninitializedPropertyAccessException.
        jsContext = javascriptContext
        this.debugLogger = debugLogger
        resetExceptionHandler()
        // Replaces the handler installed by resetExceptionHandler
        jsContext.setExceptionHandler { e ->
            Timber
                .d("JS Exception:" + "\n\n${e?.toString() ?: "no message "}")
        }

        // The managers get WeakReferences, so their back-references do not by themselves keep this
        // context reachable.
        nativeBOM = EMJSJavaScriptCoreContextBOM(WeakReference(this))
        messageHandlerManager = EMJSPostMessageHandlerManager(WeakReference(this))
        observableManager = EMJSObservableManager(WeakReference(this))
        callableFunctionManager = EMJSCallableFunctionManager(WeakReference(this))
    }

    /**
     * The managers are torn down before the exception handler is cleared. After this call, add
     * still works, but runAsync silently drops requests.
     */
    fun tearDown() {
        nativeBOM.tearDown()
        messageHandlerManager.tearDown(this)
        observableManager.tearDown(this)
        callableFunctionManager.tearDown(this)

        jsContext.clearExceptionHandler()


        debugLogger = null
        isRunning = false
    }

    private fun resetExceptionHandler() {
        jsContext.setExceptionHandler { e ->
            exc = e?.error
            Timber.d("resetExceptionHandler: JS Exception:" + "\n\nMessage: ${exc?.message() ?: "no message "}")
        }
    }

    override fun add(
        userScript: EMJSUserScript,
        callback: () -> Unit
    ) {
        val identifier = userScript.identifier
        // A duplicate identifier is logged and ignored, so the first registered script wins.
        if (super.scriptExists(identifier)) {
            Timber.d("Add Script: Script with identifier already exists: `$identifier`")
            return
        }

        // Only JSString and JSFile are handled; any other script type is neither stored nor
        // evaluated.
        when (userScript.scriptType) {
            is EMJSUserScript.EMJSScriptType.JSString -> {
                // String scripts are evaluated synchronously on the caller's thread under a
                // synthetic source name, for example identifier boot becomes
                // ./stringScripts/boot.js.
                userScripts[identifier] = userScript
                val script = (userScript.scriptType as EMJSUserScript.EMJSScriptType.JSString).script
                this.jsContext.evaluateScript(
                    script,
                    "./stringScripts/$identifier.js",
                    1
                )
            }
            is EMJSUserScript.EMJSScriptType.JSFile -> {
                // File scripts load asynchronously, so add returns before the file is evaluated.
                // The userScripts entry is written before the read and removed again if the read
                // fails.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        userScripts[identifier] = userScript
                        val url = (userScript.scriptType as EMJSUserScript.EMJSScriptType.JSFile).url

                        val start = Calendar.getInstance().time

                        // Reads the whole asset into memory as UTF-8; a missing asset is logged
                        // and the script is unregistered.
                        val str = try {
                            assets.open(url).readBytes().toString(Charsets.UTF_8)
                        } catch (e: IOException) {
                            userScripts.remove(identifier)
                            Timber.e(e, "Add Script: could not load `$url`")
                            return@withContext
                        }

                        val end = Calendar.getInstance().time
                        // Date.time is in milliseconds and the Long division truncates, so a 1500
                        // ms read logs 1 and anything under a second logs 0.
                        Timber.i("JS_INIT: TIME TO LOAD JS FILE Bytes:  " + (end.time - start.time)/1000)

                        // The file text is passed as a quoted string argument to eval, and any thrown
                        // error is caught and logged in JS instead of reaching Kotlin.
                        val script = """
                    try {
                        global.window.eval(${Json.encodeToString(String.serializer(), str)});
                    } catch (err) {
                        console.log("threw exception loading user script " + err.toString());
                        console.log("stacktrace: " + err.stack);
                    }
                """.trimMargin()
                        // Runs on the IO dispatcher thread, with the asset path as the source name
                        // reported in stack traces.
                        this@EMJSJavaScriptCoreContext.jsContext.evaluateScript(
                            script,
                            url,
                            1
                        )
                    }
                }
            }
            else -> {}
        }
    }

    override fun <HandlerResultType, ListenerType>registerObservableJS(
        propertyName: String,
        keyPath: String
    ): EMJSObservable<HandlerResultType, ListenerType> {
        // The manager receives this directly as well as the weak reference it was constructed
        // with.
        return observableManager.addObservable(this, propertyName, keyPath)
    }

    override fun <HandlerResultType, ListenerType> removeObservable(
        observable: EMJSObservable<HandlerResultType, ListenerType>
    ) {
        observableManager.remove(observable)
    }

    override fun <HandlerResultType> registerPostMessageHandler(
        handler: EMJSPostMessageHandlerDelegate,
        identifier: String,
        typeToken: Type
    ): EMJSPostMessageHandlerRecord<HandlerResultType> {
        return messageHandlerManager
            .registerPostMessageHandler(handler, identifier, typeToken)
    }

    override fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type
    ): EMJSPostMessageClosure<HandlerResultType> {
        return messageHandlerManager
            .registerClosurePostMessageHandler(identifier, handler, typeToken)
    }

    override fun <HandlerResultType> remove(
        messageHandler: EMJSPostMessageClosure<HandlerResultType>
    ) {
        // Removal goes only by identifier, so any handler registered under that identifier is
        // removed, not just this closure.
        remove(messageHandler.identifier)
    }

    override fun remove(identifier: String) {
        messageHandlerManager.remove(identifier)
    }

    override fun <ReturnType> runAsync(
        script: String,
        complete: (result: ReturnType?, error: JSError?) -> Unit,
        returnTypeToken: Type?
    ) {
        // No completion is delivered after tearDown, so callers waiting on complete are never
        // notified.
        if (!isRunning) return
        runInBGThread {
            // Json.encodeToString turns the script into a quoted, escaped JSON string literal,
            // which is also a valid JS string. For example, say "hi" becomes "say \"hi\"", so eval
            // receives the exact original text. Errors thrown by the script are logged in JS
            // instead of being raised.
            val valueGuard = """
                try {
                    global.window.eval(${Json.encodeToString(String.serializer(), script)});
                } catch (err) {
                    console.log("threw exception loading  " + err.toString());
                    console.log("stacktrace: " + err.stack);
                }
            """.trimMargin()
            // The value is the completion value of the try block, which is eval's result; for the
            // script 1+2 it is 3.
            val value = jsContext.evaluateScript(valueGuard, "dist/EMJSEntry.js", 200)
            // Decoding needs both a value and a token; the value's string form is parsed by
            // GsonUtils. For example, an Int token with value 3 parses "3" into 3, and a null
            // parse result falls back to complete(null, exc).
            if (value != null && returnTypeToken != null) {
                val it =
                    GsonUtils.toKotlinObject<ReturnType>(returnTypeToken, value.toString())
                        ?: return@runInBGThread complete(null, exc)

                return@runInBGThread complete(it, exc)
            }

            // Reached when the value or the token is null, so the caller receives only exc.
            return@runInBGThread complete(null, exc)
        }
    }
}

/**
 * Top-level constant in this package whose value is the same text as its name.
 */
const val functionCreationThread = "functionCreationThread"
