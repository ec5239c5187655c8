package com.fenlavo.emobakotlin.widgets.datetimeselection

import java.util.Date

// passes the picked date back to whoever listens to the date picker
interface DateSelectionListener {
    /**
     * Called with the same date the picker's callback receives, after it is stored in presetDate.
     */
    fun dateSelected(date: Date)
}
