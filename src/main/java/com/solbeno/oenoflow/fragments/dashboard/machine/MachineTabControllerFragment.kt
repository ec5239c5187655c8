/*
 * Hosts one machine's dashboard as five tabs, with a centre pause button over a blank spacer tab
 * and a toolbar header that shows the machine and site names and opens a machine picker. Query
 * observables drive it: the active machine feeds the title and pause button, pause request updates
 * set the pending flag and failure dialog, notification lists feed the badge, and site lists feed
 * the picker's section headers. Picking a machine goes through activeMachineDidChange, which
 * updates the shared daemon and services and refreshes the visible tab. setupTabLayoutProps and
 * setupCustomToolbarHeaderView must run in onViewCreated before anything touches
 * middleTabButtonView or calls setupActionBar.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.navigation.EMRouter
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.tabcontroller.TabViewCreationDelegate
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBShadowOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.comms.extensions.notificationQuery
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.components.MiddleTabButtonView
import com.solbeno.oenoflow.components.NotificationBadgeView
import com.solbeno.oenoflow.components.machines.status.MachineStatusOverlayComponent
import com.solbeno.oenoflow.components.overlay.OverlayItemsManager
import com.solbeno.oenoflow.components.overlay.ToolbarSelectionOverlay
import com.solbeno.oenoflow.components.tablayout.POTabLayout
import com.solbeno.oenoflow.components.tablayout.POTabViewModel
import com.solbeno.oenoflow.components.tablayout.POTabViewProvider
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.ItemSectionSiteMachinesBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.MachineMaintenanceTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.NotificationsTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.optimization.MachineOptimizationTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.production.MachineProductionTabFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.MachineTabControllerFragmentGen
import com.solbeno.oenoflow.models.cells.MachineStatusCellModel
import com.solbeno.oenoflow.models.data.MachineStatusCellViewModel
import com.solbeno.oenoflow.models.canPause
import com.cyrovel.Machine
import com.cyrovel.apimodels.Notification
import com.cyrovel.apimodels.PauseRequest
import com.cyrovel.apimodels.RequestStatus
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.apimodels.Site
import com.cyrovel.getColor
import com.cyrovel.getLabel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.MachineService
import com.cyrovel.services.NotificationService
import com.cyrovel.services.SiteService

import java.lang.ref.WeakReference

/**
 * Keeps the selected machine id in machineId and compares it with
 * MachinesDaemon.shared.activeMachineId to decide whether a selection is a real change; as a
 * RefreshableListener it reruns the toolbar setup and that check through onRefresh.
 */
class MachineTabControllerFragment : MachineTabControllerFragmentGen(), RefreshableListener {

    /**
     * Tab order follows the TabValue declaration order, and other code relies on it: the
     * notifications badge finds its tab by ordinal, and the spacer at index 2 is the slot the
     * middle button covers.
     */
    override val tabs: MutableList<EMTabControllerFragment.TabProvider> = TabValue.values().toMutableList()

    /**
     * Created in setupTabLayoutProps; any call that reaches it earlier, through
     * updateTabBarPauseStatus, updateMiddleButtonViewDisabledState or setTabButtonOverlayColor,
     * throws an uninitialized-property error.
     */
    private lateinit var middleTabButtonView: MiddleTabButtonView
    /**
     * Replaced by every call to setupCustomToolbarHeaderView; setupActionBar unwraps it with !!,
     * so the header must be built before the toolbar is set up.
     */
    private var customToolbarHeaderView: View? = null
    private var componentMachineStatusOverlay: MachineStatusOverlayComponent? = null
    /**
     * Filled only by the activeMachine subscription; while it is null the pause button, pause
     * dialog and pause execution all do nothing.
     */
    private var activeMachine: com.cyrovel.apimodels.Machine? = null

    /**
     * The getter builds a new list on each read, always holding the same six observables.
     */
    override val observables: List<EMAppObservable<*, EMBaseFragment>>
        get() = mutableListOf(
            machineQuery.activeMachine,
            machineQuery.machines,
            machineQuery.pauseMachineOperationStatus,
            siteQuery.activeSite,
            notificationQuery.machineNotifications,
            siteQuery.siteList
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        view?.isClickable = true
        view?.isFocusable = true

        // The tab layout is built here, before the fragment's views exist, and later code casts it
        // to POTabLayout, so it must keep that type.
        tabLayout = POTabLayout(requireContext())
        tabLayout?.id = View.generateViewId()

        // Runs while notificationCount is 0 and didUpdateBadgeCount is false, so the skip check in
        // updateNotificationsTabIcon lets this first call through.
        updateNotificationsTabIcon(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With five tabs the farthest page is four positions away, so a limit of 4 keeps every tab
        // page alive once built instead of rebuilding it on swipes.
        mViewPager?.offscreenPageLimit = 4

        // Setup the tab layout
        (tabLayout as POTabLayout).delegate = POTabViewProvider(getTabUnselectedColor()) as TabViewCreationDelegate

        //setting up header view
        setupTabLayoutProps()
        // Order matters: the header view must exist before onResume calls setupActionBar, which
        // unwraps it with !!.
        setupCustomToolbarHeaderView()
        // The overlay is added to the fragment's root view, which is cast to ViewGroup, and starts
        // hidden.
        setupMachineStatusOverlay()
    }

    /**
     * Once the tabs exist, POTabLayout finishes its layout using the adapter's page count, which
     * is five for the TabValue entries.
     */
    override fun tabsDidFinishInitializing() {
        super.tabsDidFinishInitializing()

        // post render the tabs
        mViewPager?.adapter?.let { adapter ->
            val tabCount = adapter.count
            (tabLayout as POTabLayout).setupTabLayoutPostRender(tabCount)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the toolbar on every resume, since the toolbar is configured through delegate
        // rather than held by this fragment.
        setupActionBar()
    }

    override fun onRefresh() {
        setupActionBar()
        // Passes the current machineId, so the daemon update and tab refresh only happen when it
        // no longer matches MachinesDaemon's active id.
        activeMachineDidChange(machineId)
    }

    override fun setupActionBar() {
        val navigationBarColor = EMAppConfigManager.styleConfig?.navigationBarColor
        val navigationTitleColor: Int? = EMAppConfigManager.styleConfig?.navigationTitleColor

        //define toolbar items ********************************************
        val leftTools = mutableListOf<TBTool>()
        // The single left tool is the overview icon wired to backAction, the same action
        // onBackPressed runs.
        leftTools.add(
            TBTool(
                type = TBOptions.ToolType.IconBtn,
                icon = R.drawable.icon_overview_svg,
                color = Color.WHITE,
                action = backAction
            )
        )

        val rightTools = mutableListOf<TBTool>()
        // The dropdown lambda holds only a weak reference, so the toolbar does not keep the
        // fragment alive; once the fragment is collected the click does nothing.
        val ownerFragment = WeakReference(this)
        delegate?.setupToolbar(
            options = TBOptions(
                leftOptions = leftTools,
                rightOptions = rightTools,
                titleOptions = TBTitleOptions(
                    textColor = navigationTitleColor,
                    barColor = navigationBarColor,
                    customView = customToolbarHeaderView!!,
                    dropdownClickAction = { _ ->
                        ownerFragment.get()?.let { frag ->
                            if (frag.toolbarSelectionOverlay!!.canOpenClose()) {
                                // When canOpenClose allows it the flag flips: an open overlay is
                                // hidden and the flag becomes false, a closed one is shown and it
                                // becomes true; otherwise the overlay shows its warning and the
                                // flag stays as it was.
                                frag.showingToolbarSelectionOverlay =
                                    if (frag.showingToolbarSelectionOverlay) {
                                        frag.toolbarSelectionOverlay?.hide()
                                        false
                                    } else {
                                        frag.toolbarSelectionOverlay?.show()
                                        true
                                    }
                            } else {
                                frag.toolbarSelectionOverlay?.displayWarning()
                            }
                        }
                        Unit
                    }
                ),
                shadowOptions = TBShadowOptions(false)
            )
        )
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled, so backAction alone decides where
        // navigation goes.
        backAction?.invoke(null)
        return true
    }

    override fun isPushingToFragment() {
        super.isPushingToFragment()
        // Hides the machine picker before another fragment is pushed so it is not left open over
        // the new screen.
        toolbarSelectionOverlay?.hide()
    }

    override fun didReturnToFragment() {
        super.didReturnToFragment()
        // A new header view is inflated and then handed to the toolbar; it starts with an empty
        // machine title, so the name is re-applied from activeMachine below.
        setupCustomToolbarHeaderView()
        setupActionBar()
        activeMachine?.let {
            it.name?.let { name ->
                updateSelectedMachineTitle(name, MachinesDaemon.shared.activeSiteName)
            }
        }
        // The return event is passed on to the visible tab so it can refresh its own state.
        activeTabFragment?.didReturnToFragment()
    }

    override fun unsubscribeObservables() {
        super.unsubscribeObservables()
        // The picker's items manager holds its own subscription, so it is dropped together with
        // the fragment's.
        toolbarSelectionOverlay?.itemsManager?.unsubscribe()
    }

    override fun subscribeObservables() {
        // Each new active machine updates the cached machine first, then the title, status overlay
        // and pause button; updateTabBarPauseStatus reads activeMachine, so the assignment must
        // come first.
        machineQuery.activeMachine.subscribe(this) { machine, _ ->
            activeMachine = machine as com.cyrovel.apimodels.Machine
            updateSelectedMachineTitle(machine.name, MachinesDaemon.shared.activeSiteName)
            updateStatusOverlayUI(machine.runningStatus)
            updateTabBarPauseStatus()
        }

        // A site change only refreshes the titles, using the cached machine's name and the
        // daemon's site name.
        siteQuery.activeSite.subscribe(this) { _, _ ->
            activeMachine?.let {
                updateSelectedMachineTitle(it.name, MachinesDaemon.shared.activeSiteName)
            }
        }

        // The fetch for this fragment's machineId is requested before subscribing to the results.
        NotificationService.sharedService.getMachineNotifications(machineId)
        notificationQuery.machineNotifications.subscribe(this) { notifications, _ ->
            val allNotifs = mutableListOf<Notification>()
            notifications.forEach { allNotifs.addAll(it.items) }
            // The count sums the items of every notification section, so sections of 2 and 3 items
            // give a badge of 5; the context check skips the badge while the fragment is detached.
            val count = allNotifs.size
            context?.let {
                updateNotificationsTabIcon(count)
            }
        }

        // Pause machine
        machineQuery.pauseMachineOperationStatus.subscribe(this) { pauseRequest, _ ->
            if (pauseRequest.machineId == MachinesDaemon.shared.activeMachineId) {
                // Updates for any other machine are ignored, so a request for a previously
                // selected machine cannot change this button.
                handlePauseRequestStatusUpdate(pauseRequest as PauseRequest)
            }
        }

        //get the site information
        siteQuery.siteList.subscribe(this) { sites, _ ->
            sitesList = sites
        }
    }

    /**
     * Maps request states onto hasPendingPauseRequest: sent and accepted keep it pending,
     * completed clears it, failed and timeout clear it and show the failure dialog; any other
     * state changes nothing. The button is redrawn after each handled state.
     */
    private fun handlePauseRequestStatusUpdate(pauseRequest: PauseRequest) {
        when (pauseRequest.requestStatus) {
            RequestStatus.failed, RequestStatus.timeout -> {
                hasPendingPauseRequest = false
                showFailureDialog()
                updateTabBarPauseStatus()
            }

            RequestStatus.completed -> {
                hasPendingPauseRequest = false
                updateTabBarPauseStatus()
            }

            RequestStatus.sent, RequestStatus.accepted -> {
                hasPendingPauseRequest = true
                updateTabBarPauseStatus()
            }

            else -> {}
        }
    }

    /**
     * Nothing happens until activeMachine is set. The button is enabled unless the session's
     * isPallUser is true or the machine's blockPause is true; a null blockPause counts as allowed.
     */
    private fun updateTabBarPauseStatus() {
        activeMachine?.let { machine ->
            //check if enabled, then build the button
            middleTabButtonView.isButtonEnabled =
                !(SessionDaemon.shared.isPallUser || machine.blockPause == true)

            //make sure button is built correctly
            updateMiddleButtonViewDisabledState()

            //update the tabBar stuff
            machine.runningStatus?.let {
                // A null pausedStatus is passed as false; when runningStatus is null the button
                // keeps its previous look.
                middleTabButtonView.updateTabBarPauseStatus(
                    it,
                    machine.pausedStatus ?: false,
                    hasPendingPauseRequest
                )
            }
        }
    }

    /************************************************************************************************************************************************************************/

    private var ivDropdownArrow: ImageView? = null
    private var txtNavTitle: EMTextView? = null
    private var txtNavSubTitle: EMTextView? = null

    /**
     * Created once and reused across header rebuilds; the dropdown click in setupActionBar unwraps
     * it with !!, so it must exist before the toolbar is first shown.
     */
    internal var toolbarSelectionOverlay: ToolbarSelectionOverlay<MachineStatusCellModel>? = null
    /**
     * Tracks whether the picker is open; set by the dropdown toggle, the open/close delegate and
     * item selection.
     */
    internal var showingToolbarSelectionOverlay: Boolean = false
    /**
     * True from sending a pause until the request completes, fails or times out, or the machine
     * changes; while true the middle button does not open the pause dialog.
     */
    private var hasPendingPauseRequest = false
    /**
     * Never reset, so at most one pause failure dialog appears per fragment instance.
     */
    private var hasPresentedFailureDialog = false
    /**
     * Stays false until a badge view has actually been added, which forces
     * updateNotificationsTabIcon to redraw even when the count has not changed.
     */
    private var didUpdateBadgeCount = false
    private var notificationCount: Int = 0
    var companyId: String = ""
    /**
     * Set by getInstance, route variables or machine selection; read when fetching notifications
     * and when deciding whether a selection changes the machine.
     */
    var machineId: String = ""
    /**
     * Latest list from the siteList subscription, used only to look up a site's maintenance
     * average by name when building picker section headers.
     */
    private var sitesList: List<Site> = mutableListOf()

    /**
     * Reassigned for every section header built, so it only refers to the most recent header.
     */
    private lateinit var binding: ItemSectionSiteMachinesBinding

    /**
     * Updates the notifications tab icon to the badged version when there are notifications
     * (plain version otherwise) and places a count badge over it.
     * Uses "notificationCount" to track the last shown count.
     */
    private fun updateNotificationsTabIcon(notifCount: Int) {
        if (notificationCount != notifCount || !didUpdateBadgeCount) { //skip only when unchanged and the badge was already drawn once
            // With counts 3 then 3, the second call is skipped only if the badge from the first
            // call was already added.
            notificationCount = notifCount
            (tabLayout as POTabLayout).getTabAt(TabValue.machinenotificationstab.ordinal)
                ?.customView?.let { customView ->
                    customView.findViewById<ImageView>(R.id.imageView).let { imgView ->
                        //set the icon based on notification count
                        val iconToSet =
                            if (notificationCount > 0) R.drawable.icon_notification_badged_svg else R.drawable.icon_notification_svg

                        //set the color - use selected/unselected tab bar colors
                        val isSelectedTab =
                            tabLayout?.selectedTabPosition == TabValue.machinenotificationstab.ordinal
                        val colorToUse: Int? =
                            EMAppConfigManager.styleConfig?.let {
                                // The tint follows whether the notifications tab is selected,
                                // using the style config's selected or unselected tab colour; with
                                // no style config the tint is left unchanged.
                                if (isSelectedTab) it.tabBarSelectedColor else it.tabBarUnselectedColor
                            }
                        colorToUse?.let {
                            imgView.setColorFilter(it)
                        }

                        imgView.run {
                            setImageResource(iconToSet)
                            // The posted block runs after layout, when the image view has a
                            // measured height; the badge side is that height minus twice the top
                            // padding, so 72 px with 12 px padding gives 48 px.
                            post {
                                //now here is where we get the dimension of the icon based on the tab dimen
                                (imgView.parent as FrameLayout).let { parent ->
                                    val iconDimen = imgView.height - (imgView.paddingTop * 2)

                                    //create the badge and insert it into the parent view
                                    NotificationBadgeView(
                                        requireContext()
                                    ).also { notificationViewBadge ->
                                        notificationViewBadge.setNotificationCount(
                                            notificationCount = notificationCount
                                        )

                                        //set the dimen of the view/icon based on the tab icons height(dimen)
                                        notificationViewBadge.setIconDimens(iconDimen)
                                        // The badge is a centred square of the icon size, laid
                                        // over the icon in the same FrameLayout.
                                        notificationViewBadge.layoutParams = FrameLayout.LayoutParams(
                                            iconDimen,
                                            iconDimen
                                        )
                                        (notificationViewBadge.layoutParams as FrameLayout.LayoutParams).gravity =
                                            Gravity.CENTER


                                        if (parent.childCount > 1) //0 is image view
                                            parent.removeViewAt(1) //if a badge exists, remove it (1 is badge view)
                                        parent.addView(notificationViewBadge) //add the new badge

                                        //let the process know we successfully updated at least once
                                        didUpdateBadgeCount = true
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Sizes the bottom bar so the middle button can rise above the tabs. For a 1080 px wide screen
     * where 10 dp is 30 px and 3 dp is 9 px, each tab is 216 px, the icon width 156, the extra top
     * room 48, the container 156 + 48 + 36 = 240 px tall, and the pager's bottom margin -84, so
     * the content runs under the raised part.
     */
    private fun setupTabLayoutProps() {
        //calculate the correct height for the tab bar container
        val offsetPadding: Int = EMDrawingUtils.dpToPx(
            requireContext(),
            10
        )
        val fabWithPadding: Int = EMDrawingUtils.dpToPx(
            requireContext(),
            7
        )
        val bezelMenRemoval: Int = EMDrawingUtils.dpToPx(
            requireContext(),
            3
        )
        // Dividing by five matches the five TabValue entries, spacer included.
        val tabBtnWidth: Int = EMDrawingUtils.getDisplayMetrics(requireContext()).width / 5

        //remove the padding that is added to tab layout parent
        val tabIconWidth = tabBtnWidth - (offsetPadding * 2)

        //extra room for the middle button: half the icon width minus 10dp
        val bguButtonTopMargin = (tabIconWidth / 2) - EMDrawingUtils.dpToPx(requireContext(), 10)

        //Make the adjustments and render the tab bar ******************************
        //create and add the middle button
        middleTabButtonView = MiddleTabButtonView(requireContext())

        //Update middlebutton view frontend
        middleTabButtonView.isButtonEnabled = false
        // The button starts disabled, so no pause action is installed until an active machine
        // enables it.
        updateMiddleButtonViewDisabledState()
        // The layout-params casts below rely on the container's parent being a LinearLayout and on
        // the container handing RelativeLayout params to views added to it.
        tabLayoutContainer?.addView(middleTabButtonView)

        //set the height of the tab bar container
        (tabLayoutContainer?.layoutParams as LinearLayout.LayoutParams).height =
            tabIconWidth + bguButtonTopMargin + bezelMenRemoval * 4

        //clear the background
        tabLayoutContainer?.setBackgroundColor(0)

        //let the content overlap the extra tab bar height
        (mViewPager?.layoutParams as LinearLayout.LayoutParams).bottomMargin =
            -(bguButtonTopMargin + bezelMenRemoval * 4)

        //set the middle button to be bottom center
        (middleTabButtonView.layoutParams as RelativeLayout.LayoutParams).apply {
            // Asks for bottom alignment and horizontal centring so the button sits over the spacer
            // tab.
            addRule(RelativeLayout.ALIGN_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            width = RelativeLayout.LayoutParams.WRAP_CONTENT
        }

        //the tab layout itself is as high as a tab icon
        tabLayout?.layoutParams?.height = tabIconWidth
        (tabLayout?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_BOTTOM)

    }

    /**
     * Installs a pause action only when the button is enabled; the action opens the pause dialog
     * unless a request is already pending.
     */
    private fun updateMiddleButtonViewDisabledState() {
        if (middleTabButtonView.isButtonEnabled)
            middleTabButtonView.setPauseAction {
                if (!hasPendingPauseRequest) {
                    showPauseDialog()
                }
            }
    }

    /**
     * Public so other code can tint the middle button; valid only after setupTabLayoutProps has
     * run.
     */
    fun setTabButtonOverlayColor(color: Int) {
        middleTabButtonView.setTabButtonOverlayColor(color)
    }

    /**
     * Appended as the last child of the root, so it draws above the tab content when shown.
     */
    private fun setupMachineStatusOverlay() {
        componentMachineStatusOverlay = MachineStatusOverlayComponent(requireContext())
        (view as ViewGroup).addView(componentMachineStatusOverlay)
        componentMachineStatusOverlay?.setVisible(false)
    }

    // Create a custom view with bigger TextViews for the middle title
    // this is based on the Nav Title Features as well along with Navigation Background
    private fun setupCustomToolbarHeaderView() {
        // Create custom view with larger text
        customToolbarHeaderView = View.inflate(requireActivity(), R.layout.toolbar_custom_header_view, null)
        // Uses white when there is no style config.
        customToolbarHeaderView?.setBackgroundColor(EMAppConfigManager.styleConfig?.navigationBarColor ?: Color.WHITE)
        txtNavTitle = customToolbarHeaderView?.findViewById(R.id.txtNavTitle)
        txtNavSubTitle = customToolbarHeaderView?.findViewById(R.id.txtNavSubTitle)
        ivDropdownArrow = customToolbarHeaderView?.findViewById(R.id.ivDropdownArrow)

        // The arrow stays hidden until updateSelectedMachineTitle finds a non-blank title or
        // subtitle.
        ivDropdownArrow?.setVisible(false)
        txtNavSubTitle?.setTextColor(EMColorUtils.changeAlpha(Color.WHITE, .6f))
        EMAppConfigManager.styleConfig?.let {
            ivDropdownArrow?.setColorFilter(it.navigationTitleColor, PorterDuff.Mode.SRC_ATOP)
        }

        // Starts with an empty machine name and the daemon's site name, so the arrow shows only if
        // the site name has text.
        updateSelectedMachineTitle("", MachinesDaemon.shared.activeSiteName)

        // Create overlay
        if (toolbarSelectionOverlay == null) {
            toolbarSelectionOverlay = ToolbarSelectionOverlay(requireContext())
        }

        // The overlay object is kept across header rebuilds, but every rebuild registers its
        // delegates again and attaches it again.
        toolbarSelectionOverlay!!.setOwnerFragment(this)
            .setDataDelegate(object: ToolbarSelectionOverlay.TBSOverlayDataDelegate<MachineStatusCellModel> {
                // Each non-empty machines emission flattens the site sections, stamps each machine
                // with its section's site name, keeps only the active site's machines (all of them
                // when the active site id is null or blank), sorts, and passes the cell models
                // with the active machine's index. An empty emission leaves the picker as it was.
                override fun initSubscription(callback: (List<MachineStatusCellModel>, selectedIndex: Int) -> Unit) {
                    machineQuery.machines.subscribe(this@MachineTabControllerFragment) { list, _ ->
                        if (list.isNotEmpty()) {
                            val activeSiteId = MachinesDaemon.shared.activeSite?.id
                            val machines = mutableListOf<Machine>()
                            list.forEach { sect ->
                                sect.items.forEach { machine ->
                                    sect.key?.let { site ->
                                        machine.siteName = site.name
                                    }
                                }

                                machines.addAll(sect.items)
                            }

                            val siteMachines = machines.filter { activeSiteId?.trim { c -> c <= ' ' }.isNullOrEmpty() || it.siteId == activeSiteId }
                            // Sorting ignores case and puts null names first, so "beta", null,
                            // "Alpha" becomes null, "Alpha", "beta".
                            val sortedMachines = siteMachines.sortedWith(compareBy(nullsFirst(String.CASE_INSENSITIVE_ORDER)) { it.name })
                            val cellModels = sortedMachines.map {
                                // Machines without a site name are grouped under the localized
                                // unknown-status label.
                                MachineStatusCellModel(MachineStatusCellViewModel(it as com.cyrovel.apimodels.Machine))
                                    .setSectionName(it.siteName ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusUnknown)) as MachineStatusCellModel
                            }.toMutableList()

                            // The index is looked up in the sorted machines, the order of the
                            // cellModels. If the active machine is not in the list, it is -1.
                            val currentIndex = sortedMachines.indexOfFirst { machines ->
                                machines.id == MachinesDaemon.shared.activeMachineId
                            }
                            callback(cellModels, currentIndex)
                        }
                    }
                }

                override fun fetchData() {}
                override fun unsubscribe() {
                    machineQuery.machineList.unsubscribe(this@MachineTabControllerFragment)
                }
            })
            .setOpenCloseDelegate(object: ToolbarSelectionOverlay.OpenCloseDelegate {
                override fun onOpenClose(open: Boolean) {
                    // Keeps the fragment's flag in step when the overlay opens or closes by
                    // itself.
                    showingToolbarSelectionOverlay = open
                }
            })
            .setOnItemSelectionListener(object: ToolbarSelectionOverlay.OnItemSelectionListener<MachineStatusCellModel> {
                // Clears the open flag, updates the title when machineId differs from the daemon's
                // active id, then passes the id to activeMachineDidChange; machineName and
                // machineId are unwrapped with !!, so a model missing either throws.
                override fun itemSelected( model: MachineStatusCellModel) {
                    showingToolbarSelectionOverlay = false
                    if (machineId != MachinesDaemon.shared.activeMachineId) {
                        updateSelectedMachineTitle(model.model.machineName!!, MachinesDaemon.shared.activeSiteName)
                    }
                    activeMachineDidChange(model.model.machineId!!)
                }
            })
            .setSectionHeaderViewBuilder(object: OverlayItemsManager.SectionHeaderViewBuilder {
                // Builds a new header per section: the count badge shows the manager's section
                // count on a black circle, the title is the site name, and the status label shows
                // the matching site's maintenance average label and colour. INVISIBLE rather than
                // GONE keeps the header the same size whether or not a status exists.
                override fun buildSectionView(
                    itemsManager: EMBaseItemsManager,
                    item: RListItemModel,
                    position: Int
                ): View {

                    binding = ItemSectionSiteMachinesBinding.inflate ( LayoutInflater.from(context), null, false )
                    binding.tvSectionCountLabel.text = itemsManager.getSectionCount(item.sectionName)
                        .toString()
                    EMDrawingUtils.setDrawableLayerColor(
                        drawable = binding.tvSectionCountLabel.background,
                        layerId = R.id.circle,
                        color = ContextCompat.getColor(context!!, R.color.black)
                    )
                    binding.tvSectionTitle.text = item.sectionName

                    // Sites are matched by name, the same value used as the section name; with
                    // duplicate names the first site is used.
                    val sectionSite = sitesList.find { it.name == item.sectionName }
                    binding.tvStatus.visibility = if (sectionSite?.maintenanceAverage == null) View.INVISIBLE else View.VISIBLE
                    sectionSite?.maintenanceAverage?.let {
                        binding.tvStatus.text = it.getLabel()
                        EMDrawingUtils.setDrawableLayerColor(
                            drawable = binding.tvStatus.background,
                            layerId = R.id.backgroundItem,
                            color = ContextCompat.getColor(context!!, it.getColor())
                        )
                    }
                    // Section background and padding come from the style config; without one the
                    // inflated layout's defaults remain.
                    EMAppConfigManager.styleConfig?.let { styleConfig ->
                        binding.root.setBackgroundColor(styleConfig.listSectionBackgroundColor)
                        val paddingTB = EMDrawingUtils.dpToPx(context!!, styleConfig.listSectionPaddingTB)
                        val paddingRL = EMDrawingUtils.dpToPx(context!!, styleConfig.listSectionPaddingRL)
                        binding.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)
                    }
                    return binding.root
                }
            })
            .attachToFragment()
    }

    /**
     * Stores the id in every case, but only an id that differs from the daemon's active machine
     * triggers the notification fetch, selection, daemon update, tab refresh and pause reset;
     * choosing the current machine again changes nothing else.
     */
    private fun activeMachineDidChange(machineId: String) {
        this.machineId = machineId

        if (machineId != MachinesDaemon.shared.activeMachineId) {

            // Ask for notifications
            NotificationService.sharedService.getMachineNotifications(machineId)

            MachineService.sharedService.selectMachine(machineId)
            // The daemon is updated before the visible tab is asked to refresh.
            MachinesDaemon.shared.activeMachineId = machineId
            (activeTabFragment as? RefreshableListener)?.onRefresh()

            // Reset properties
            hasPendingPauseRequest = false
            // A pending pause belonged to the previous machine, so it is cleared before the button
            // is redrawn.
            updateTabBarPauseStatus()
        }
    }

    /**
     * The dropdown arrow shows when either title has text after trimming every character up to
     * space, as Java's trim does; ("", "Site A") shows it and ("  ", null) hides it.
     */
    private fun updateSelectedMachineTitle(mTitle: String?, sTitle: String?) {
        ivDropdownArrow?.let {
            it.setVisible(!(mTitle?.trim { c -> c <= ' ' }.isNullOrEmpty() && sTitle?.trim { c -> c <= ' ' }.isNullOrEmpty()))
        }
        txtNavTitle?.text = mTitle
        txtNavSubTitle?.text = sTitle
    }

    /**
     * Shows a pause dialog depending on the machine's current running and paused status.
     *
     * - If the machine is currently paused (`pausedStatus == true`), a warning dialog with the
     *   resume message is shown.
     * - Otherwise, if the running status allows pausing, a confirmation dialog is shown and the
     *   pause is executed only if the user confirms.
     * - In any other case nothing is shown.
     */
    private fun showPauseDialog() {
        activeMachine?.let {
            //if paused, show resume dialog
            if (it.pausedStatus == true) {
                EMDialog.EMDialogBuilder(
                    context = requireContext(),
                    modalType = EMDialog.ModalType.Warning
                )
                    .setTitle(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachineConfirmTitle))
                    .setMsg(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachineResumeMessage))
                    .setOkBtnText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk))
                    .build().show()
                // The paused case only informs the user; it offers no resume action and never
                // reaches the canPause check.
                return
            }

            when (it.runningStatus?.canPause) {
                true -> {
                    // Create cancel and ok actions
                    EMDialog.EMDialogBuilder(
                        context = requireContext(),
                        modalType = EMDialog.ModalType.Message
                    )
                        .setTitle(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachineTitle))
                        .setMsg(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachineConfirmMessage))
                        .setupOkButton(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachinePause)) {
                            // The pause is sent only from the OK button; cancel closes the dialog
                            // without acting.
                            executePauseMachine()
                        }
                        .setupCancelBtn(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonCancel)) {
                        }.build().show()
                }
                else -> return
            }
        }
    }

    /**
     * Marks the request pending before sending it, so the middle button cannot open a second
     * dialog while it is in flight; pauseMachineOperationStatus updates clear the flag later.
     */
    private fun executePauseMachine() {
        activeMachine?.let {
            hasPendingPauseRequest = true
            MachineService.sharedService.pauseMachine(it.id)
            middleTabButtonView.isButtonEnabled = false
            updateTabBarPauseStatus()
        }
    }

    private fun showFailureDialog() {
        if (!hasPresentedFailureDialog) {
            hasPresentedFailureDialog = true
            POUtils.Dialogs.showWarningDialog(
                requireContext(),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachinePauseFailed),
                        activeMachine?.name)
            )
        }
    }

    /**
     * Reads the companyId, siteId and machineId route variables; a null or empty list does
     * nothing. A machineId also becomes the daemon's active machine at once, so a later
     * activeMachineDidChange with the same id does nothing.
     */
    override fun didReceiveRouteVars(vars: List<EMRouter.RouteSegmentModel.RouteVar>?) {
        super.didReceiveRouteVars(vars)
        vars?.let {
            if (it.isNotEmpty()) {
                var siteId: String? = null
                for (v in it) {
                    if (v.variableName == "companyId") {
                        companyId = v.variableValue
                    }
                    if (v.variableName == "siteId") {
                        siteId = v.variableValue
                    }
                    if (v.variableName == "machineId") {
                        machineId = v.variableValue
                        MachinesDaemon.Companion.shared.activeMachineId = machineId
                    }
                    siteId?.let {
                        // The completion reads the machineId field when it runs, so it selects
                        // whatever id the loop has stored by then.
                        SiteService.sharedService.selectSite(it) {
                            MachineService.sharedService.selectMachine(machineId)
                        }
                    }
                }
            }
        }
    }

    private fun updateStatusOverlayUI(runningStatus: RunningStatus?) {

    }


    /**
     * Each entry supplies its icon, localized label and enabled flag to POTabViewModel and builds
     * its tab fragment; the spacer has a blank icon, an empty label and a bare EMBaseFragment,
     * holding the slot under the middle button.
     */
    enum class TabValue(val tabIconResId: Int) : EMTabControllerFragment.TabProvider {
        machineproductiontab(R.drawable.icon_tab_production_svg),
        machineoptimizationtab(R.drawable.icon_tab_optimization_svg),
        spacer(R.drawable.blank),
        machinemaintenancetab(R.drawable.icon_tab_maintenance_svg),
        machinenotificationstab(R.drawable.icon_notification_svg);

        val label: String
            get() {
                return when (this) {
                    machineproductiontab -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.productionTitle)
                    machineoptimizationtab -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationTitle)
                    spacer -> ""
                    machinemaintenancetab -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceTitle)
                    machinenotificationstab -> OenoflowLocalizer.shared.stringForLocalizerKey(
                        LocalizableKeys.notificationsTitle
                    )
                }
            }

        val isEnabled: Boolean
            get() {
                return when (this) {
                    // The optimization tab is enabled only when the session's isNotOperator is
                    // true; every other tab is always enabled.
                    machineoptimizationtab -> SessionDaemon.shared.isNotOperator()
                    else -> true
                }
            }

        override fun getTabViewModel(): POTabViewModel = POTabViewModel(
                label,
                tabIconResId,
                isEnabled
            )

        /**
         * Builds a new fragment on each call.
         */
        override fun getFragment(): EMBaseFragment {
            return when (this) {
                machineproductiontab -> MachineProductionTabFragment()
                machineoptimizationtab -> MachineOptimizationTabFragment()
                spacer -> EMBaseFragment()
                machinemaintenancetab -> MachineMaintenanceTabFragment()
                machinenotificationstab -> NotificationsTabFragment()
            }
        }
    }

    companion object {
        /**
         * The ids are assigned as plain fields after construction, not passed as fragment
         * arguments.
         */
        fun getInstance(companyId: String, machineId: String): MachineTabControllerFragment {
            return MachineTabControllerFragment().also {
                it.companyId = companyId
                it.machineId = machineId
            }
        }
    }
}
