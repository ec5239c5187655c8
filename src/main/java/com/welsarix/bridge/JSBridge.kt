/*
 * Starts a shared JS engine and connects the subclass's handlers to it, either over a WebView or
 * as a background engine. On the WebView path, setupMainWebViewContext loads an index page with
 * environment values written into window, then an entry script. When both have loaded, the engine
 * is created and made shared. When the engine fires didStart, setup injects debug flags, runs
 * initQueries and marks the bridge running, all on the IO dispatcher. The background path builds
 * the engine directly and uses the same didStart chain without the WebView steps. onDestroy
 * unregisters the app observables.
 */
package com.welsarix.bridge

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.AssetManager
import android.webkit.WebView
import com.welsarix.config.ConfigLoader
import com.welsarix.config.DebugFlags
import com.welsarix.config.EnvironmentConfig
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.engine.EMJSEngine
import com.welsarix.invocations.QueryAppObservableRegistryHandler
import com.welsarix.invocations.QueryProxyRegistryHandler
import com.welsarix.invocations.ServiceProxyRegistryHandler
import com.welsarix.scripts.EMJSUserScript
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Connects the app to the shared JS engine and the main WebView context
 */
open class JSBridge {

    /**
     * Assigned either inside the WebView load callback or directly in init, and then registered
     * through EMJSEngine.setSharedEngine.
     */
    var jsEngine: EMJSEngine? = null
    var mainWebView: WebView? = null
    var mainWebViewContext: EMJSWebViewContext? = null
    var variableInjectionService: JSBridgeVariableInjectionService? = null

    // ctxs
    var applicationCtx: WeakReference<Context>? = null
    /**
     * Held weakly so the bridge does not keep the activity alive; setupMainWebViewContext
     * force-unwraps these, so they must be set and still reachable when it runs.
     */
    var applicationActivity: WeakReference<Activity>? = null
    var assets: WeakReference<AssetManager>? = null
    private var envConfig: EnvironmentConfig? = null
    /**
     * Reset when the engine is created. initQueries subtracts it from the end time and divides the
     * milliseconds by 1000 with integer division, so 2500 ms logs as 2.
     */
    private var bridgeStartTime = Calendar.getInstance().time
    /**
     * Becomes true only after the setup block has run initQueries on the IO dispatcher.
     */
    var isRunning = false

    // Subclass overrides
    open val debugFlags: DebugFlags = DebugFlags(
        observableManager = false,
        postMessageManager =  false,
        proxyBridge = false
    )
    /**
     * Empty unless a subclass overrides it; registerProxies and unregisterProxies walk this list
     * and proxiedQueries.
     */
    open val proxiedServices: List<ServiceProxyRegistryHandler>
        get() = emptyList()
    open val proxiedQueries: List<QueryProxyRegistryHandler>
        get() = emptyList()
    open val appQueries: List<QueryAppObservableRegistryHandler>
        get() = emptyList()

    // Callback for when the bridge has finished launching
    var didStart: () -> Unit = {}

    // Init
    /**
     * Initialiser to support WebView
     */
    fun initWithWebView(
        webView: WebView,
        applicationActivity: Activity,
        applicationCtx: Context,
        assets: AssetManager,
    ){
        // Captured by the engine callbacks so those closures do not hold the bridge strongly.
        val weakSelf = WeakReference(this)
        mainWebView = webView
        this.applicationActivity = WeakReference(applicationActivity)
        this.applicationCtx = WeakReference(applicationCtx)
        this.assets = WeakReference(assets)
        // Read before setupMainWebViewContext runs, because that method loads scripts only when
        // envConfig is non-null. Without it, didFinishLoading is never called and no engine is
        // created.
        this.envConfig = ConfigLoader.shared.environmentConfig
        this.variableInjectionService = JSBridgeVariableInjectionService(
            debugFlags = this.debugFlags,
            envConfig = this.envConfig
        )
        // setupMainWebViewContext assigns mainWebViewContext itself before it returns, so the
        // field is already set when this callback force-unwraps it.
        mainWebViewContext = this.setupMainWebViewContext(webview = webView, didFinishLoading = {

            this.jsEngine = EMJSEngine(
                name = "Main__Shared",
                webViewContext = this.mainWebViewContext!!,
                applicationCtx = applicationCtx,
                applicationActivity = applicationActivity,
                assets = assets
            )
            this.jsEngine?.didStart = {
                weakSelf.get()?.setup { ->
                    weakSelf.get()?.variableInjectionService?.injectDebugFlags(context = this.mainWebViewContext!!)
                    // Debug flags are injected first, so the didStart that initQueries invokes
                    // runs after the flags are in place.
                    weakSelf.get()?.initQueries()
                    weakSelf.get()?.isRunning = true

                }
            }

            weakSelf.get()?.bridgeStartTime = Calendar.getInstance().time
            EMJSEngine.setSharedEngine(weakSelf.get()?.jsEngine!!)
        })

    }

    /**
     * Initialiser to support background engine
     */
    @Throws(IOException::class)
    fun init(applicationActivity: Activity, applicationCtx: Context, assets: AssetManager){
        val weakSelf = WeakReference(this)
        this.applicationActivity = WeakReference(applicationActivity)
        this.applicationCtx = WeakReference(applicationCtx)
        this.assets = WeakReference(assets)
        this.envConfig = ConfigLoader.shared.environmentConfig
        // This engine gets the JSCCore type and no WebView context, unlike the engine built in
        // initWithWebView.
        jsEngine = EMJSEngine(
            name = "Main__Shared",
            engineType = EMJSEngine.EMJSEngineType.JSCCore,
            applicationCtx = applicationCtx,
            assets = assets
        )
        // On the background path didStart is called once, from initQueries.
        jsEngine?.didStart = {
            weakSelf.get()?.setup { ->
                weakSelf.get()?.initQueries()
                weakSelf.get()?.isRunning = true
            }
        }
        // On this path the start time is taken right after the engine is built; on the WebView
        // path it is taken only after the scripts finish loading.
        bridgeStartTime = Calendar.getInstance().time
        EMJSEngine.setSharedEngine(this.jsEngine!!)
    }

    /**
     * Executes the lambda in a background queue
     */
    fun setup(scriptsLoaded: () -> Unit){
        // The coroutine is not tied to the bridge's lifetime and is not awaited, so setup returns
        // before scriptsLoaded runs.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                scriptsLoaded()
            }
        }
    }

    /**
     * Only the app observables are removed here; proxies are removed separately through
     * unregisterProxies.
     */
    fun onDestroy(){
        deinitQueries()
    }

    // Overrides

    /**
     * Sets up the MainWebViewContext; can be overridden
     */
    open fun setupMainWebViewContext(webview: WebView, didFinishLoading: () -> Unit): EMJSWebViewContext {
        // Remote debugging of WebView content is turned on only when the app is debuggable.
        if ((applicationCtx?.get()!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Assigned here as well as by the caller, so the load callbacks below can read it through
        // selfHolder.
        mainWebViewContext = EMJSWebViewContext(
            name = "MainCtx",
            webView = webview,
            applicationCtx = applicationCtx?.get()!!,
            applicationActivity = applicationActivity?.get()!!,
            assets = assets?.get()!!
        )

        // ensure any references to self do not lock the instance
        val selfHolder = WeakReference(this)

        // Inject Environment variables
        this.envConfig?.let { env ->

            val index = EMJSUserScript(
                scriptType = EMJSUserScript.EMJSScriptType.htmlFile(url = "dist/android-app/index.html",
                    injectionJS = """
                        console.log("Injecting Environment variables");
                        
                        window.IS_NATIVE_MOBILE = "true";
                        window.WEB_BASE_URL = "${env.webBasePath}";
                        window.API_BASEPATH = "${env.apiBasePath}";
                        window.COGNITO_REGION = "${env.cognitoRegion}";
                        window.COGNITO_IDENTITY_POOL_ID = "${env.cognitoIdentityPoolId}";
                        window.COGNITO_WEB_CLIENT_ID = "${env.cognitoWebClientId}";
                        window.COGNITO_USER_POOL_ID = "${env.cognitoUserPoolId}";
                        
                    """
                ), identifier = "Index")
            // The entry script is queued only from the index script's callback and on the UI
            // thread. If the activity has been collected, the entry script never loads.
            mainWebViewContext?.add(userScript = index, callback = {

                selfHolder.get()?.applicationActivity?.get()?.runOnUiThread {

                    // Loading finishes, and the engine is created, only when this second script's
                    // callback runs.
                    val entry = EMJSUserScript(
                        scriptType = EMJSUserScript.EMJSScriptType.JSFile(url = "dist/android-app/EMJSEntry.js"),
                        identifier = "AppEntry")
                    selfHolder.get()?.mainWebViewContext?.add(userScript = entry, callback = {
                        didFinishLoading()
                    })
                }
            })
        }

        // Safe to force-unwrap, because it was assigned above in this method.
        return this.mainWebViewContext!!
    }

    /**
     * Registers the proxied services and queries on the given context
     */
    fun registerProxies(ctx: EMJSWebViewContext){
        // Services are registered before queries, and unregisterProxies removes them in the same
        // order.
        this.proxiedServices.forEach{ p ->
            p.registerProxy(proxyCtx = ctx)
        }
        this.proxiedQueries.forEach{ p ->
            p.registerProxy(proxyCtx = ctx)
        }
    }

    /**
     * Walks the same two lists as registerProxies, so it removes exactly the handlers the subclass
     * returns at the time of the call.
     */
    fun unregisterProxies(ctx: EMJSWebViewContext){
        this.proxiedServices.forEach{ p ->
            p.unregisterProxy(proxyCtx = ctx)
        }
        this.proxiedQueries.forEach{ p ->
            p.unregisterProxy(proxyCtx = ctx)
        }
    }

    // Custom Queries & Services
    /**
     * Registers the app observables and reports the launch time
     */
    internal fun initQueries() {

        // Observables are registered synchronously, before didStart is launched, so the callback
        // sees them already registered.
        appQueries.forEach{q ->
            q.registerAppObservables()
        }

        // Keep a weak reference to the Bridge to prevent locking
        var ref = WeakReference(this)
        // didStart runs inside a GlobalScope coroutine on its default dispatcher, not on the UI
        // thread.
        GlobalScope.launch{
            ref.get()?.didStart?.invoke()
            val endTime = Calendar.getInstance().time.time
            val startTime = ref.get()?.bridgeStartTime!!.time
            Timber.i("JS_INIT: TOTAL LAUNCH TIME:  ${(endTime - startTime) / 1000}")
        }
    }

    /**
     * Mirrors the registration loop in initQueries for the same appQueries list.
     */
    private fun deinitQueries(){

        this.appQueries.forEach{ q ->
            q.unRegisterAppObservables()
        }
    }
}
