/*
 * Holds a variable name and a type, both as unchecked strings.
 */
package com.fenlavo.emobakotlin.config.models

class RouteVarConfig(
        val varName: String,
        val varType: String)
