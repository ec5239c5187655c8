package com.welsarix.context

/**
 * String key shared by code that creates functions; changing it breaks any lookup using the same
 * name.
 */
const val functionCreationThread = "functionCreationThread"
