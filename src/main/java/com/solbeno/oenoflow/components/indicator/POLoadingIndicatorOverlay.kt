/*
 * Shows and hides a nested loading indicator from its binding, switching its visibility around the
 * calls that start and stop it.
 */
package com.solbeno.oenoflow.components.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.solbeno.oenoflow.databinding.ComponentLoadingIndicatorOverlayBinding

class POLoadingIndicatorOverlay: RelativeLayout {
    private lateinit var binding: ComponentLoadingIndicatorOverlayBinding

    constructor(context: Context): super(context) {
        init(this, context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init(this, context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        init(this, context, attrs, defStyle)
    }

    private fun init(view: RelativeLayout, context: Context, attrs: AttributeSet?, defStyle: Int) {
        val inflater = LayoutInflater.from(context)
        binding = ComponentLoadingIndicatorOverlayBinding.inflate(inflater, this, true)
    }

    fun setLoading() {
        // The indicator is made visible before it starts, so it is on screen when loading begins.
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.loadingIndicator.setLoading()
    }

    fun doneLoading() {
        // It is stopped first and then set to GONE, so it no longer takes space in the layout.
        binding.loadingIndicator.doneLoading()
        binding.loadingIndicator.visibility = View.GONE
    }

}
