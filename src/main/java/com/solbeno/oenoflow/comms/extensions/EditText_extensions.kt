/*
 * Turns an EditText into a decimal number input whose text is handled by a CurrencyTextWatcher,
 * with an optional callback passed along to it.
 */
package com.solbeno.oenoflow.comms.extensions

import android.text.InputType
import android.widget.EditText

import com.fenlavo.emobakotlin.widgets.controls.CurrencyTextWatcher

fun EditText.setAsCurrencyField(afterTextChanged: ((String) -> Unit)? = null) {
    inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
    this.addTextChangedListener(CurrencyTextWatcher(this, null, afterTextChanged))
}
