/*
 * Pushes native settings into a JavaScript context as globals. injectDebugFlags writes three flag
 * values onto window.global.debugFlags and only logs failures. injectEnvironmentConfig writes the
 * environment settings onto window, reports problems to the engine as fatal errors and signals
 * completion through a callback.
 */
package com.welsarix.bridge

import com.google.gson.reflect.TypeToken
import com.welsarix.config.DebugFlags
import com.welsarix.config.EnvironmentConfig
import com.welsarix.context.EMJSContextBase
import com.welsarix.engine.EMJSEngine
import com.welsarix.errors.EMJSErrorMessage
import org.liquidplayer.javascript.JSError
import timber.log.Timber

/**
 * Service to handle injection of global JS variables
 */
class JSBridgeVariableInjectionService(
    var debugFlags: DebugFlags,
    var envConfig: EnvironmentConfig? = null
) {

    fun injectDebugFlags(context: EMJSContextBase) {
        // Flag values are inserted unquoted, so they reach JS as their Kotlin string forms.
        // window.global.debugFlags must already exist, or the assignment throws and only the debug
        // log records it.
        context.runAsync("""
                        console.log("Injecting DebugFlags");
                        window.global.debugFlags.ObservableManager = ${debugFlags.getObservableManager()};
                        window.global.debugFlags.PostMessageManager = ${debugFlags.getPostMessageManager()};
                        window.global.debugFlags.ProxyBridge = ${debugFlags.getProxyBridge()};
                        
                    """, { _: Any?, error: JSError? ->
            if (error != null) {
                Timber.d("Error Injecting DebugFlags: ${error.message()}")
            }
        }, object : TypeToken<Any>() {}.type)
    }

    fun injectEnvironmentConfig(
        context: EMJSContextBase,
        jsEngine: EMJSEngine?,
        injectionComplete: () -> Unit
    ) {

        // Without a config the engine gets a fatal error, and injectionComplete is never called.
        if (envConfig == null) {
            jsEngine?.fatalJSError(context.contextIdentifier,
                EMJSErrorMessage("Environment Config is not set!"), null
            )
            return
        }
        // Each value is wrapped in double quotes, so every setting, IS_NATIVE_MOBILE included,
        // becomes a JS string.
        context.runAsync("""
                    console.log("Injecting Environment variables");
                    window.IS_NATIVE_MOBILE = "true";
                    window.API_BASEPATH = "${envConfig?.apiBasePath}";
                    window.WEB_BASE_URL = "${envConfig?.webBasePath}";
                    window.COGNITO_REGION = "${envConfig?.cognitoRegion}";
                    window.COGNITO_IDENTITY_POOL_ID = "${envConfig?.cognitoIdentityPoolId}";
                    window.COGNITO_WEB_CLIENT_ID = "${envConfig?.cognitoWebClientId}";
                    window.COGNITO_USER_POOL_ID = "${envConfig?.cognitoUserPoolId}";
                """, { _: Any?, error: JSError? ->
                    if (error != null) {
                        jsEngine?.fatalJSError(
                            context.contextIdentifier, EMJSErrorMessage("Error Injecting Variables"),
                            error
                        )
                    }
                    // Runs after any error has been reported, so callers are notified whether or
                    // not the script succeeded.
                    injectionComplete()
        }, object : TypeToken<Any>() {}.type)
    }
}
