/*
 * Plain holder for one dropdown entry: an id, a main label, an optional secondary label, an
 * arbitrary payload and a selection flag that starts false, built through three constructors that
 * differ in id type and in which arguments are required.
 */
package com.fenlavo.emobakotlin.widgets.dropdown

class DropdownItem {
    var id: Long = 0
    var label: String
    var subLabel: String
    var data: Any? = null
    var isSelected: Boolean = false

    constructor(id: Long, label: String, subLabel: String = "", data: Any? = null) {
        this.id = id
        this.label = label
        this.subLabel = subLabel
        this.data = data
    }

    constructor(id: Long, label: String, data: Any) {
        this.id = id
        this.label = label
        this.subLabel = ""
        this.data = data
    }

    /**
     * Int ids are widened to Long so every instance stores the same id type; here data has no
     * default and must be given.
     */
    constructor(id: Int, label: String, subLabel: String = "", data: Any) {
        this.id = id
            .toLong()
        this.label = label
        this.subLabel = subLabel
        this.data = data
    }
}
