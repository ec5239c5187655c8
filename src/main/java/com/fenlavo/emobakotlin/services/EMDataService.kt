package com.fenlavo.emobakotlin.services

import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Handler

class EMDataService {

    companion object {
        /**
         * Run code as a runnable in a background thread
         * Note: Don't forget to thread.quitSafely() in the runnable code to terminate thread when its done
         */
        fun runInBGThread(threadName: String, runnable: Runnable): HandlerThread {
            // Each call starts a new thread, and it keeps running until the caller quits it.
            val thread = HandlerThread(threadName)
            thread.start()

            // thread.looper blocks until the started thread has prepared its looper, so the post
            // below always has a valid target.
            val looper = thread.looper
            // The override ignores messages, so posted runnables are the only work this handler
            // does.
            val mHandler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {

                }
            }
            mHandler.post(runnable)
            return thread
        }
    }
}
