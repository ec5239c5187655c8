/*
 * Reads and builds nested objects in a LiquidPlayer JSContext by dot-separated key paths.
 * splitKeyPaths yields cumulative paths, keyPathReducer pairs each with its predecessor, and
 * injectNewObjectInContext feeds each pair to __injectNewObjectInContext. jsValueForKeyPath
 * resolves a path starting from the global object, and logJSValue prints a value as JSON.
 */
package com.welsarix.utils

import com.welsarix.context.EMJSJavaScriptCoreContext
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSObject
import org.liquidplayer.javascript.JSValue
import org.liquidplayer.node.Process
import timber.log.Timber

// Builds [parentPath, keyPath] pairs from the cumulative key paths
var keyPathReducer = { result: MutableList<MutableList<String?>?>, currentPath: String ->
    if (result.size == 0) result.add(mutableListOf("", currentPath))
    else result.last()?.let {
        result.add(mutableListOf(it.last(), currentPath))
    }
    result
}

fun splitKeyPaths(keyPath: String): List<String> {
    val paths = mutableListOf<String>()
    var last = ""
    // Example: "a.b" gives ".a" then ".a.b", with a leading dot; ".a" gives "" then ".a", because
    // an empty segment resets last.
    keyPath.split(".").forEach {
        if (it == "") last = "" + it
        else last += ".$it"
        paths.add(last)
    }

    return paths
}

fun String.jsValueForKeyPath(ctx: JSContext): JSValue? {
    var keyPathChain: JSValue? = ctx.toObject()
    // A leading dot yields an empty first segment, which matches no property and is passed over.
    this.split(".").forEach {
        if(keyPathChain != null && keyPathChain!!.isObject()) {
            val keyObj = keyPathChain!!.toObject()
            // Missing segments are skipped rather than failing, so the result is the deepest value
            // found, or the global object if none match.
            if (keyObj.hasProperty(it)) {
                keyPathChain = keyObj.property(it)
            }
        } else if(it == "") {

        }
    }

    return keyPathChain
}

fun logJSValue(jsValue: JSValue?) {
    try {
        // Process and JSContext values are not logged; any exception from toJSON is printed
        // instead of thrown.
        if (jsValue is Process || jsValue is JSContext) {
        } else {
            Timber.d("obj: " + jsValue?.toJSON())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun injectNewObjectInContext(ctx: EMJSJavaScriptCoreContext, keyPath: String) {
    // Example: "a.b" folds into pairs ["", ".a"] and [".a", ".a.b"], injected outermost first.
    splitKeyPaths(keyPath).fold(mutableListOf<MutableList<String?>?>(), keyPathReducer).forEach {
        __injectNewObjectInContext(ctx, it?.get(0)!!, it.get(1)!!)
    }
}

fun injectNewObjectInContext(ctx: JSContext, keyPath: String) {
    splitKeyPaths(keyPath).fold(mutableListOf<MutableList<String?>?>(), keyPathReducer).forEach {
        __injectNewObjectInContext(ctx, it?.get(0)!!, it.get(1)!!)
    }
}

fun __injectNewObjectInContext(ctx: EMJSJavaScriptCoreContext, parentPath: String, keyPath: String) {
    __injectNewObjectInContext(ctx.jsContext, parentPath, keyPath)
}

fun __injectNewObjectInContext(ctx: JSContext, parentPath: String, keyPath: String) {
    keyPath.jsValueForKeyPath(ctx)?.let {
        var obj = JSObject(ctx)
        var parent = ctx.toObject()
        // With an empty parentPath, the new object is set on the global object under the last
        // segment of keyPath.
        if(parentPath == "") parent.property(keyPath.split(".").last(), obj)
        else {
            keyPath.jsValueForKeyPath(ctx)?.toObject()?.property(keyPath.split(".").last(), obj)
        }
    }
}
