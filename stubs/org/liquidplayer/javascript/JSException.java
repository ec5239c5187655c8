// Stand-in for LiquidCore's org.liquidplayer.javascript.JSException (LiquidCore is served by no registry):
// a JavaScript exception, carrying the thrown JSError.
package org.liquidplayer.javascript;

public class JSException extends RuntimeException {
    private final JSError error;

    public JSException(JSError error) {
        super(error.message());
        this.error = error;
    }

    public JSError getError() {
        return error;
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
