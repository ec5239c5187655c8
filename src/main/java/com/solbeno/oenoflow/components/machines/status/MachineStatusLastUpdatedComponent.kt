/*
 * Custom LinearLayout that inflates its own layout on construction and fills one text view from a
 * RelativeTimeDisplay in setup. The text comes from the shared localizer. The colour turns red
 * whenever the data is stale or its staleness is unknown.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentMachineStatusLastUpdatedBinding
import com.solbeno.oenoflow.models.data.RelativeTimeDisplay
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

/**
 * "Updated 5 minutes ago" line under a machine status; stale data is shown in red.
 */
class MachineStatusLastUpdatedComponent : LinearLayout {
    private lateinit var binding: ComponentMachineStatusLastUpdatedBinding

    /**
     * All three constructors call init, so binding is set before setup can run.
     */
    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = ComponentMachineStatusLastUpdatedBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A null display or a null time shows the "unknown" text.
     */
    fun setup(relativeTimeDisplay: RelativeTimeDisplay?) {
        val time = relativeTimeDisplay?.time
        binding.tvLastUpdated.text = if (time == null) {
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesUpdatedUnknown)
        } else {
            // The localized label is used as a format string with the time as its one argument, so
            // the label needs a matching placeholder.
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesUpdatedLabelMobile).format(time)
        }
        // A missing display counts as stale, so the unknown text is shown in red. A display with a
        // null time still uses its own flag.
        val isStale = relativeTimeDisplay?.isStale ?: true
        binding.tvLastUpdated.setTextColor(ContextCompat.getColor(context, if (isStale) R.color.redPrimary else R.color.txtLabelColor))
    }
}
