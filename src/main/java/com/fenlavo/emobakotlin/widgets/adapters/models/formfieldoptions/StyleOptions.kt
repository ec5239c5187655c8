/*
 * Holds optional colour values for a form field, and only backgroundColor must be passed, though
 * it may be null.
 */
package com.fenlavo.emobakotlin.widgets.adapters.models.formfieldoptions

class StyleOptions {
    var backgroundColor: Int? = null
    var textColor: Int? = null
    var hintColor: Int? = null

    constructor(backgroundColor: Int?, textColor: Int? = null, hintColor: Int? = null) {
        this.backgroundColor = backgroundColor
        this.textColor = textColor
        this.hintColor = hintColor
    }
}
