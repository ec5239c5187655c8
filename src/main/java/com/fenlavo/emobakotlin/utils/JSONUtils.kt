package com.fenlavo.emobakotlin.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

object JSONUtils {
    val gson: Gson = Gson()

    /**
     * True when the text parses as a JSON object or array.
     */
    fun isJSONValid(text: String): Boolean {
        return try {
            val element = JsonParser.parseString(text)
            // Bare values such as numbers or strings parse, but count as not valid.
            element.isJsonObject || element.isJsonArray
        } catch (e: JsonParseException) {
            false
        }
    }
}
