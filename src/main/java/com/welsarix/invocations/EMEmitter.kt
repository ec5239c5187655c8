/*
 * Keyed publish/subscribe emitter that delivers results on the Android main thread. Each listener
 * maps to one CallbackRecord. subscribe fills its closure slot and nullable_subscribe fills its
 * nullableClosure slot, so broadcast reaches only the first kind and broadcast_nullable only the
 * second. Each broadcast stores the last result and hash, and a later subscriber gets them
 * replayed. Removing the final listener clears that replay state.
 */
package com.welsarix.invocations

import android.os.Handler
import android.os.Looper

class EMEmitter<ListenerType, ObservableResultType>: EMEmitterBase() {
    private var lastHash: String? = ""
    private var lastResult: ObservableResultType? = null
    private var hasBroadcast = false

    override val hasListeners: Boolean
        get() = listeners.isNotEmpty()

    private var listeners: MutableMap<ListenerType, CallbackRecord<ListenerType, ObservableResultType>> = mutableMapOf()

    /**
     * Subscribing the same listener again replaces its earlier record rather than adding a second
     * one.
     */
    fun subscribe(listener: ListenerType, onNext: (ObservableResultType, String) -> Unit) {
        // Replay the last broadcast result to the new subscriber
        val newListener = CallbackRecord<ListenerType, ObservableResultType>(listener, null, onNext)
        listeners.remove(listener)
        listeners[listener] = newListener
        if (hasBroadcast) {
            val res = lastResult
            val hash = lastHash
            // Replay happens only when both stored values are non-null, so a prior null
            // broadcast_nullable result is never replayed. The replay calls onNext directly,
            // whichever slot the record uses.
            if (res != null && hash != null) {
                Handler(Looper.getMainLooper()).post {
                    onNext(res, hash)
                }
            }
        }
    }

    fun nullable_subscribe(listener: ListenerType, onNext: (ObservableResultType, String) -> Unit) {
        // Replay the last broadcast result to the new subscriber
        val newListener = CallbackRecord<ListenerType, ObservableResultType>(listener, onNext, null)
        while (true) {
            listeners.remove(listener)?: break
        }
        listeners[listener] = newListener

        if (hasBroadcast) {
            val res = lastResult
            val hash = lastHash
            if (res != null && hash != null) {
                Handler(Looper.getMainLooper()).post {
                    onNext(res, hash)
                }
            }
        }
    }

    fun unsubscribe(listener: ListenerType) {
        while (true) {
            listeners.remove(listener)?: break
        }
        if (!hasListeners) {
            // Resetting here keeps a listener that subscribes later from receiving a result
            // broadcast to an earlier audience.
            lastHash = null
            lastResult = null
            hasBroadcast = false
        }
    }

    fun broadcast(result: ObservableResultType, resultHash: String) {
        for (entry in listeners.entries) {
            // Each callback runs later on the main looper, not inside this loop; the last result
            // is stored before any of them run.
            Handler(Looper.getMainLooper()).post {
                entry.value.closure?.invoke(result, resultHash)
            }
        }
        lastHash = resultHash
        lastResult = result
        hasBroadcast = true
    }

    fun broadcast_nullable(nullableResult: ObservableResultType?, resultHash: String) {
        for (entry in listeners.entries) {
            Handler(Looper.getMainLooper()).post {
                // A null result posts nothing to listeners but is still recorded, which also
                // blocks replay for later subscribers.
                if (nullableResult != null) {
                    entry.value.nullableClosure?.invoke(nullableResult, resultHash)
                }
            }
        }
        lastHash = resultHash
        lastResult = nullableResult
        hasBroadcast = true
    }

    fun getListeners(): MutableMap<ListenerType, CallbackRecord<ListenerType, ObservableResultType>> = listeners
    fun setListeners(value: MutableMap<ListenerType, CallbackRecord<ListenerType, ObservableResultType>>) { listeners = value }

    /**
     * Leaves hasBroadcast and lastHash set, but with lastResult null the replay check in either
     * subscribe method fails.
     */
    override fun cleanup() {
        listeners.clear()
        lastResult = null
    }

    /**
     * Only one of the two closures is non-null, depending on which subscribe method created the
     * record.
     */
    data class CallbackRecord<ListenerType, ObservableResultType>(
        val listener: ListenerType,
        val nullableClosure: ((responseData: ObservableResultType, callId: String) -> Unit)?,
        val closure: ((responseData: ObservableResultType, callId: String) -> Unit)?)

}
