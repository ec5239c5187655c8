/*
 * Lets callers place a view in a modal's content area and supply its toolbar options.
 */
package com.fenlavo.emobakotlin.fragments.base

import android.view.View
import android.widget.FrameLayout
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions

interface IEMModalFragment {
    fun setContentView(contentView: View)
    fun getContentContainer(): FrameLayout?
    fun provideTBOptions(): TBOptions
}
