/*
 * Subclasses MicroService to capture the JSContext handed over when the Node process starts,
 * storing it before the superclass callback runs.
 */
package com.welsarix.context

import android.content.Context
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.node.Process
import org.liquidplayer.service.MicroService
import java.net.URI

class EMJSLiquidService(ctx: Context?, serviceURI: URI?, start: MicroService.ServiceStartListener?, error: MicroService.ServiceErrorListener?) : MicroService(ctx, serviceURI, start, error) {
    /**
     * Reading this before onProcessStart has received a non-null context throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsContext: JSContext

    override fun onProcessStart(process: Process?, context: JSContext?) {
        if(context != null) {
            this.jsContext = context;
        }
        super.onProcessStart(process, context);
    }
}
