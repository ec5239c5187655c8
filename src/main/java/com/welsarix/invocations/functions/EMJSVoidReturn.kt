/*
 * Empty marker class with no members, state or behaviour.
 */
package com.welsarix.invocations.functions

class EMJSVoidReturn
