/*
 * A LinearLayout that inflates its own notification-detail layout and fills it from a Notification
 * model through setupFromModel. Every constructor runs init, so the binding exists before any
 * caller can pass in a model. The notification type picks one color, used for both the title
 * background and the troubleshooting steps. The description and the troubleshooting steps appear
 * only when they are present. The dismiss button appears only when the notification allows it and
 * the session user is a supervisor.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.ItemNotificationDetailBinding
import com.cyrovel.apimodels.Notification
import com.cyrovel.getColor

class NotificationDetailItemView : LinearLayout {

    /**
     * Assigned in init, which each constructor calls, so it is always set before setupFromModel
     * reads it.
     */
    private lateinit var binding: ItemNotificationDetailBinding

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
        // Attaching to this view makes the inflated layout the children of this LinearLayout
        // itself.
        binding = ItemNotificationDetailBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
    }

    private fun updateStyles() {
        val styleConfig = EMAppConfigManager.styleConfig
    }

    fun setupFromModel(model: Notification, dismissListener: (id: String) -> Unit) {
        // The type gives a color resource id, and the next line resolves that id to the actual
        // color int for the current context.
        val type = model.type.getColor()
        val color = ContextCompat.getColor(context, type)

        binding.tvNotificationTitle.text = model.title
        binding.tvNotificationTitle.setBackgroundColor(color)
        // The raw eventTime is shown first so the field is never blank before the relative-time
        // callback below overwrites it.
        binding.tvReceivedDate.text = model.eventTime

        EMJSUtilsSingleton.sharedService.relativeDateTime(model.eventTime) {
            binding.tvReceivedDate.text = it
        }

        // Null and an empty string are treated alike. Each branch sets visibility explicitly, so
        // calling this again with another model does not keep the previous model's state.
        if (model.description.isNullOrEmpty()) {
            binding.containerDescription.setVisible(false)
            binding.separator2.setVisible(false)
        } else {
            binding.containerDescription.setVisible(true)
            binding.separator2.setVisible(true)
            binding.tvDescription.text = model.description
        }

        if (model.troubleshootSteps.isNullOrEmpty()) {
            binding.componentTroubleshootingSteps.setVisible(false)
        } else {
            binding.componentTroubleshootingSteps.setVisible(true)
            // The check above already excluded null here.
            binding.componentTroubleshootingSteps.setup(model.troubleshootSteps!!, color) {

            }
        }

        binding.btnDismiss.setVisible(isNotificationDismissable(model))
        // The listener is attached even when the button is hidden. It passes back only the model's
        // id.
        binding.btnDismiss.setOnClickListener {
            dismissListener(model.id)
        }

    }

    private fun isNotificationDismissable(model: Notification): Boolean {
        // Both conditions are required. For example, a dismissable notification viewed by a
        // non-supervisor gets no dismiss button.
        return model.dismissable && SessionDaemon.shared.isSupervisor()
    }


}
