/*
 * Holds the title, timeout in seconds, dismiss button flag, colors and icon that buildToast(model)
 * applies.
 */
package com.fenlavo.emobakotlin.widgets.toast

import android.graphics.Color

class ToastModel(
    var title: String,
    var timeout: Int? = 3,
    var showDismissBtn: Boolean = false,
    var backgroundColor: Int? = Color.BLACK,
    var foregroundColor: Int? = Color.WHITE,
    var imageResId: Int? = null
)
