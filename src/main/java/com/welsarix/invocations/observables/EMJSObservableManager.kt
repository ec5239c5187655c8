/*
 * Creates observables whose injection step asks the JavaScript bridge object to start relaying a
 * target property. It also asks that object, by identifier, to stop relaying. Both requests go
 * through runAsync with an empty completion, so their results and failures are ignored. tearDown
 * sends a removal request for each key in messageHandlerMap.
 */
package com.welsarix.invocations.observables

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.invocations.EMJSContextManagerBase
import java.lang.ref.WeakReference

class EMJSObservableManager(context: WeakReference<EMJSContextProtocol>): EMJSContextManagerBase(context) {

  override val managerKeyPathIdentifier: String = "__observableManagerJS__"
  override val callbackHandlerKeyPathIdentifier: String = "__observableManagerCallbacks__"

  private var messageHandlerMap: Map<String, Any> = emptyMap()
  private var mapex = mapOf<String, String>(" to" to "")

  fun <HandlerResultType, ListenerType> addObservable(ctx: EMJSContextProtocol,propertyName: String, keyPath: String): EMJSObservable<HandlerResultType, ListenerType> {
    // The observable is bound to the manager's context, which must still be alive here, while
    // injection later runs on ctx.
    return EMJSObservable(context?.get()!!, propertyName, keyPath, { obs ->
      _injectObservableCallback(ctx, obs)
    })
  }

  fun <HandlerResultType, ListenerType> remove(observable: EMJSObservable<HandlerResultType, ListenerType>) {
    _removeObservableCallback(context?.get()!!, observable.identifier)
  }

  private fun <HandlerResultType, ListenerType> _injectObservableCallback(ctx: EMJSContextProtocol,observable: EMJSObservable<HandlerResultType, ListenerType>) {
    // Identifier, key path and property name are spliced verbatim into JavaScript string literals.
    ctx.runAsync<Any>("""
                (function (){
                  global.EMJSAppBridge.__observableManagerJS__
                    .addObservableBridge(
                      "${observable.identifier}",
                      "${observable.targetObjectKeyPath}",
                      "${observable.propertyName}",
                    )
                })()
                """, { _, _ -> }, object : TypeToken<Any>() {}.type)
  }

  private fun _removeObservableCallback(ctx: EMJSContextProtocol, identifier: String) {
        ctx.runAsync<Any>("""
                (function (){
                  global.EMJSAppBridge.__observableManagerJS__
                    .removeObservableBridge(
                      "$identifier"
                    )
                })()
                """, { _, _ -> }, object : TypeToken<Any>() {}.type)
  }

  fun tearDown(ctx: EMJSContextProtocol) {
    val identifiers = this.messageHandlerMap.keys
    for(id in identifiers) {
      _removeObservableCallback(ctx, id)
    }
  }
}
