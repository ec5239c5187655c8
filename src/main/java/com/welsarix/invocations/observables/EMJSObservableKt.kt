/*
 * Process-wide counter that gives each EMJSObservable its instanceId.
 */
package com.welsarix.invocations.observables

import com.welsarix.utils.EMJSInstanceCounter

var kEMJSObservableInstanceCounter: EMJSInstanceCounter = EMJSInstanceCounter()
