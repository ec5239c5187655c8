/*
 * Pairs a query name with a property name, both required by the constructor.
 */
package com.welsarix.invocations.postmessageapi

open class EMJSQuerySubscriptionMessage {
    open var queryName:String = ""
    open var propName:String = ""

    constructor(queryNameStr:String, propNameStr:String) {
        queryName = queryNameStr
        propName = propNameStr
    }
}
