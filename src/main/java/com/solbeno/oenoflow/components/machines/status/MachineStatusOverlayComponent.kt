/*
 * Custom RelativeLayout whose only work is to inflate its layout into itself on construction. It
 * exposes no methods, so its content is fixed by the layout resource.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.solbeno.oenoflow.databinding.ComponentMachineStatusOverlayBinding

/**
 * Full-size overlay laid over the machine tabs, with one centred status label.
 */
class MachineStatusOverlayComponent : RelativeLayout {
    private lateinit var binding: ComponentMachineStatusOverlayBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        // Attaching to this makes the inflated views children of the component itself.
        binding = ComponentMachineStatusOverlayBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
