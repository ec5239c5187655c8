/*
 * Same register/unregister contract for service proxies, with the type bounded to
 * EMJSContextProtocol.
 */
package com.welsarix.invocations

import com.welsarix.context.EMJSContextProtocol

interface ServiceProxyRegistryHandler {
    fun <T : EMJSContextProtocol> registerProxy(proxyCtx: T)

    fun <T : EMJSContextProtocol> unregisterProxy(proxyCtx: T)
}
