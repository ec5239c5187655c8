package com.welsarix.polyfills

import java.io.OutputStream

class EMJSConsoleBinding(var closure: (String) -> Unit) : OutputStream() {
    override fun write(b: ByteArray) {
        // The base write(ByteArray) splits into per-byte write(Int) calls, which do nothing here,
        // so only the closure sees the text.
        super.write(b)
        // Each chunk is decoded on its own, so a multi-byte UTF-8 character split across writes
        // would decode wrongly.
        closure.invoke(String(b, Charsets.UTF_8))
    }

    override fun write(b: Int) {
        // no-op; text is forwarded to the closure from write(ByteArray)
    }
}
