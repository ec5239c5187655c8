/*
 * Integer width and height pair; Float arguments truncate toward zero, and toString delegates to
 * JSONUtils.gson.
 */
package com.fenlavo.emobakotlin.models

import com.fenlavo.emobakotlin.utils.JSONUtils

class EMSize(val width: Int, val height: Int) {

    constructor(width: Float, height: Float) : this(width.toInt(), height.toInt())

    override fun toString(): String {
        return JSONUtils.gson.toJson(this)
    }
}
