/*
 * Wraps a single value of any type in an immutable holder.
 */
package com.welsarix.invocations.postmessageapi

class Container<T>(val data: T)
