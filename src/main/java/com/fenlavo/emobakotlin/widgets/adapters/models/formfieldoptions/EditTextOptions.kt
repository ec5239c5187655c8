/*
 * Carries the settings for one edit-text form field, from text handling through to validation
 * icons. Each constructor sets fieldName plus a different subset of the other properties. Anything
 * a constructor does not pass keeps its property default, which is null or false.
 */
package com.fenlavo.emobakotlin.widgets.adapters.models.formfieldoptions

import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextWatcher
import com.fenlavo.emobakotlin.widgets.controls.EMEditText

class EditTextOptions {
    var fieldName: String
    var textWatcher: TextWatcher? = null
    var inputFilters: Array<InputFilter>? = null
    var inputType: Int? = null
    var fieldType: EMEditText.FieldType? = null
    var validateOnTextChange: Boolean = false
    var validIcon: Drawable? = null
    var errorIcon: Drawable? = null

    /**
     * Only the first two constructors set textWatcher, and every other constructor leaves it null.
     */
    constructor (fieldName: String, textWatcher: TextWatcher) {
        this.fieldName = fieldName
        this.textWatcher = textWatcher
    }

    constructor(fieldName: String, inputType: Int?, textWatcher: TextWatcher) {
        this.fieldName = fieldName
        this.inputType = inputType
        this.textWatcher = textWatcher
    }

    constructor(fieldName: String, inputFilters: Array<InputFilter>, inputType: Int?, validateOnTextChange: Boolean) {
        this.fieldName = fieldName
        this.inputFilters = inputFilters
        this.inputType = inputType
        this.validateOnTextChange = validateOnTextChange
    }

    constructor(fieldName: String, inputFilters: Array<InputFilter>, inputType: Int?, validateOnTextChange: Boolean, validIcon: Drawable, errorIcon: Drawable) {
        this.fieldName = fieldName
        this.inputFilters = inputFilters
        this.inputType = inputType
        this.validateOnTextChange = validateOnTextChange
        this.validIcon = validIcon
        this.errorIcon = errorIcon
    }


    /**
     * Java callers get one overload per trailing default parameter, and fieldType can only be set
     * through this constructor.
     */
    @JvmOverloads
    constructor(fieldName: String, inputFilters: Array<InputFilter>? = null, inputType: Int? = null, fieldType: EMEditText.FieldType? = null, validateOnTextChange: Boolean = true, validIcon: Drawable? = null, errorIcon: Drawable? = null) {
        this.fieldName = fieldName
        this.inputFilters = inputFilters
        this.inputType = inputType
        this.fieldType = fieldType
        this.validateOnTextChange = validateOnTextChange
        this.validIcon = validIcon
        this.errorIcon = errorIcon
    }

}
