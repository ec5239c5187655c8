/*
 * Mutable parameter name and value pair where either part may be null.
 */
package com.fenlavo.emobakotlin.models

class FormRequestPair(var paramName: String?, var paramValue: String?)
