/*
 * Returns a type's simple class name; each throws when the class has none.
 */
@file:JvmName("EMJSPostMessageHandlerRecordKt")

package com.welsarix.invocations.postmessageapi

import kotlin.reflect.KClass

inline fun <reified T : Any> stringDescribingType(value: T): String = T::class.simpleName!!
fun <T : Any> stringDescribingType(typeVal: KClass<T>): String = typeVal.simpleName!!
