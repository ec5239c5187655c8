/*
 * Builds arrays of evenly stepped integers written as strings.
 */
package com.fenlavo.emobakotlin.utils

object EMUtil {

    @JvmOverloads
    fun getRangeList(min: Int, max: Int, step : Int = 1) : Array<String>{
        val list = ArrayList<String>()
        var indx = min
        while (indx <= max) {
            list.add(indx.toString())
            indx += step
        }
        return list.toTypedArray()
    }
}
