/*
 * Lists up to five of the newest alerts whose type is in an accepted set, as tappable rows stacked
 * in a container with separators between them. setup clears the container and gets the filtered,
 * sorted alerts from getMostRecentAcceptableAlerts. It then builds each row with buildAlert,
 * choosing the row's background from its position so that first, middle, last and lone rows use
 * different drawables. The recent-alerts label is hidden when no alert qualifies. deInit detaches
 * row click listeners and empties the container.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.children
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.databinding.ComponentAlertListBinding
import com.solbeno.oenoflow.models.iconResId
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.AlertType
import com.cyrovel.getColor
import com.cyrovel.getEventDateValue

class AlertListComponent: LinearLayout {
    private lateinit var binding: ComponentAlertListBinding

    /**
     * Defaults to alarm and reminder. A change only affects rows built by the next setup call.
     */
    var acceptableAlertTypes: List<AlertType> = mutableListOf(AlertType.alarm, AlertType.reminder)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init(){
        // Inflates the layout and attaches it to this view. The binding must exist before setup or
        // deInit can run.
        binding = ComponentAlertListBinding.inflate(LayoutInflater.from(context), this, true)

        updateStyles()
    }

    private fun updateStyles(){
        EMAppConfigManager.styleConfig?.run {
        }
    }

    /**
     * Returns this so the call can be chained before setup.
     */
    fun setAcceptableAlertTypes(acceptableAlertTypes: List<AlertType>): AlertListComponent {
        this.acceptableAlertTypes = acceptableAlertTypes
        return this
    }

    fun setup(alerts: List<Alert>, alertTappedListener: AlertItemTappedListener? = null) {
        // Clearing first lets setup be called repeatedly without stacking duplicate rows.
        binding.containerAlerts.removeAllViews()
        // Logic to grab the 5 most recent alerts
        val mostRecentAcceptableAlerts = getMostRecentAcceptableAlerts(alerts)

        binding.labelRecentAlerts.setVisible(mostRecentAcceptableAlerts.isNotEmpty())

        // With three alerts, the positions are Start, Middle, End. With one alert, the single row
        // gets Single.
        mostRecentAcceptableAlerts.forEachIndexed { index, alert ->
            val alertListLocation = when {
                (index == 0 && mostRecentAcceptableAlerts.size > 1) -> AlertListLocation.Start
                (index == mostRecentAcceptableAlerts.size -1 && mostRecentAcceptableAlerts.size > 1) -> AlertListLocation.End
                (mostRecentAcceptableAlerts.size > 1) -> AlertListLocation.Middle
                else -> AlertListLocation.Single
            }
            val alertView = buildAlert(alert, alertListLocation, alertTappedListener)

            binding.containerAlerts.addView(alertView)
            // Add the separator if we aren't at the end of the list
            if (alertListLocation != AlertListLocation.End && mostRecentAcceptableAlerts.size > 1) {
                binding.containerAlerts.addView(POUIUtils.getSeparatorView(context, Color.parseColor("#E3E4E5")))
            }
        }
    }

    private fun getMostRecentAcceptableAlerts(alerts: List<Alert>): List<Alert> {

        // Keeps only accepted types, sorts them newest first by event date, and then keeps at most
        // five. Seven matches yield the five newest, and no matches yield an empty list.
        val mostRecentAcceptableAlerts: List<Alert> =
            alerts.filter { acceptableAlertTypes.contains(it.type) }.sortedByDescending {
                it.getEventDateValue()
            }.take(5)
        return mostRecentAcceptableAlerts
    }

    private fun buildAlert(
        alert: Alert,
        alertLocation: AlertListLocation,
        alertTappedListener: AlertItemTappedListener? = null
    ): View {
        val messageView = View.inflate(context, R.layout.component_alert_message, null)
        val messageTextView = messageView.findViewById<EMTextView>(R.id.tvDescription)
        val statusIconView = messageView.findViewById<ImageView>(R.id.ivAlertStatusIcon)

        messageTextView.text = alert.title
        // alert.type.getColor() is a color resource id, which is resolved here into a color value.
        messageTextView.setTextColor(
           ContextCompat.getColor(context, alert.type.getColor())
        )
        statusIconView.setImageResource(alert.type.iconResId)

        messageView.setBackgroundResource(alertLocation.backgroundResId)
        // With no listener, a tap does nothing.
        messageView.setOnClickListener {
            alertTappedListener?.itemTapped(alert)
        }
        return messageView
    }

    fun deInit() {
        removeAllListeners()
        clearAlertViews()
    }

    private fun removeAllListeners() {
        // Visits separators as well as alert rows. Clearing a listener a separator never had has
        // no effect.
        binding.containerAlerts.children.forEach {
            it.setOnClickListener(null)
        }
    }

    private fun clearAlertViews() {
        binding.containerAlerts.removeAllViews()
    }

    interface AlertItemTappedListener {
        fun itemTapped(alert: Alert)
    }

    enum class AlertListLocation {
        Start,
        Middle,
        End,
        Single;

        /**
         * Picks the row background drawable for each list position.
         */
        val backgroundResId: Int
            get() {
                return when (this) {
                    Start ->  R.drawable.alert_background_start
                    Middle ->  R.drawable.alert_background_middle
                    End ->  R.drawable.alert_background_end
                    Single ->  R.drawable.alert_background_single
                }
            }
    }

}
