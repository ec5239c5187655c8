/*
 * Lambdas that put a fixed root before an identifier. Only the engine root also wraps the
 * identifier in double underscores.
 */
package com.welsarix.invocations

internal val EMJSAppBridge_ROOT_PATH = { identifier: String -> "global.EMJSAppBridge.${identifier}" }

internal val EMJSAppBridgeProxy_ROOT_PATH = { identifier: String -> "window.EMJSAppBridgeProxy.${identifier}" }

internal val EMJSEngine_ROOT_PATH = { identifier: String -> "window.EMJS.__${identifier}__" }
