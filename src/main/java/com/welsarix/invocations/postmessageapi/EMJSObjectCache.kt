/*
 * Walks a chain of property names from a starting JavaScript object, memoising each step's object
 * and creating empty objects for missing properties, so repeated lookups skip the JavaScript
 * context.
 */
package com.welsarix.invocations.postmessageapi

import com.welsarix.invocations.postmessageapi.exceptions.JSObjectNotFoundException
import java.lang.ref.WeakReference
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSObject

class EMJSObjectCache constructor(private val jscCtx: WeakReference<JSContext>?) {
    /**
     * Keyed by the single path part rather than the full path, so a name cached under one parent
     * is returned under any other parent.
     */
    private val jsContextCachedPaths: MutableMap<String, JSObject> = mutableMapOf()

    fun getJSObjectFromPath(startJSObject: JSObject, jsonPathParts: List<String>): JSObject {
        return jsonPathParts.fold(startJSObject, this::getJSObjectMemoized)
    }

    private fun getJSObjectMemoized(startJSObject: JSObject, jsonPathPart: String, mustExist: Boolean = false): JSObject {
        return when {
            this.jsContextCachedPaths.containsKey(jsonPathPart) -> {
                this.jsContextCachedPaths[jsonPathPart]!!
            }
            startJSObject.hasProperty(jsonPathPart) -> {
                this.jsContextCachedPaths.set(jsonPathPart, startJSObject.property(jsonPathPart).toObject())
                this.jsContextCachedPaths[jsonPathPart]!!
            }
            else -> {
                if (mustExist) {
                    throw JSObjectNotFoundException(jsonPathPart)
                }
                // A missing property gets a new empty object in the context, and a null or cleared
                // context reference throws here.
                jscCtx?.get()!!.let { ctx ->
                    startJSObject.property(jsonPathPart, JSObject(ctx))
                }
                this.jsContextCachedPaths.set(jsonPathPart, startJSObject.property(jsonPathPart).toObject())
                this.jsContextCachedPaths[jsonPathPart]!!
            }
        }
    }
}
