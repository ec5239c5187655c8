/*
 * One picker row: the intent it stands for, its label and its icon.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker

import android.content.Intent
import android.graphics.drawable.Drawable

class IntentPickerItem(
    val intent: Intent,
    val label: String,
    val imageDrawable: Drawable
) {}
