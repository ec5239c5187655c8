package com.fenlavo.emobakotlin.widgets.adapters.models

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.fenlavo.emobakotlin.widgets.controls.EMEditText

abstract class EditableRListItemModel(layoutResId: Int) : FormRListItemModel(layoutResId) {

    abstract var textField: EMEditText?

    /**
     * Set the next field on the return keypress
     * @param nextField is the next input field into which the focus will be set automatically
     */
    fun setNextField(nextField: EMEditText?) {
        // Only the field that exists at call time is configured; a text field set later does not
        // get this listener.
        textField?.imeOptions = EditorInfo.IME_ACTION_NEXT
        textField?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    nextField?.requestFocus()
                }
            }
            // Returning false lets the key event continue to the default handling, so the Enter
            // key still reaches the field.
            return@setOnKeyListener false
        }
    }
}
