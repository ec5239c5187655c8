/*
 * Declares a background step returning a nullable result and a completion step taking an AsyncTask
 * status and a non-null object.
 */
package com.fenlavo.emobakotlin.delegates

import android.os.AsyncTask

interface WebServiceCallback {
    fun doInBack(): Any?
    fun postExecute(status: AsyncTask.Status, obj: Any)
}
