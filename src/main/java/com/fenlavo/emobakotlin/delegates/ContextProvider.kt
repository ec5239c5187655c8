/*
 * Exposes a nullable Android Context, so callers must handle its absence.
 */
package com.fenlavo.emobakotlin.delegates

import android.content.Context

interface ContextProvider {
    val activityContext: Context?
}
