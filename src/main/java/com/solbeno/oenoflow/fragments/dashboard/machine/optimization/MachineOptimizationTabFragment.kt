/*
 * Runs the machine optimization tab: a chart with period, dropdown and total/normalized controls,
 * plus two full-size overlays placed over the container. One is a loading spinner shown while the
 * chart's web view loads; the other is a prompt shown while the active site's utility costs are
 * incomplete. onViewCreated wires the controls. becameVisible and didReturnToFragment re-check the
 * utility costs, and becameVisible also starts the chart until it has loaded. Dropdown and segment
 * events pass through MachineOptimizationUXEventsManager back into this fragment, and the parent
 * controller's tab tint follows whichever overlay is shown.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.optimization

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.visible
import com.fenlavo.emobakotlin.widgets.dropdown.SimpleAlignment
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownItemSelectionListener
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownStyleConfig
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.components.indicator.POLoadingIndicatorOverlay
import com.solbeno.oenoflow.components.machines.optimization.AddSiteUtilityCostsOverlayComponent
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.databinding.FragmentMachineoptimizationtabBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.LocalUtilityCostsFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.models.UtilityCostsFormMode
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.optimization.MachineOptimizationTabFragmentGen
import com.cyrovel.apimodels.Period
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

/**
 * Also acts as MachineOptimizationTabFragmentView, so the events manager can call updateGraphMode
 * and dropdownItemSelected without a hard reference to the fragment.
 */
class MachineOptimizationTabFragment: MachineOptimizationTabFragmentGen(), RefreshableListener, MachineOptimizationTabFragmentView {
    //region Members
    private var shouldShowUtilityCostsIncompleteOverlay = false
    private lateinit var binding: FragmentMachineoptimizationtabBinding
    /**
     * Holds only the most recently created prompt overlay, so hideIncompleteUtilityCostsOverlay
     * can remove just that one instance.
     */
    private var overlayComponent: AddSiteUtilityCostsOverlayComponent? = null
    /**
     * Set by the chart's load callback; until then every becameVisible runs initGraph again.
     */
    private var didFinishLoadingGraph = false
    private lateinit var uxEventsManager: MachineOptimizationUXEventsManager
    /**
     * Guards showGraphLoadingOverlay so repeated calls don't stack spinners over the container.
     */
    private var isShowingGraphOverlay = false
    /**
     * After hiding, this stays in the container with visibility off; a later show adds a new
     * instance.
     */
    private var loadingOverlay: POLoadingIndicatorOverlay? = null
    //endregion

    //region Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate, before onViewCreated registers it with the dropdown and segmented
        // control; the weak reference keeps the listener from holding the fragment alive.
        uxEventsManager = MachineOptimizationUXEventsManager(WeakReference(this))
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the binding is used later, up to and including
        // onDestroyView.
        binding = FragmentMachineoptimizationtabBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Pull-to-refresh path: reloads the optimization data and asks the chart to run its queries
     * again with the current period and type.
     */
    override fun onRefresh() {
        // Fetch optimization data (costs, savings, etc.)
        itemsManager?.fetchData()

        // Redraw graph data
        binding.optimizationChart.updateQueries()
    }

    /**
     * Re-checks the costs on return, for example after the utility costs screen opened by
     * showUtilityCosts is closed.
     */
    override fun didReturnToFragment() {
        super.didReturnToFragment()

        // Set correct overlay pre-requisite requirements
        handleShowingIncompleteUtilityCostsOverlay()
        binding.optimizationChart.updateQueries()
    }

    /**
     * The prompt check runs before initGraph because initGraph reads
     * shouldShowUtilityCostsIncompleteOverlay to decide whether to show the spinner.
     */
    override fun becameVisible() {
        super.becameVisible()

        // Set correct overlay pre-requisite requirements
        handleShowingIncompleteUtilityCostsOverlay()
        
        // Only init the graph until it has finished loading
        if (!didFinishLoadingGraph) {
            initGraph()
        }
    }

    /**
     * Safe cast, so a parent of another type leaves the tint unchanged instead of throwing.
     */
    override fun becameHidden() {
        super.becameHidden()

        (parentFragmentDelegate as? MachineTabControllerFragment)?.setTabButtonOverlayColor(Color.TRANSPARENT)
    }

    override fun setupActionBar() {
        // Used only to log the screen name to analytics.
        FirebaseService.logScreen("OptimizationViewController")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // uxEventsManager already exists from onCreate, so the dropdown and segment setup below
        // can register it.
        initOptimizationChartComponent()
        initSettingsButton()
        initDropdownComponent()
        initSegmentedControlComponent()
        initPeriodControlComponent()
    }

    /**
     * Listeners are detached and the chart de-initialised while the binding is still valid, before
     * super tears the view down.
     */
    override fun onDestroyView() {
        // De-init chart component
        binding.optimizationChart.deInit()

        // Un-bind any event subscriptions to listeners managed by this view
        binding.segmentedControl.removeOnSegmentClickListener(uxEventsManager)
        binding.periodControl.periodSelectionCallback = null
        binding.optimizationSettings.setOnClickListener(null)
        binding.componentDropdown.setItemClickCallback(null)

        // Hide graph loading overlay if possibly active
        hideGraphLoadingOverlay()
        
        super.onDestroyView()
    }
    //endregion

    //region HiddenAndroidDelegate Methods
    private fun initGraph() {
        // When the utility-cost prompt is due, it covers the chart instead, so no spinner is
        // added.
        if (!shouldShowUtilityCostsIncompleteOverlay)  showGraphLoadingOverlay()

        // Weak reference to this fragment for the chart callback
        val reference = WeakReference(this)

        // Hide loading overlay once the chart has finished loading its data
        binding.optimizationChart.setupWebViewChart(chartWebViewDidFinishLoading = {
            reference.get()?.didFinishLoadingGraph = true

            // Unwrap `reference` weak value 
            if (!reference.get()!!.shouldShowUtilityCostsIncompleteOverlay) {
                // Skipped while the prompt is due, because hiding would reset the parent tab tint
                // to transparent, undoing the dark tint set for the prompt.
                reference.get()?.hideGraphLoadingOverlay()
            }
        })
    }
    
    private fun showGraphLoadingOverlay(){
        // A second call while a spinner is showing returns at once rather than adding another
        // overlay.
        if (isShowingGraphOverlay) return

        loadingOverlay = POLoadingIndicatorOverlay(requireContext())
        loadingOverlay!!.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Added as the last child, so in the RelativeLayout it draws above the chart and controls.
        binding.containerOptimization.addView(loadingOverlay)
        loadingOverlay?.visible = true
        (parentFragmentDelegate as MachineTabControllerFragment).setTabButtonOverlayColor(ContextCompat.getColor(requireContext(), R.color.overlay_background))
        loadingOverlay?.setLoading()
        
        // Set only after the overlay is attached and the parent tab tinted.
        isShowingGraphOverlay = true
    }
    
    /**
     * Clears the flag at once but posts the view work with runOnUiThread, so the chart callback
     * can call it from any thread; if activity is null the flag is still cleared but nothing is
     * hidden.
     */
    internal fun hideGraphLoadingOverlay(){
        isShowingGraphOverlay = false

        // Hide the graph overlay on the UI thread
        activity?.runOnUiThread {
            loadingOverlay?.visible = false
            (parentFragmentDelegate as? MachineTabControllerFragment)?.setTabButtonOverlayColor(Color.TRANSPARENT)
            loadingOverlay?.doneLoading()
        }
    }

    /**
     * Show a prompt overlay when the active site's utility costs are incomplete, otherwise hide it.
     */
    private fun handleShowingIncompleteUtilityCostsOverlay(){
        // A null active site counts as incomplete, so the prompt is shown in that case too.
        if ((MachinesDaemon.shared.activeSite?.isUtilityCostComplete == true)){
            hideIncompleteUtilityCostsOverlay()
            (parentFragmentDelegate as MachineTabControllerFragment).setTabButtonOverlayColor(Color.TRANSPARENT)
            return
        }

        shouldShowUtilityCostsIncompleteOverlay = true
        // Creates a fresh component on every call, including each return and each visibility
        // change while the costs stay incomplete.
        showIncompleteUtilityCostsOverlay()
        (parentFragmentDelegate as MachineTabControllerFragment).setTabButtonOverlayColor(ContextCompat.getColor(requireContext(), R.color.overlay_background_dk))
    }

    private fun hideIncompleteUtilityCostsOverlay(){
        // Removes only the instance held in overlayComponent; a null field does nothing.
        overlayComponent?.let { binding.containerOptimization.removeView(it) }
    }

    private fun showIncompleteUtilityCostsOverlay(){
        overlayComponent = AddSiteUtilityCostsOverlayComponent(requireContext()).apply {
            // The prompt's button opens the same single-site utility costs screen as the settings
            // button.
            showUtilityCostsAction { showUtilityCosts() }
        }
        // All four parent-edge rules together make the prompt cover the whole container.
        overlayComponent?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        // Find view index of primary view to display prompt overlay above
        binding.containerOptimization.indexOfChild(binding.componentDropdown).let { insertionIndex ->
            // If the child at insertIndex + 1 exists, remove it first
            if (binding.containerOptimization.childCount > (insertionIndex + 1)) 
                // Drops whatever child follows the dropdown before appending; for example,
                // dropdown at index 1 with 4 children removes index 2, leaving 3.
                binding.containerOptimization.removeViewAt(insertionIndex + 1)
        }

        // Appended last, so the prompt draws above the remaining children.
        binding.containerOptimization.addView(overlayComponent)
    }

    /**
     * Set the initial titles for the operating cost chart
     */
    private fun initOptimizationChartComponent(){
        // Sets operating-cost titles and shows the segmented toggle before any dropdown selection.
        updateTitles(ChartType.operatingCost)
    }

    /**
     * Initialize on-click listener of the settings button
     */
    private fun initSettingsButton(){
        binding.optimizationSettings.setOnClickListener {
            showUtilityCosts()
        }
    }

    /**
     * Common action to load single-site utility costs
     */
    private fun showUtilityCosts(){
        // Requires a FragmentActivity host; the cast throws if activity is null or of another
        // type.
        EMFragManager.get(activity as FragmentActivity).addFragment(LocalUtilityCostsFragment.getInstance(UtilityCostsFormMode.SingleSite))
    }

    private fun initPeriodControlComponent(){
        // Marks the one-week label as selected in the control.
        binding.periodControl.setSelected(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1W))
        // Matches the localized label text: the 2W label sets selectedPeriod to Period._2w.value.
        // A label matching none of the five keeps the old period but still re-queries.
        binding.periodControl.periodSelectionCallback = { period ->
            if (period == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1W)) binding.optimizationChart.selectedPeriod = Period._1w.value
            else if (period == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod2W)) binding.optimizationChart.selectedPeriod = Period._2w.value
            else if (period == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1M)) binding.optimizationChart.selectedPeriod = Period._1m.value
            else if (period == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod3M)) binding.optimizationChart.selectedPeriod = Period._3m.value
            else if (period == OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1Y)) binding.optimizationChart.selectedPeriod = Period._1y.value

            binding.optimizationChart.updateQueries()
        }
    }

    private fun initDropdownComponent(){
        // Items come from ChartType, so every selection carries a ChartType in its data field.
        binding.componentDropdown
            .setItems(ChartType.getDropdownItems())
            .setDropdownLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsFilterTitle))
            .setDropdownStyleConfig(DropdownStyleConfig().apply { dropdownViewSelectedItemTextAlignment = SimpleAlignment.Right })
            .setItemClickCallback(uxEventsManager)
    }

    private fun initSegmentedControlComponent(){
        binding.segmentedControl.let { control ->
            control?.addSegments(listOf( 
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationToggleTotalCost),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationToggleNormalizedCost)
            ))
            // Index 0 is the total-cost label, because it was added first.
            binding.segmentedControl.setSelectedSegment(0)
            // Clicks go to uxEventsManager, which maps the label back to updateGraphMode.
            binding.segmentedControl.addOnSegmentClickListener(uxEventsManager)
        }
    }
    //endregion

    //region UXEvent Methods & Class
    override fun updateGraphMode(isNormalized: Boolean){
        // Called by the events manager: false for the total-cost segment, true for normalized.
        binding.optimizationChart.updateGraphMode(isNormalized)
    }

    /**
     * Update titles for the selected `ChartType`, then update the chart type of the graph
     */
    override fun dropdownItemSelected(item: EMBaseDropdownItemDataModel) {
        (item.data as ChartType).let {
            // Titles update right away; the chart type change is posted to the segmented control's
            // queue, so it runs after the current event is handled.
            updateTitles(it)
            binding.segmentedControl.post {
                binding.optimizationChart.updateChartType(it.chartTypeValue)}
        }
    }
    /**
     * Ensure view hierarchy displays correct data titles with related segmented control
     *
     */
    private fun updateTitles(selectedChartType: ChartType){
        // Operating cost shows the total/normalized toggle and hides the title view; cost savings
        // does the reverse.
        when (selectedChartType) {
            ChartType.operatingCost -> {
                binding.segmentedControl.visible = true
                binding.componentOptimizationChartTitle.visible = false
            }
            ChartType.costSavings -> {
                binding.segmentedControl.visible = false
                binding.componentOptimizationChartTitle.visible = true
            }
        }
        binding.componentOptimizationChartTitle.updateTitleForChart(selectedChartType)
    }

    /**
     * Forwards segmented control clicks and dropdown selections to the fragment view.
     */
    class MachineOptimizationUXEventsManager(private val delegate: WeakReference<MachineOptimizationTabFragmentView>): OnSegmentClickListener<String>, DropdownItemSelectionListener {
        /**
         * Position is ignored; the item itself carries the ChartType.
         */
        override fun itemSelected(position: Int, item: EMBaseDropdownItemDataModel) {
            delegate.get()?.dropdownItemSelected(item)
        }

        override fun onSegmentClick(segmentViewHolder: SegmentViewHolder<String>) {
            // Compares segment text with the current localized labels; text matching neither label
            // does nothing.
            when (segmentViewHolder.segmentData) {
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationToggleTotalCost) -> delegate.get()?.updateGraphMode(isNormalized = false)
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationToggleNormalizedCost) -> delegate.get()?.updateGraphMode(isNormalized = true)
            }
        }
    }
    //endregion

    //region Enums
    enum class ChartType {
        operatingCost, costSavings;

        /**
         * Identifier passed to the chart through updateChartType.
         */
        public val chartTypeValue: String
            get(){
                return when(this){
                    operatingCost -> "OperatingCosts"
                    costSavings -> "AutoPilotSavings"
                }
            }
        /**
         * Label shown in the dropdown.
         */
        public val localizedString: String
            get(){
                return when(this){
                    operatingCost -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationOperatingCosts)
                    costSavings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationCostSavings)
                }
            }
        /**
         * Operating cost uses the same key as localizedString; cost savings has a separate title
         * key.
         */
        public val chartTitle: String
            get(){
                return when(this){
                    operatingCost -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationOperatingCosts)
                    costSavings -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartsCostSavingsTitle)
                }
            }

        companion object {
            fun getDropdownItems(): List<EMBaseDropdownItemDataModel> {
                // Each item's id is the ordinal as text ("0" for operatingCost, "1" for
                // costSavings), and the enum itself is stored as data for the cast in
                // dropdownItemSelected.
                return values().map { EMBaseDropdownItemDataModel(it.ordinal.toString(), it.localizedString, it) }.toMutableList()
            }
        }
    }
    //endregion
}
