/*
 * Keeps listener-keyed callbacks and sends each result and its hash to all of them; subscribe
 * replays the delegate's current value and hash to the new callback when both are non-null.
 */
package com.welsarix.invocations.observables

class EMAppObservable<ObservableResultType, ListenerType>() {
  var resultHolderDelegate: ResultHolderDelegate<ObservableResultType>? = null
  /**
   * Keyed by listener, so subscribing the same listener again replaces its callback.
   */
  val subscribers: MutableMap<ListenerType, (ObservableResultType, String) -> Unit> = mutableMapOf()

  fun subscribe(listener: ListenerType, onNext: (ObservableResultType, String) -> Unit) {
    subscribers[listener] = onNext
    //if observable has a result, notify immediately
    if(this.resultHolderDelegate?.currentValue != null && this.resultHolderDelegate?.currentValueHash != null) {
      onNext(this.resultHolderDelegate!!.currentValue!!, this.resultHolderDelegate!!.currentValueHash!!)
    }
  }

  fun unsubscribe(listener: ListenerType) {
    if(subscribers.isNotEmpty() && this.subscribers.containsKey(listener)) {
        this.subscribers.remove(listener)
    }
  }

  fun notifySubscribers(result: ObservableResultType, resultHash: String) {
    for ((_, handlerFn) in this.subscribers) {
      handlerFn(result, resultHash)
    }
  }
}
