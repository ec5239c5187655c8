/*
 * Connects a JavaScript property to Kotlin listeners. The first subscribe registers a post-message
 * handler under this observable's identifier and then runs the injection callback. Incoming values
 * are stored as currentValue and currentValueHash and then broadcast through the emitter.
 * registerTypeProperties must run before the first subscribe, because it sets typeToken, which
 * handler registration reads, and isOptional, which chooses nullable or non-null dispatch.
 * Removing the last listener unregisters the handler and removes the observable from the context.
 */
package com.welsarix.invocations.observables

import android.os.Handler
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.EMEmitter
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import kotlin.reflect.full.defaultType
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import timber.log.Timber
import java.lang.ref.WeakReference
import java.lang.reflect.Type

open class EMJSObservable<ObservableResultType, ListenerType>: ResultHolderDelegate<ObservableResultType>{
  /**
   * Comes from a shared counter, so two observables on the same key path and property still get
   * distinct identifiers.
   */
  var instanceId = kEMJSObservableInstanceCounter.nextId()
  lateinit var typeToken: Type
  override var currentValue: ObservableResultType? = null
  override var currentValueHash: String? = null
  var callbackIndex = EMEmitter<ListenerType, ObservableResultType>()
  /**
   * Held weakly; once the context is collected, the safe calls below skip registration and
   * removal.
   */
  var context: WeakReference<EMJSContextProtocol>? = null
  var targetObjectKeyPath: String
  var propertyName: String
  var identifier: String
  // boolean used to determine if the emitted value can be null
  var isOptional = false

  // boolean used to determine if the emitted value is an array
  var isArray = false

  var isListening: Boolean = false
  var messageHandler: EMJSPostMessageClosure<ObservableResultType>? = null
  var injectionCallback: ((EMJSObservable<ObservableResultType, ListenerType>) -> Unit)? = null

  constructor( jsContext: EMJSContextProtocol, propertyName: String, keyPath: String) {
    context = WeakReference(jsContext)
    this.targetObjectKeyPath = keyPath
    this.propertyName = propertyName
    // For keyPath "a.b", property "value" and instanceId 3, this yields
    // "kEMJSObservableCallback__a.b.value_3".
    this.identifier = "kEMJSObservableCallback__" + keyPath + "." + propertyName + "_" + this.instanceId
  }

  constructor( jsContext: EMJSContextProtocol, propertyName: String, keyPath: String, inject: (EMJSObservableHandler: EMJSObservable<ObservableResultType, ListenerType>) -> Unit) {
    this.context = WeakReference(jsContext)
    this.targetObjectKeyPath = keyPath
    this.propertyName = propertyName
    this.injectionCallback = inject
    this.identifier = "kEMJSObservableCallback__" + keyPath + "." + propertyName + "_" + this.instanceId
  }

  inline fun <reified T> registerTypeProperties(t: Type) {
    // True only when T is a nullable type, for example String? but not String.
    isOptional = null is T
    // A Kotlin Array classifier maps to a Java array class, so Array<Int> sets this flag and
    // List<Int> leaves it false.
    isArray = (typeOf<T>().classifier as? KClass<*>)?.java?.isArray ?: false
    this.typeToken = t
  }

  open fun subscribe(listener: ListenerType, onNext: (ObservableResultType, String) -> Unit) {
    if(isOptional) {
      callbackIndex.nullable_subscribe(listener, onNext)
    } else {
      callbackIndex.subscribe(listener, onNext)
    }

    if(!isListening) {
      _jsSubscribe()
    }
  }

  open fun subscribe(listener: ListenerType, threadHandler: Handler, onNext: (ObservableResultType, String) -> Unit) {
    if(isOptional) {
      callbackIndex.nullable_subscribe(listener, onNext)
    } else {
      callbackIndex.subscribe(listener, onNext)
    }

    if(!isListening) {
      _jsSubscribe()
    }
  }

  open fun unsubscribe(listener: ListenerType) {
    callbackIndex.unsubscribe(listener)

    // Tears down the bridge only when the listener count reaches zero; isListening keeps a
    // repeated unsubscribe from tearing down twice.
    if(isListening && !callbackIndex.hasListeners) {
      _jsUnsubscribe()
    }
  }

  internal fun notifySubscribers(result: ObservableResultType, resultHash: String) {
    currentValue = result
    currentValueHash = resultHash
    if(!isOptional) {
      callbackIndex.broadcast(result, resultHash)
    } else {
      callbackIndex.broadcast_nullable(result, resultHash)
    }
  }

  internal fun nullable_notifySubscribers(result: ObservableResultType?, resultHash: String) {
    currentValue = result
    currentValueHash = resultHash
    callbackIndex.broadcast_nullable(result, resultHash)
  }

  private fun _jsSubscribe() {
    isListening = true
    val weakRef = WeakReference(this)
    // The closure holds only a weak reference, so the registered handler does not keep this
    // observable alive, and values that arrive after it is collected are dropped.
    messageHandler = context?.get()?.registerClosurePostMessageHandler<ObservableResultType>(this.identifier, { a: ObservableResultType?, b: String, c: EMJSError? ->
      if(c != null) {
        Timber.d("threw a EMJSError....  should probably do something about this or something")
      } else {
        fun callback() {
          // For non-optional types a null value is stored but not broadcast.
          if(!(weakRef.get()?.isOptional ?: false)) {
            weakRef.get()?.currentValue = a
            if(a != null) {
              weakRef.get()?.notifySubscribers(a, b)
            }
          } else {
            weakRef.get()?.nullable_notifySubscribers(a, b)
          }
        }
        callback()
      }
    }, this.typeToken)
    // Runs after registration, so a handler for this identifier already exists when the injection
    // callback fires.
    this.inject()
  }

  private fun _jsUnsubscribe() {
    context?.get()?.remove(this.identifier)
    context?.get()?.removeObservable(this)
    this.isListening = false
  }

  private fun inject() {
    this.injectionCallback?.invoke(this)
  }
}
