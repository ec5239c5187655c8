/*
 * Pairs a date pattern with EMJavaDateUtils calls; get() builds one shared instance from the
 * companion format on the first call, so later changes to that field do not reach it.
 */
package com.fenlavo.emobakotlin.utils

import java.util.Date

class EMDateFormatter(var format: String) {
    companion object {
        var instance: EMDateFormatter? = null
        var format: String = ""
        fun get() : EMDateFormatter {
            if (instance == null) {
                instance = EMDateFormatter(format)
            }
            return instance!!
        }
    }

    fun getString(date: Date) : String? {
        return EMJavaDateUtils.formattedStringFromDate(date, this.format)
    }

    fun getDate(string: String) : Date? {
        return EMJavaDateUtils.dateFromString(string, format)
    }
}
