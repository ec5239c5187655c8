/*
 * Supplies a JavaScript console object whose log, info, debug, warn and error calls reach Kotlin
 * methods that build one text line, send it to Timber and write it to an optional OutputStream.
 * Each level has its own stream, falling back to stdout when none is given. injectIntoContext
 * installs the object on a context, and each JSFunction there forwards its two arguments to the
 * matching Kotlin method.
 */
package com.welsarix.polyfills

import com.welsarix.utils.injectNewObjectInContext
import java.io.IOException
import java.io.OutputStream
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction
import org.liquidplayer.javascript.JSValue
import timber.log.Timber

/**
 * This class supplies a basic `console` object with some level of control
 */
class EMJSConsole(
    private val stdout: OutputStream? = null,
    stdinfo: OutputStream? = null,
    stddebug: OutputStream? = null,
    stdwarn: OutputStream? = null,
    stderr: OutputStream? = null
) {
    /**
     * A level stream left null falls back to stdout; if stdout is null too, that level goes only
     * to Timber.
     */
    private val stdinfo = stdinfo ?: stdout
    private val stddebug = stddebug ?: stdout
    private val stdwarn = stdwarn ?: stdout
    private val stderr = stderr ?: stdout

    fun log(message: String, data: JSValue? = null) {
        return this.handleLog(this.stdout, "log", message = message, data = data)
    }

    fun info(message: String, data: JSValue? = null) {
        return this.handleLog(this.stdinfo, "i", message = message, data = data)
    }

    fun debug(message: String, data: JSValue? = null) {
        return this.handleLog(this.stddebug, "d", message = message, data = data)
    }

    fun warn(message: String, data: JSValue? = null) {
        return this.handleLog(this.stdwarn, "w", message = message, data = data)
    }

    @Throws(IOException::class)
    fun error(message: String, error: JSValue? = null) {
        // A string error is used as-is, and any other value is turned into text with toJSON; with
        // no error the suffix is empty, so error("boom") writes "e: boom \n".
        var errorText = if (error !== null) {
            val isString = error.isString()
            "error: " + (if (isString) error.toString() else error.toJSON())
        } else {
            ""
        }
        errorText = "e: $message $errorText\n"
        // Error lines go to Timber at error level, while handleLog logs every other level with
        // Timber.d whatever its label.
        Timber.e(errorText)
        if (null !== this.stderr) {
            this.stderr.write(errorText.toByteArray())
        }
    }

    private fun handleLog(sdOut: OutputStream?, typeLabel: String, message: String, data: JSValue? = null) {
        // For example, info("ready") gives "i: ready \n"; when data is present, "data: " plus its
        // toJSON text is appended before the newline.
        val messageText = "$typeLabel: $message " + (data?.let { "data: " + it.toJSON() } ?: "") + "\n"
        Timber.d(messageText)

        if (null !== sdOut) {
            sdOut.write(messageText.toByteArray())
        }
    }

    fun injectIntoContext(ctx: JSContext) {
        // The console property read on the next line is the one this call places on the context,
        // so it must run first.
        injectNewObjectInContext(ctx, "console")

        val console = ctx.property("console").toObject()

        // Each JSFunction is given the name of a method declared in its anonymous subclass, and
        // LiquidCore calls that method with the JS arguments; this@EMJSConsole routes the call to
        // the outer console and its streams.
        console.property("log", object : JSFunction(ctx, "log") {
            @Suppress("UNUSED_PARAMETER")
            fun log(msg: String, data: JSValue?) {
                this@EMJSConsole.log(msg, data)
            }
        })

        console.property("info", object : JSFunction(ctx, "info") {
            @Suppress("UNUSED_PARAMETER")
            fun info(msg: String, data: JSValue?) {
                this@EMJSConsole.info(msg, data)
            }
        })

        // Unlike the other levels, error takes the error value as its second argument and can
        // throw IOException when writing to stderr.
        console.property("error", object : JSFunction(ctx, "error") {
            @Suppress("UNUSED_PARAMETER")
            @Throws(IOException::class)
            fun error(msg: String, error: JSValue?) {
                this@EMJSConsole.error(msg, error)
            }
        })

        console.property("debug", object : JSFunction(ctx, "debug") {
            @Suppress("UNUSED_PARAMETER")
            fun debug(msg: String, data: JSValue?) {
                this@EMJSConsole.debug(msg, data)
            }
        })

        console.property("warn", object : JSFunction(ctx, "warn") {
            @Suppress("UNUSED_PARAMETER")
            fun warn(msg: String, data: JSValue?) {
                this@EMJSConsole.warn(msg, data)
            }
        })
    }
}
