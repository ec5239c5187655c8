/*
 * Runs a WebServiceCallback's doInBack on an AsyncTask background thread and hands its result,
 * together with the task status, to postExecute. onPreExecute and onPostExecute keep a
 * process-wide count of running tasks. When showIndicator is set and the context is an
 * ActivityWithIndicator, the indicator is shown before the work and hidden afterwards, on
 * cancellation as well. The context reference is dropped once the task ends.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.fenlavo.emobakotlin.delegates.ActivityWithIndicator
import com.fenlavo.emobakotlin.delegates.WebServiceCallback

class WebServiceTask(private var context: Context?, var callback: WebServiceCallback, private val taskLabel: String? = null, private val showIndicator: Boolean = false) : AsyncTask<Void, Void, Any>() {
    constructor(context: Context?, callback: WebServiceCallback) : this(context, callback, null, false)
    constructor(context: Context?, callback: WebServiceCallback, taskLabel: String?) : this(context, callback, taskLabel, false)
    /**
     * Unlike the other two secondary constructors, this one requires a non-null Context.
     */
    constructor(context: Context, callback: WebServiceCallback, showIndicator: Boolean) : this(context, callback, null, showIndicator)

    companion object {

        // Shared by all instances; it is raised in onPreExecute and lowered in onPostExecute, both
        // of which AsyncTask runs on the main thread.
        var activeTaskCount: Int = 0;
        // Turns on the Log.d tracing in the lifecycle methods for every task.
        var loggable: Boolean = false;

        fun checkComplete(status: AsyncTask.Status): Boolean {
            return status == AsyncTask.Status.FINISHED
        }

        private const val TAG = "WebServiceTask"
    }

    override fun doInBackground(vararg params: Void?): Any? {

        // An IllegalStateException from showing the indicator is printed and ignored, so doInBack
        // still runs.
        try {
            if (context != null && showIndicator && context is ActivityWithIndicator) {
                (context as ActivityWithIndicator).showActivityIndicator()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // The returned value becomes the response passed to onPostExecute.
        return callback.doInBack()
    }

    override fun onPostExecute(response: Any) {
        activeTaskCount--

        if (loggable) Log.d(TAG, "onPostExecute: [${if (taskLabel != null) "task: $taskLabel, " else ""}activeTaskCount: $activeTaskCount]")

        try {
            if (context != null && showIndicator && context is ActivityWithIndicator) {
                (context as ActivityWithIndicator).hideActivityIndicator()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        val status = getStatus()
        callback.postExecute(status, response)

        // Cleared so that the finished task keeps no reference to the Activity.
        context = null
    }

    override fun onPreExecute() {
        activeTaskCount++

        if (loggable) Log.d(TAG, "onPreExecute: [${if (taskLabel != null) "task: $taskLabel, " else ""}activeTaskCount: $activeTaskCount]")
    }

    override fun onCancelled() {

        if (loggable) Log.d(TAG, "onCancelled: [status:${getStatus()}]")

        try {
            if (context != null && showIndicator && context is ActivityWithIndicator) {
                (context as ActivityWithIndicator).hideActivityIndicator()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        val status = getStatus()
        // A cancelled task has no result, so postExecute receives a plain Any() in its place.
        callback.postExecute(status, Any())

        context = null
    }
}
