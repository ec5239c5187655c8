/*
 * Groups notifications under string keys in an ArrayList subclass whose overrides all call
 * straight through to ArrayList. Lookups and removals by element match only the same IGrouping
 * instance, so a new grouping with an equal key and equal items is not found.
 */
package com.cyrovel

import com.cyrovel.apimodels.Notification

class MachineNotificationList : ArrayList<IGrouping<String, ArrayList<Notification>>>() {
    override fun contains(element: IGrouping<String, ArrayList<Notification>>): Boolean {
        // Called "in" Array
        return super.contains(element)
    }

    /**
     * Throws IndexOutOfBoundsException when the index is outside 0 until size.
     */
    override fun removeAt(index: Int): IGrouping<String, ArrayList<Notification>> {
        return super.removeAt(index)
    }

    override fun remove(element: IGrouping<String, ArrayList<Notification>>): Boolean{
        return super.remove(element)
    }

    override fun indexOf(element: IGrouping<String, ArrayList<Notification>>): Int {
        return super.indexOf(element)
    }

    override val size: Int
        get() = super.size

    override fun lastIndexOf(element: IGrouping<String, ArrayList<Notification>>): Int {
        return super.lastIndexOf(element)
    }
}
