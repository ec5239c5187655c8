/*
 * Holds a mutable text label paired with a mutable checked flag.
 */
package com.fenlavo.emobakotlin.models

class CheckableItem(var label: String, var isChecked: Boolean)
