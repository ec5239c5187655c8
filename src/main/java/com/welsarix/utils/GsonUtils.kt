/*
 * Holds two shared Gson instances. toKotlinObject uses one, which has a LocalDate deserializer, to
 * parse JSON into a caller-given Type. isJSONValid uses a plain one to test whether text parses.
 */
package com.welsarix.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import org.threeten.bp.LocalDate
import java.lang.reflect.Type

class GsonUtils {
    companion object {

        fun <T> toKotlinObject(t : Type, str: String) : T {
            return gsonWithDateDeserialization.fromJson(str, t)
        }

          private val gsonWithDateDeserialization: Gson = GsonBuilder().registerTypeAdapter(LocalDate::class.java,
            object : JsonDeserializer<LocalDate> {
                override fun deserialize(json: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): LocalDate {
                    // Expects ISO-8601 text in yyyy-MM-dd form; other text makes LocalDate.parse
                    // throw, and the whole fromJson call fails.
                    return LocalDate.parse(json.asJsonPrimitive.asString)
                }
            }).create()

        val gson  = Gson()

        fun isJSONValid(jsonInString: String) : Boolean {
            try {
                gson.fromJson(jsonInString, Object::class.java)
                return true
            } catch(ex: JsonSyntaxException) {
                return false
            }
        }
    }

}
