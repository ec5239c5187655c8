/*
 * Hosts a loading view inflated from its binding inside this RelativeLayout, and exposes
 * setLoading and doneLoading, which call that view's showNow and hide.
 */
package com.solbeno.oenoflow.components.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.solbeno.oenoflow.databinding.ComponentLoadingIndicatorBinding

class POLoadingIndicator: RelativeLayout {
    private lateinit var binding: ComponentLoadingIndicatorBinding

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
        // Attaching the inflated views to this layout makes them its children. Every constructor
        // sets the lateinit binding here, so later calls can use it.
        binding = ComponentLoadingIndicatorBinding.inflate(inflater, this, true)
        binding.loadingView.requestLayout()
    }

    fun setLoading() {
        binding.loadingView.showNow()
    }

    fun doneLoading() {
        binding.loadingView.hide()
    }
}
