/*
 * Wraps typed values passed as invocation arguments, turns each into literal source text, and
 * checks an argument's kind against a signature's expected kind. Numbers and booleans become plain
 * literals. Strings and objects are serialized with the shared Gson instance. Missing optional
 * values become "undefined". Matching compares only the subclass, never the wrapped value.
 */
package com.welsarix.invocations.functions

import com.welsarix.utils.GsonUtils

/**
 * Sealed, so the when-expressions below must cover every subclass, and adding a subclass forces
 * both of them to be updated.
 */
sealed class EMJSInvocationArgument<T>(open val value: T) {
	data class undefinedValue(override val value: Any) : EMJSInvocationArgument<Any>(value)
	data class nullValue(override val value: Any) : EMJSInvocationArgument<Any>(value)
	data class boolValue(override val value: kotlin.Boolean) : EMJSInvocationArgument<kotlin.Boolean>(value)
	data class optionalBoolValue(override val value: kotlin.Boolean?) : EMJSInvocationArgument<kotlin.Boolean?>(value)
	data class integerValue(override val value: Int) : EMJSInvocationArgument<Int>(value)
	data class optionalIntegerValue(override val value: Int?) : EMJSInvocationArgument<Int?>(value)
	data class doubleValue(override val value: Double) : EMJSInvocationArgument<Double>(value)
	data class optionalDoubleValue(override val value: Double?) : EMJSInvocationArgument<Double?>(value)
	data class floatValue(override val value: Float) : EMJSInvocationArgument<Float>(value)
	data class optionalFloatValue(override val value: Float?) : EMJSInvocationArgument<Float?>(value)
	data class stringValue(override val value: String) : EMJSInvocationArgument<String>(value)
	data class optionalStringValue(override val value: String?) : EMJSInvocationArgument<String?>(value)
	data class objectValue(override val value: Any) : EMJSInvocationArgument<Any>(value)
	data class optionalObjectValue(override val value: Any?) : EMJSInvocationArgument<Any?>(value)

	/**
	 * Computed on each read. The undefined and null kinds ignore their stored value and always
	 * give the bare words "undefined" and "null".
	 */
	val stringValueForArg: String
		get() {
			return when (this) {
				is boolValue -> {
					// Gives the unquoted literals "true" or "false", not strings.
					if (value) { "true" } else { "false" }
				}
				is integerValue -> {
					// Plain toString, so integerValue(3) gives "3" and doubleValue(1.0) gives
					// "1.0".
					value.toString()
				}
				is doubleValue -> {
					value.toString()
				}
				is floatValue -> {
					value.toString()
				}
				is stringValue -> {
					// Gson adds quotes and escapes, so a value of a"b becomes "a\"b" with the
					// surrounding quotes included.
					GsonUtils.gson.toJson(value)
				}
				is objectValue -> {
					GsonUtils.gson.toJson(value)
				}
				is undefinedValue -> {
					"undefined"
				}
				is nullValue -> {
					"null"
				}
				is optionalBoolValue -> {
					// Every optional kind shares one helper, so optionalIntegerValue(null) gives
					// "undefined" rather than "null".
					stringForOptionalCase(this, value)
				}
				is optionalIntegerValue -> {
					stringForOptionalCase(this, value)
				}
				is optionalDoubleValue -> {
					stringForOptionalCase(this, value)
				}
				is optionalFloatValue -> {
					stringForOptionalCase(this, value)
				}
				is optionalObjectValue -> {
					stringForOptionalCase(this, value)
				}
				is optionalStringValue -> {
					stringForOptionalCase(this, value)
				}
			}
		}

	// A missing optional value is passed on as "undefined"
	fun <V> stringForOptionalCase(arg: EMJSInvocationArgument<*>, value: V?) : String {
		// A non-null value always goes through Gson, so optionalIntegerValue(5) gives "5" and
		// optionalStringValue("x") gives a quoted "x".
		if (value != null) {
			if (arg is EMJSInvocationArgument.objectValue || arg is EMJSInvocationArgument.optionalObjectValue) {
				return GsonUtils.gson.toJson(value)
			} else {
				return GsonUtils.gson.toJson(value)
			}
		} else {
			return "undefined"
		}
	}

	/**
	 * Compares kinds only. Each required kind matches only the same required kind, so
	 * integerValue(1) against an optionalIntegerValue signature gives false.
	 */
	fun matchesSignatureArg(signatureArgument: EMJSInvocationArgument<T>): kotlin.Boolean {
		when (this) {
			is boolValue -> {
				return signatureArgument is boolValue
			}
			is stringValue -> {
				return signatureArgument is stringValue
			}
			is objectValue -> {
				return signatureArgument is objectValue
			}
			is integerValue -> {
				return signatureArgument is integerValue
			}
			is doubleValue -> {
				return signatureArgument is doubleValue
			}
			is floatValue -> {
				return signatureArgument is floatValue
			}
			is undefinedValue -> {
				// An undefined argument fills an undefined slot or any optional slot. It never
				// fills a required slot or a nullValue slot.
				return signatureArgument is undefinedValue ||
						signatureArgument is optionalBoolValue ||
						signatureArgument is optionalIntegerValue ||
						signatureArgument is optionalDoubleValue ||
						signatureArgument is optionalFloatValue ||
						signatureArgument is optionalStringValue ||
						signatureArgument is optionalObjectValue
			}
			is nullValue -> {
				// A null argument follows the undefined rule, so nullValue against a nullValue
				// signature returns false.
				return signatureArgument is undefinedValue ||
						signatureArgument is optionalBoolValue ||
						signatureArgument is optionalIntegerValue ||
						signatureArgument is optionalDoubleValue ||
						signatureArgument is optionalFloatValue ||
						signatureArgument is optionalStringValue ||
						signatureArgument is optionalObjectValue
			}
			is optionalBoolValue -> {
				// An optional argument matches only the same optional kind, never the required
				// form of that kind.
				return signatureArgument is optionalBoolValue
			}
			is optionalIntegerValue -> {
				return signatureArgument is optionalIntegerValue
			}
			is optionalDoubleValue -> {
				return signatureArgument is optionalDoubleValue
			}
			is optionalFloatValue -> {
				return signatureArgument is optionalFloatValue
			}
			is optionalStringValue -> {
				return signatureArgument is optionalStringValue
			}
			is optionalObjectValue -> {
				return signatureArgument is optionalObjectValue
			}
		}
	}
}
