/*
 * An overlay whose button runs a callback supplied by the caller. Every constructor inflates the
 * layout and wires the button click to the stored callback. Until showUtilityCostsAction is
 * called, the callback is null and tapping the button does nothing.
 */
package com.solbeno.oenoflow.components.machines.optimization

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentUtilityCostsOverlayBinding

class AddSiteUtilityCostsOverlayComponent : RelativeLayout {

    private lateinit var binding: ComponentUtilityCostsOverlayBinding

    /**
     * Read at click time, so the latest callback passed in is the one that runs.
     */
    private var goToUtilityCostsCallback : (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        binding = ComponentUtilityCostsOverlayBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()

        binding.btnAddSiteUtilityCosts.setOnClickListener {
            goToUtilityCostsCallback?.invoke()
        }
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    /**
     * Replaces any earlier callback. Nothing here clears it again.
     */
    fun showUtilityCostsAction(goToUtilityCostsCallback: () -> Unit) {

        this.goToUtilityCostsCallback = goToUtilityCostsCallback
    }
}
