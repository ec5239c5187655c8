/*
 * Wraps one mutable Boolean in an object, so every holder sees updates.
 */
package com.fenlavo.emobakotlin.models

class ClosureBoolean(
        var value: Boolean
)
