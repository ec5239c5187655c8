/*
 * Declares a generic class with one type parameter and no members.
 */
package com.welsarix.invocations.properties

class EMJSAsyncProperty<PropertyType>
