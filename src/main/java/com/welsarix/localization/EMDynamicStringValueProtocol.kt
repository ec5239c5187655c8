/*
 * Declares one callback that receives an updated string value.
 */
package com.welsarix.localization

interface EMDynamicStringValueProtocol {
    fun __updateDynamicString(value: String)
}
