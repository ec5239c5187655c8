/*
 * Dotted key paths naming JavaScript globals for the bridge and engine.
 */
package com.welsarix.engine

const val EMJSAppBridgeRootKeyPath = "global.EMJSAppBridge"

const val EMJSEngineRootKeyPath = "window.EMJS"
const val EMJSAppBridgeProxyRootKeyPath = "window.EMJSAppBridgeProxy"
