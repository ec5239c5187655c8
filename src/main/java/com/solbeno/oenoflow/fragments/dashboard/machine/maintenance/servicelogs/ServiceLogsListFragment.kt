/*
 * Shows the service log list with a category dropdown and a floating button that opens the add
 * form. In onCreate the fragment hands weak references to itself to its items manager and to a
 * small UX events manager, so both exist before any view is built. A dropdown pick goes from the
 * widget to the events manager, then to dropdownItemSelected, which sets the items manager's
 * selected filter. onResume rebuilds the toolbar and fetches data on every return, and both add
 * and edit open a form fragment in the modal container.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.dropdown.SimpleAlignment
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownItemSelectionListener
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownStyleConfig
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.databinding.FragmentServicelogslistBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail.AddEditServiceLogFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs.ServiceLogsListFragmentGen
import com.solbeno.oenoflow.models.getDropdownItems
import com.cyrovel.ServiceLog
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class ServiceLogsListFragment : ServiceLogsListFragmentGen(),
    ServiceLogsListFragmentView {

    private lateinit var binding: FragmentServicelogslistBinding
    /**
     * Lateinit and set in onCreate, then given to the dropdown as its click callback, so
     * initDropdownComponent must run after onCreate.
     */
    private lateinit var uxEventsManager: ServiceLogsListUXEventsManager


    companion object {
        fun getInstance(): ServiceLogsListFragment {
            return ServiceLogsListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup dependencies
        (itemsManager as ServiceLogsListItemsManager).listFragmentDelegate = WeakReference(this)
        // The hard cast above throws unless itemsManager is a ServiceLogsListItemsManager, unlike
        // the as? cast in dropdownItemSelected. Weak references keep both managers from holding
        // the fragment alive.
        uxEventsManager =
            ServiceLogsListUXEventsManager(WeakReference(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentServicelogslistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fabAddServiceLog.setOnClickListener {
            showAddServiceLog()
        }

        // First visit only records the view; later visits collapse the add button after a delay
        if (!POPrefs.get(requireContext()).hasViewedServiceLogs) {
            POPrefs.get(requireContext()).hasViewedServiceLogs = true
        } else {
            // The no-argument Handler uses the calling thread's looper, the main thread here, so
            // the collapse runs on the UI thread 1500 ms later.
            Handler().postDelayed({ binding.fabAddServiceLog.startCollapseAnimation() }, 1500)
        }

        initDropdownComponent()
    }

    private fun initDropdownComponent()
    {
        // Items come from ServiceLogCategory; clicks go to uxEventsManager rather than straight to
        // the fragment, and the selected text is right-aligned.
        binding.componentDropdown.setItems(ServiceLogCategory.getDropdownItems(context))
            .setDropdownLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCategory))
            .setDropdownStyleConfig(DropdownStyleConfig().apply {
                dropdownViewSelectedItemTextAlignment = SimpleAlignment.Right
            })
            .setItemClickCallback(uxEventsManager)
    }

    override fun onDestroyView() {
        // Both listeners are cleared before super so the views drop their references to the events
        // manager and to the click lambda.
        binding.componentDropdown.setItemClickCallback(null)
        binding.fabAddServiceLog.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        setupActionBar()

        // Fetching on every resume means returning from the add or edit form reloads the list.
        itemsManager?.also {
            it.fetchData()
        }

        FirebaseService.logScreen("ServiceLogListViewController")
    }

    /**
     * Both colours stay null when no style config is set; the toolbar has only a back button on
     * the left and nothing on the right.
     */
    override fun setupActionBar() {
        val bar = EMAppConfigManager.getStyleConfig()?.navigationBarColor
        val title = EMAppConfigManager.getStyleConfig()?.navigationTitleColor

        delegate?.setupToolbar(
            options = TBOptions(
                leftOptions = listOf(backButton),
                rightOptions = listOf(),
                titleOptions = TBTitleOptions(
                    textColor = title,
                    barColor = bar,
                    text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsServiceLog)
                )
            )
        )
    }

    override fun showAddServiceLog() {
        // The cast throws if the fragment has no FragmentActivity context; Add mode passes no log
        // to the form.
        EMFragManager.get(context as FragmentActivity).addFragment(R.id.modalFragmentContainer, AddEditServiceLogFragment.getInstance(AddEditServiceLogFragment.FormMode.Add))
    }

    override fun showEditServiceLog(serviceLog: ServiceLog) {
        // A chosen log opens in View mode, not in an edit mode.
        EMFragManager.get(context as FragmentActivity).addFragment(R.id.modalFragmentContainer, AddEditServiceLogFragment.getInstance(AddEditServiceLogFragment.FormMode.View, serviceLog))
    }

    /**
     * A manager of another type is skipped silently, and item data that is not a
     * ServiceLogCategory sets the filter to null.
     */
    override fun dropdownItemSelected(item: EMBaseDropdownItemDataModel) {
        (itemsManager as? ServiceLogsListItemsManager)?.selectedFilter = item.data as? ServiceLogCategory
    }

    // region UXEventsManager
    class ServiceLogsListUXEventsManager (
        private var delegate: WeakReference<ServiceLogsListFragmentView>
    ) : DropdownItemSelectionListener {
        override fun itemSelected(
            position: Int,
            item: EMBaseDropdownItemDataModel
        ) {
            // Once the view has been collected, get() returns null and the selection is dropped;
            // position is not used.
            delegate.get()?.dropdownItemSelected(item)
        }
    }
    // endregion
}
