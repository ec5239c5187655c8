/*
 * Shows a localized version line and, only when the app environment is Development, an environment
 * description in an inflated layout. Construction inflates the binding, applies styles, subscribes
 * to locale changes through a query object kept in a shared map under the key
 * "POAppVersionComponent", then fills both labels. Each locale change re-runs only the version
 * text. deinit looks up the same shared entry to unsubscribe, so callers should call it when the
 * view is discarded. updateConfig swaps the style options and reapplies them, but it never clears
 * top padding set by an earlier config.
 */
package com.solbeno.oenoflow.components.appversion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.welsarix.config.ConfigLoader
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.databinding.ComponentAppVersionBinding
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.queries.SessionQuery
import com.cyrovel.queries.SessionQuerySingletonIndex
import java.lang.ref.WeakReference

/**
 * App version component with styling and environment display
 */
class POAppVersionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ComponentAppVersionBinding
    /**
     * Starts with defaults, so the first styling pass in init uses no spacer and white text; only
     * updateConfig changes it.
     */
    private var config: AppVersionConfig = AppVersionConfig()

    init {
        init()
    }

    private fun init() {
        // Must run first: updateStyles and updateAppVersion read the lateinit binding and would
        // throw if it were unset.
        binding = ComponentAppVersionBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()

        // Subscribe to locale changes
        val weakSelf = WeakReference(this)
        // The query is shared by every instance; the first instance creates it and stores it in
        // the shared map.
        val sessionQuery = SessionQuerySingletonIndex.sharedQueries["POAppVersionComponent"] as? SessionQuery.AppSessionQuery<Any?>
            ?: SessionQuery.AppSessionQuery<Any?>().also {
                (SessionQuerySingletonIndex.sharedQueries as MutableMap<String, Any>)["POAppVersionComponent"] = it
            }
        // The view itself is the subscriber key, and the callback ignores its arguments and holds
        // the view only weakly.
        sessionQuery.localeMessages.subscribe(this) { _, _ ->
            weakSelf.get()?.updateAppVersion()
        }

        updateAppVersion()
        setupAppEnvironment()
    }

    fun deinit() {
        // Resolves the same shared query as init so the unsubscribe reaches the existing
        // subscription.
        val sessionQuery = SessionQuerySingletonIndex.sharedQueries["POAppVersionComponent"] as? SessionQuery.AppSessionQuery<Any?>
            ?: SessionQuery.AppSessionQuery<Any?>().also {
                (SessionQuerySingletonIndex.sharedQueries as MutableMap<String, Any>)["POAppVersionComponent"] = it
            }
        sessionQuery.localeMessages.unsubscribe(this)
    }

    private fun updateStyles() {
        val styleConfig = EMAppConfigManager.styleConfig
        // With no style config, no styling is applied and the labels keep their layout values,
        // whatever config holds.
        if (styleConfig != null) {
            // Update spacer based on config
            if (config.hasSpacer) {
                // Converts 20 dp to pixels and applies it as top padding only.
                val spacerHeight = EMDrawingUtils.dpToPx(context, 20)
                binding.tvAppVersionLabel.setPadding(0, spacerHeight, 0, 0)
            }

            // Update text colors based on config
            binding.tvAppVersionLabel.setTextColor(config.textColor)
            binding.tvAppVersionLabel.textSize = 14f

            binding.tvAppEnvironmentLabel.setTextColor(config.textColor)
            binding.tvAppEnvironmentLabel.textSize = 14f
        }
    }

    private fun updateAppVersion() {
        // Version and build are fixed literals, giving "1.5.0 (62)".
        val version = "1.5.0"
        val build = "62"
        val appVersionString = "$version ($build)"

        // The localized title is used as a format string, and the version string fills its
        // placeholder.
        binding.tvAppVersionLabel.text = String.format(
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.appVersionTitle),
            appVersionString
        )
    }

    private fun setupAppEnvironment() {
        // Outside Development the environment label keeps its layout text.
        if (POAppState.appEnvironment != ApplicationEnv.Development) {
            return
        }

        // A null environment config leaves the label unchanged.
        ConfigLoader.shared.environmentConfig?.let { environmentConfig ->
            binding.tvAppEnvironmentLabel.text = environmentConfig.getDescriptionString()
        }
    }

    fun updateConfig(config: AppVersionConfig) {
        this.config = config
        updateStyles()
    }
}
