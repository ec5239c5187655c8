package com.fenlavo.emobakotlin.widgets.datetimeselection

import java.util.Date

// passes the picked time back to whoever listens to the time picker
interface TimeSelectionListener {
    /**
     * Receives the same Date passed to the picker's own callback.
     */
    fun timeSelected(time : Date)
}
