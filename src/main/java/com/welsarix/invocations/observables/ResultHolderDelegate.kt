/*
 * Lets a holder expose its latest result together with that result's hash.
 */
package com.welsarix.invocations.observables

interface ResultHolderDelegate<ObservableResultType> {
  public var currentValue: ObservableResultType?
  public var currentValueHash: String?
}
