// Stand-in for LiquidCore's org.liquidplayer.node.Process (LiquidCore is served by no registry): the process
// a MicroService runs in; here the `process` object of the service's JSContext.
package org.liquidplayer.node;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSObject;

public class Process extends JSObject {
    public Process(JSContext context) {
        super(context);
    }
}
