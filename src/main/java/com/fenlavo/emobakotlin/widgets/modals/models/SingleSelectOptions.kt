/*
 * Configures a single-select dialog: labels, an optional starting position, an optional custom
 * adapter or layout id (-1 by default), and a callback given the chosen position and dialog.
 */
package com.fenlavo.emobakotlin.widgets.modals.models

import android.widget.ArrayAdapter
import com.fenlavo.emobakotlin.widgets.modals.EMDialog

class SingleSelectOptions @JvmOverloads constructor(
    var selectOptions : List<String>,
    var initialSelectedPosition : Int?,
    var arrayAdapter : ArrayAdapter<*>? = null,
    var layoutResourceId: Int = -1,
    var selectionListener: ((selectedPosition: Int, dialog: EMDialog)->Unit)? = null
)
