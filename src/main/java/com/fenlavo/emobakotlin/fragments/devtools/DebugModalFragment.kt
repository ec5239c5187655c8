/*
 * Builds the debug tools modal as a flat list of form rows, each tagged with a section label from
 * DebugSections, and puts a Close button and a title in its toolbar. Info rows show app id,
 * version, build variant, environment, SDK levels and memory use. Linked rows open other debug
 * modals through EMFragManager, or show confirmation dialogs before clearing data, switching
 * styles or crashing. Most actions read the caller-supplied DebugModalModel when a row is tapped
 * rather than when the list is built. That model, and the optional screenshot, should therefore be
 * assigned before the user starts tapping rows.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.EMDBFlowDatabase
import com.fenlavo.emobakotlin.services.EMDataService
import com.fenlavo.emobakotlin.services.models.AttachmentModel
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.fenlavo.emobakotlin.utils.EMAppDetailUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LinkedCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.modals.models.SingleSelectOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.wajahatkarim3.dbflowmanager.DBFlowManagerActivity

class DebugModalFragment : EMBaseDebugFormModalFragment() {

    /**
     * Shown as the toolbar title in setupActionBar.
     */
    override val headerTitle = "Debug Tools"

    /**
     * Caller-supplied data and callbacks. Several tap handlers force-unwrap parts of it, so it is
     * expected to be set before rows are tapped.
     */
    var model: DebugModalModel? = null
    /**
     * Read inside the Report an Issue handler at tap time, so a value assigned after the list is
     * built still reaches ReportBugModalFragment.
     */
    var screenshot: AttachmentModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every row built below carries a section name, and this flag is set right after the base
        // setup runs.
        hasSections = true
    }



    /**
     * Rows are added in display order, section by section: report, app details, debug details,
     * database, shared preferences, style config, crash tools, then any extra rows from the model.
     */
    override fun buildFormModels(): MutableList<RListItemModel> {
        val formItemModels = mutableListOf<RListItemModel>()

        // With no itemsManager the method skips every row and returns an empty list.
        if (itemsManager != null) {

            // Report ticket
            // linked
            val reportIssueModel = LinkedCM.LinkedCMModel(
                "Report an Issue",
                R.drawable.bug_icon,
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        val reportBugModalFragment = ReportBugModalFragment()
                        reportBugModalFragment.screenshot = screenshot
                        // applicationId is copied from the model at tap time. It defaults to an
                        // empty string when the caller never sets it.
                        reportBugModalFragment.applicationId = model?.applicationId!!
                        EMFragManager.get(activity!!)
                            .addFragment(
                                EMFragManager.modalFragmentContainerId,
                                reportBugModalFragment
                            )
                    }
                }
            )
            // Each row is tagged with its section's label string, not the enum value itself, so
            // rows are grouped by that display text.
            formItemModels.add(LinkedCM(reportIssueModel).setSectionName(DebugSections.ReportTicket.getLabel()))


            // Application Details Section
            // text
            val appId = EMAppDetailUtils.getApplicationId(context!!)
            formItemModels.add(
                TextViewCM("Application Id", appId)
                    .setSectionName(DebugSections.AppDetails.getLabel())
            )

            val appVersion = EMAppDetailUtils.getApplicationVersion(context!!)
            formItemModels.add(
                TextViewCM("App version", appVersion)
                    .setSectionName(DebugSections.AppDetails.getLabel())
            )

            // The build variant row is added only when a model exists. The environment row below
            // is always added and gets a null value when the model or appEnv is null.
            model?.let {
                formItemModels.add(
                    TextViewCM("Build variant", if (it.buildVariant) "debug" else "release")
                        .setSectionName(DebugSections.AppDetails.getLabel())
                )
            }
            formItemModels.add(
                TextViewCM("App environment", model?.appEnv?.name)
                    .setSectionName(DebugSections.AppDetails.getLabel())
            )

            // The Min SDK row is added only on API 24 (N) or newer, so older devices show one
            // fewer row in Application Details.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val minSDKVersion = EMAppDetailUtils.getMinSDKVersion(context!!)
                formItemModels.add(
                    TextViewCM("Min SDK Version", minSDKVersion)
                        .setSectionName(DebugSections.AppDetails.getLabel())
                )
            }
            val targetSDKVersion = EMAppDetailUtils.getTargetSDKVersion(context!!)
            formItemModels.add(
                TextViewCM("Target SDK Version", targetSDKVersion)
                    .setSectionName(DebugSections.AppDetails.getLabel())
            )


            // Debug Details
            // text
            val memUsage = "${EMAppDetailUtils.getCurrentMemoryUsage()} MB"
            formItemModels.add(
                TextViewCM("Current Memory Usage", memUsage)
                    .setSectionName(DebugSections.DebugDetails.getLabel())
            )
            // linked
            formItemModels.add(LinkedCM(
                "View Fragment Hierarchy",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        val fragStackViewer = FragmentStackViewerFragment()
                        EMFragManager.get(activity!!)
                            .addFragment(
                                EMFragManager.modalFragmentContainerId,
                                fragStackViewer)
                    }
                }).setSectionName(DebugSections.DebugDetails.getLabel()))


            // Database Tools
            // linked
            formItemModels.add(LinkedCM(
                "View Database",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // A caller-supplied viewDBAction takes priority. Only without it does the
                        // code launch the DBFlow manager screen, which then needs model.database
                        // to be non-null so its class can be passed.
                        if (model?.viewDBAction != null) {
                            model?.viewDBAction?.invoke()
                        } else {
                            val activity = activity as Context?
                            DBFlowManagerActivity.launchDatabaseManager(activity, model?.database!!::class.java)
                        }
                    }
                }).setSectionName(DebugSections.Database.getLabel()))

            formItemModels.add(LinkedCM(
                "Clear Database",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // Nothing is cleared until the user confirms. Cancel simply dismisses the
                        // dialog.
                        EMDialog.EMDialogBuilder(
                            context!!,
                            EMDialog.ModalType.Message
                        )
                            .setTitle("Clear Database?")
                            .setMsg("Are you sure you wish to clear the database?")
                            .setCancelBtnText("Cancel")
                            .setupOkButton("Yes, Clear") {
                                Toast.makeText(context, "Database cleared", Toast.LENGTH_LONG).show()
                                // clearDBAction is called with a null argument. It does nothing if
                                // the model or the callback is absent, and the toast is shown
                                // either way.
                                model?.let { model?.clearDBAction?.invoke(null) }
                            }
                            .build().show()
                    }
                }).setSectionName(DebugSections.Database.getLabel()))

            formItemModels.add(LinkedCM(
                "Send Database",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // sendDBAction receives a null argument. The next cast requires the
                        // hosting activity to implement EMBaseFragment.FragmentDelegate.
                        model?.let { model?.sendDBAction?.invoke(null) }
                        (activity as EMBaseFragment.FragmentDelegate).showActivityIndicator()

                        EMDataService.runInBGThread("GettingDatabase") {
                        }
                    }
                }).setSectionName(DebugSections.Database.getLabel()))


            // Shared Prefs Tools Section
            // linked
            formItemModels.add(LinkedCM(
                "View Shared Preferences",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        val prefsViewer = PrefsViewerModalFragment()
                        // The viewer gets the model's EMPrefs instance, or null when no model or
                        // prefs were supplied.
                        prefsViewer.prefs = model?.prefs
                        EMFragManager.get(activity!!)
                            .addFragment(
                                EMFragManager.modalFragmentContainerId,
                                prefsViewer)
                    }
                }).setSectionName(DebugSections.SharedPreferences.getLabel()))

            formItemModels.add(LinkedCM(
                "Clear Shared Preferences",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        EMDialog.EMDialogBuilder(
                            context!!,
                            EMDialog.ModalType.Message
                        )
                            .setTitle("Clear Shared Preferences?")
                            .setMsg("Are you sure you wish to clear Shared Preferences?")
                            .setCancelBtnText("Cancel")
                            .setupOkButton("Yes, Clear") {
                                Toast.makeText(context, "Shared Preferences cleared", Toast.LENGTH_LONG).show()
                                // The clear call runs only when the model holds a prefs instance.
                                // The toast is shown regardless.
                                model?.prefs?.let { model?.prefs?.clearSharedPreferences() }
                            }
                            .build().show()
                    }
                }).setSectionName(DebugSections.SharedPreferences.getLabel()))


            // Style Config Tools Section
            // linked
            formItemModels.add(LinkedCM(
                "View Loaded Styles",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        EMFragManager.get(activity!!)
                            .addFragment(
                                EMFragManager.modalFragmentContainerId,
                                StyleConfigViewerModalFragment())
                    }
                }).setSectionName(DebugSections.StyleConfig.getLabel()))

            // The option list and the preselected index are computed once, when the form is built.
            // The single-select dialog therefore opens on whichever style was selected at that
            // moment.
            val (styleNames, styleOptions) = EMStyleConfig.getStyleOptions(context!!)
            val (_, selectedPosition) = EMStyleConfig.getSelectedStyle(context!!, styleNames)
            formItemModels.add(LinkedCM(
                "Select Style Config",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        EMDialog.EMDialogBuilder(
                            context!!,
                            EMDialog.ModalType.SingleSelect
                        )
                            .setTitle("Select Style")
                            .setSingleSelectOptions(SingleSelectOptions(styleOptions, selectedPosition))
                            .setupOkButton("Ok") {
                                // The OK callback's argument is untyped, so it is used only if it
                                // is an Int.
                                val selectedPosition = it
                                if (selectedPosition is Int) {
                                    // For example, with three style options, indexes 0 to 2 are
                                    // applied and 3 or higher is ignored.
                                    if (styleOptions.size > selectedPosition) {
                                        EMStyleConfig.styleSelected(context!!, selectedPosition)
                                    }
                                }
                            }
                            .setCancelBtnText("Cancel")
                            .build().show()
                    }
                }).setSectionName(DebugSections.StyleConfig.getLabel()))


            // Crash Logging Tools Section
            formItemModels.add(LinkedCM(
                "Force a Crash",
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // The crash happens only after the user confirms, inside the OK callback.
                        EMDialog.EMDialogBuilder(
                            context!!,
                            EMDialog.ModalType.Message
                        )
                            .setTitle("Force Crash?")
                            .setMsg("Are you sure you wish to force a crash?")
                            .setCancelBtnText("Cancel")
                            .setupOkButton("Yes") {
                                // Deliberate division by zero to crash the app
                                10 / 0
                            }
                            .build().show() }
                }).setSectionName(DebugSections.CrashUtils.getLabel()))


            // Additional data items
            model?.let {
                // Caller-supplied rows are appended after every built-in section, in the order
                // given.
                for (listItem in model!!.adtlDataItems) {
                    // Rows with an empty section name are grouped under "Other". Rows that already
                    // have a name keep it, even if it matches a built-in label.
                    if (listItem.sectionName == "") {
                        listItem.setSectionName("Other")
                    }
                    formItemModels.add(listItem) } }
        }

        return formItemModels
    }

    /**
     * Builds a toolbar whose only tool is a Close text button wired to backAction, with an empty
     * second tool list and a white title.
     */
    override fun setupActionBar() {
        val tbTools = mutableListOf<TBTool>()
        tbTools.add(
            TBTool(TBOptions.ToolType.TextBtn, "Close", -1, backAction)
        )
        // The loaded style config's navigation bar color is used when a config exists, and that
        // color must then be non-null. Without a config the dark gray resource is used.
        val navColor = if (EMAppConfigManager.getStyleConfig() != null) {
            EMAppConfigManager.getStyleConfig()!!.navigationBarColor!!
        } else {
            R.color.colorDarkGray
        }
        setupToolbar(
            TBOptions(
                tbTools,
                mutableListOf(),
                TBTitleOptions(R.color.white, navColor, headerTitle)
            )
        )
    }

    override fun submitForm() {

    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {

    }

    /**
     * Section keys for the rows above. Their declaration order matches the order in which
     * buildFormModels adds the sections.
     */
    private enum class DebugSections {
        ReportTicket,
        AppDetails,
        DebugDetails,
        Database,
        SharedPreferences,
        StyleConfig,
        CrashUtils;

        /**
         * The when covers every constant and each branch returns, so every section maps to exactly
         * one display label.
         */
        fun getLabel(): String {
            when (this) {
                ReportTicket -> return "Report Ticket"
                AppDetails -> return "Application Details"
                DebugDetails -> return "Debug Details"
                Database -> return "Database Tools"
                SharedPreferences -> return "Shared Preferences Tools"
                StyleConfig -> return "Style Config Tools"
                CrashUtils -> return "Crash Logging Tools"
            }
        }

    }

    /**
     * Plain holder the caller fills in to customise the modal. Null callbacks make the matching
     * rows do nothing, except View Database, which falls back to the DBFlow manager.
     */
    class DebugModalModel {

        /**
         * True is shown as "debug" and false as "release" in Application Details.
         */
        var buildVariant: Boolean = true
        var applicationId: String = ""
        var appEnv: ApplicationEnv? = null
        var prefs: EMPrefs? = null
        /**
         * When set, this replaces the built-in DBFlow manager launch for the View Database row.
         */
        var viewDBAction: (() -> Any?)? = null
        /**
         * Only its runtime class is used, passed to the DBFlow manager when viewDBAction is null.
         */
        var database: EMDBFlowDatabase? = null
        var sendDBAction: ((Any?) -> Any?)? = null
        var databaseName: String? = null
        var clearDBAction: ((Any?) -> Any?)? = null
        /**
         * Extra rows appended at the end of the form. Any row with an empty section name is
         * renamed to "Other" when the form is built.
         */
        var adtlDataItems: MutableList<RListItemModel> = mutableListOf()

    }

    private enum class DebugModalViewFormFields

}
