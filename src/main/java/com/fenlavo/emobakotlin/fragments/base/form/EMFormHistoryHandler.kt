package com.fenlavo.emobakotlin.fragments.base.form

import com.fenlavo.emobakotlin.delegates.Copyable

/**
 * Interface for handling history of adding, editing or deleting data
 * items for undo or redo functions
 */
interface EMFormHistoryHandler {
    fun clearHistory()

    fun redo()

    fun undo()

    /**
     * Records one copyable snapshot of a model for later undo or redo.
     */
    fun updateHistory(mo: Copyable<*>?)

    fun retrieveHistory(): List<Copyable<*>>
}
