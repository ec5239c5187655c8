/*
 * Carries a script error's fields; toString renders them as JSON through the shared Gson instance.
 */
package com.welsarix.errors

import com.welsarix.utils.GsonUtils

data class EMJSError(
    val message: String?,
    val code: String?,
    val name: String?,
    val stackTrace: String?
) {
    override fun toString(): String =
        GsonUtils.gson.toJson(this)

    /**
     * A name containing "error" in any letter case gives true; a null name gives false.
     */
    fun hasError(): Boolean =
        name?.lowercase()?.contains("error") ?: false

}
