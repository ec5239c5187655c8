package com.cyrovel

import android.content.pm.ApplicationInfo
import android.webkit.WebView
import com.google.gson.reflect.TypeToken
import com.welsarix.bridge.JSBridge
import com.welsarix.config.DebugFlags
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.errors.EMJSError
import com.welsarix.errors.EMJSErrorMessage
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.QueryProxyRegistryHandler
import com.welsarix.invocations.ServiceProxyRegistryHandler
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.scripts.EMJSUserScript
import com.cyrovel.queries.AccountNotificationSettingsQuery
import com.cyrovel.queries.CompanyQuery
import com.cyrovel.queries.DocumentsQuery
import com.cyrovel.queries.FormQuery
import com.cyrovel.queries.MachineQuery
import com.cyrovel.queries.MaintenanceDashboardQuery
import com.cyrovel.queries.NotificationQuery
import com.cyrovel.queries.OptimizationQuery
import com.cyrovel.queries.ServiceLogQuery
import com.cyrovel.queries.SessionQuery
import com.cyrovel.queries.SiteQuery
import com.cyrovel.queries.UtilityCostQuery
import com.cyrovel.services.OptimizationService
import com.cyrovel.services.SessionService
import java.lang.ref.WeakReference

class POJSBridge() : JSBridge() {

	companion object {
		/**
		 * Single shared bridge used by the chart setup and teardown below; it is a var, so code
		 * holding an older reference keeps the previous instance.
		 */
		var shared: POJSBridge = POJSBridge()
	}

	/**
	 * A new list is built on each read; every query exposed to the JavaScript side must be listed
	 * here or it cannot be reached.
	 */
	override val appQueries: kotlin.collections.List<QueryAppObservableRegistryHandler>
		get() = listOf<QueryAppObservableRegistryHandler>(
			CompanyQuery.shared       as QueryAppObservableRegistryHandler,
			FormQuery.shared          as QueryAppObservableRegistryHandler,
			MachineQuery.shared       as QueryAppObservableRegistryHandler,
			NotificationQuery.shared  as QueryAppObservableRegistryHandler,
			OptimizationQuery.shared  as QueryAppObservableRegistryHandler,
			SessionQuery.shared       as QueryAppObservableRegistryHandler,
			SiteQuery.shared          as QueryAppObservableRegistryHandler,
			UtilityCostQuery.shared   as QueryAppObservableRegistryHandler,
			ServiceLogQuery.shared    as QueryAppObservableRegistryHandler,
			DocumentsQuery.shared	  as QueryAppObservableRegistryHandler,
			AccountNotificationSettingsQuery.shared as QueryAppObservableRegistryHandler,
			MaintenanceDashboardQuery.shared as QueryAppObservableRegistryHandler
		)

	/**
	 * Only the session and optimization queries are proxied, matching the data the optimization
	 * chart asks for.
	 */
	override val proxiedQueries: List<QueryProxyRegistryHandler>
		get() = listOf<QueryProxyRegistryHandler>(
			SessionQuery.shared.query as QueryProxyRegistryHandler,
			OptimizationQuery.shared.query as QueryProxyRegistryHandler
		)

	/**
	 * The session and optimization services are proxied alongside their queries.
	 */
	override val proxiedServices: List<ServiceProxyRegistryHandler>
		get() = listOf<ServiceProxyRegistryHandler>(
			SessionService.sharedService as ServiceProxyRegistryHandler,
			OptimizationService.sharedService as ServiceProxyRegistryHandler
		)

	/**
	 * The JS debug logs of the observable manager, the post-message manager and the proxy bridge
	 * stay off.
	 */
	override val debugFlags: DebugFlags = DebugFlags(observableManager = false, postMessageManager = false, proxyBridge = false)



	// Configure the Optimization chart; didFinishLoading is called once the chart reports it has loaded
	fun setupOptimizationChartWebView(
		webview: WebView,
		didFinishLoading: () -> Unit
	): EMJSWebViewContext {
		// Remote debugging of the webviews
		if (0 != (webview.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
			WebView.setWebContentsDebuggingEnabled(true)

		// Prep a new EMJSWebView context for optimization chart data contract
		val optimizationChartContext = EMJSWebViewContext(
			name = "OptimizationGraph",
			applicationCtx = applicationCtx?.get()!!,
			applicationActivity = applicationActivity?.get()!!,
			webView = webview,
			assets = assets?.get()!!
		)

		// Define callbacks
		val weakSelf = WeakReference(this@POJSBridge)

		// ONLY inject the configuration to the webview context
		variableInjectionService?.injectEnvironmentConfig(optimizationChartContext, jsEngine) {
			// Add the script to the webview
			optimizationChartContext.add(userScript = EMJSUserScript(
				scriptType = EMJSUserScript.EMJSScriptType.htmlFile(url = "dist/android-chart/index.html", injectionJS = ""),
				identifier = "OptimizationChartComponentHTML"
										   ),
												// Called once the script has been added
											    callback = {
                                                    var postMessageClosure: EMJSPostMessageClosure<Any>? = null

                                                    // Execute code on Main thread for browser operations
                                                    weakSelf.get()?.applicationActivity?.get()?.runOnUiThread { // Start closure runOnUiThread
                                                        // Register the proxy handlers
                                                        registerProxies(optimizationChartContext)

                                                        // handle when the chart javascript indicates it finish loading the optimization chart
                                                        val didFinishLoadingCallback: (Any?, String, EMJSError?) -> Unit =
                                                        { _, _, error ->

                                                            if (error != null)
                                                                optimizationChartContext.fatalJSError(EMJSErrorMessage("OptimizationChartDidFinishLoading: Error: " + error.message))
                                                            else {
                                                                // Runs only when the chart reports success; on error
                                                                // the context is given a fatal error and
                                                                // didFinishLoading is never called.
                                                                didFinishLoading.invoke()

                                                                // The handler is only needed once
                                                                postMessageClosure?.let {
                                                                    // postMessageClosure is assigned after this callback
                                                                    // is built but before isReady, so by the time the
                                                                    // chart can answer it is set and the handler is
                                                                    // removed.
                                                                    optimizationChartContext.remove(messageHandler = it
                                                                    )
                                                                }
                                                            }
                                                        }

                                                        // Setup a postMessage handler to alert the webview is finished initializing the custom settings script
                                                        postMessageClosure =
                                                                optimizationChartContext.registerClosurePostMessageHandler(identifier = "OptimizationChartDidFinishLoading",
                                                                        handler = didFinishLoadingCallback,
                                                                        typeToken = object :
                                                                                TypeToken<EMJSPostMessage<Any>>() {}.type
                                                                )

                                                        // once all callback are registered, tell the webview we are ready
                                                        optimizationChartContext.isReady()

                                                    }   // Finish closure runOnUiThread
												}

			)
		} // Finish closure variableInjectionService.injectEnvironmentConfig

		// Returned straight away, before the script is added and ready; callers must wait for
		// didFinishLoading before relying on the chart, and must pass this same context to
		// teardown. The context, activity and assets references are force-unwrapped, so setup
		// throws if any of them is null or has been collected.
		return optimizationChartContext

	} // Finish closure setupOptimizationChartWebView

	/**
	 * Call with the context returned by setup; this only removes the proxy registrations, and the
	 * webview itself is left to the caller.
	 */
	fun teardownOptimizationChartWebView(optimizationChartContext: EMJSWebViewContext ) {
		// Unregister all the proxy registrations for optimization chart data contract queries
		this.unregisterProxies(optimizationChartContext)
	}

} // Finish POJSBridge() : JSBridge() {
