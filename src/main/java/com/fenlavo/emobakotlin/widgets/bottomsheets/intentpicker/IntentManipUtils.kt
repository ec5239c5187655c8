/*
 * Asks the package manager for the activities that can handle an intent and pairs each match with
 * that same intent. Flags are 0, and no match gives an empty list.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker

import android.content.Context
import android.content.Intent

object IntentManipUtils {

    fun lookUp(context: Context, intent: Intent): List<ResolveIntent> {
        val resultIntentList: MutableList<ResolveIntent> = mutableListOf()
        val resInfo = context.packageManager.queryIntentActivities(intent, 0)
        for (i in resInfo.indices) {
            val ri = resInfo[i]
            resultIntentList.add(ResolveIntent(intent, ri) )
        }
        return resultIntentList
    }
}
