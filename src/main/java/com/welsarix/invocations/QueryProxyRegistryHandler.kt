/*
 * Contract for registering and unregistering a query proxy. Any type that implements
 * EMJSContextProtocol can be a query proxy.
 */
package com.welsarix.invocations

import com.welsarix.context.EMJSContextProtocol

interface QueryProxyRegistryHandler {
    fun <ProxyType : EMJSContextProtocol> registerProxy(proxyCtx: ProxyType)

    fun <ProxyType : EMJSContextProtocol> unregisterProxy(proxyCtx: ProxyType)
}
