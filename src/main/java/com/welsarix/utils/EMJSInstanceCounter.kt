/*
 * Hands out sequential ids: the first nextId() returns 1, then 2, and so on.
 */
package com.welsarix.utils

class EMJSInstanceCounter {

	var counter : Int = 0
	fun nextId() : Int {
		counter += 1
		return counter
	}
}
