package com.fenlavo.emobakotlin.services.api.auth

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs each command on the main thread.
 */
class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // The command is always queued, never run inline, even when called from the main thread.
        handler.post(command)
    }
}
