/*
 * Forwards every text change of one EditText to a TextWatcherListener with the view and its full
 * current text; the before and after callbacks do nothing.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextWatcherAdapter(private val view: EditText, private val listener: TextWatcherListener) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        this.listener.onTextChanged(view, s.toString())
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    interface TextWatcherListener {
        fun onTextChanged(view: EditText, text: String)
    }
}
