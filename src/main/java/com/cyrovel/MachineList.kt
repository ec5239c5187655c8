/*
 * Lists sites, each grouped with its machines, in an ArrayList subclass whose overrides all call
 * straight through to ArrayList. contains, indexOf, lastIndexOf and remove compare groupings with
 * IGrouping's equals, which is identity because IGrouping is not a data class.
 */
package com.cyrovel

import com.cyrovel.apimodels.Site

class MachineList : ArrayList<IGrouping<Site, ArrayList<Machine>>>() {
    override fun contains(element: IGrouping<Site, ArrayList<Machine>>): Boolean {
        // Called "in" Array
        return super.contains(element)
    }

    override fun removeAt(index: Int): IGrouping<Site, ArrayList<Machine>> {
        return super.removeAt(index)
    }

    override fun remove(element: IGrouping<Site, ArrayList<Machine>>): Boolean{
        return super.remove(element)
    }

    override fun indexOf(element: IGrouping<Site, ArrayList<Machine>>): Int {
        return super.indexOf(element)
    }

    override val size: Int
        get() = super.size

    override fun lastIndexOf(element: IGrouping<Site, ArrayList<Machine>>): Int {
        return super.lastIndexOf(element)
    }
}
