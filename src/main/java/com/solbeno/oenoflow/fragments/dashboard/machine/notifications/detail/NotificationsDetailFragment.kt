/*
 * Shows notifications as a swipeable carousel that opens on the notification whose id it was
 * given. Data comes from a subscription held between onResume and onPause. Each non-empty update
 * replaces the list, looks up the selected id again and rebuilds the pager adapter. Paging, by
 * swipe or by the back and forward buttons, updates the index and the id, then redraws the toolbar
 * title from them. Dismissing a notification asks the parent to refresh and leaves the screen.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.notificationQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.databinding.FragmentNotificationsdetailBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.carousel.CarouselEffectTransformer
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.carousel.CarouselPagerAdapter
import com.solbeno.oenoflow.generated.fragments.notifications.detail.NotificationsDetailFragmentGen
import com.cyrovel.apimodels.Notification
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.NotificationService
import java.lang.ref.WeakReference

class NotificationsDetailFragment : NotificationsDetailFragmentGen(), NotificationsDetailFragmentView {

    /**
     * Localized pattern for the toolbar title, formatted with the 1-based position and the list
     * size; it stays empty until onResume loads it.
     */
    var titleString: String = ""

    /**
     * Key that selects which notification is shown. It is kept in step with the page on each
     * swipe, so a data refresh reopens the same notification even if its position changed.
     */
    var notificationId: String = ""

    /**
     * Flattened items of every notification group from the latest non-empty update; the same list
     * object is handed to each adapter.
     */
    var notificationList: MutableList<Notification> = mutableListOf()

    private lateinit var binding: FragmentNotificationsdetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, the value set by getInstance is kept.
        arguments?.getString("notificationId")?.let { notificationId = it }
    }

    override fun onResume() {
        super.onResume()
        titleString = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsDetail)
        setupActionBar()

        // Subscribed with this fragment as the key, which onPause uses to unsubscribe. Empty
        // updates are ignored, so the current pages stay.
        notificationQuery.machineNotifications.subscribe(this) { data, _ ->
            if (data.isNotEmpty()) {
                notificationList.clear()
                notificationList.addAll(data.flatMap { it.items })

                // indexOfFirst gives -1 when no item has the id, so the title then shows 0 as its
                // position.
                currentIdx = notificationList.indexOfFirst { it.id == notificationId }
                setupActionBar()
                updatePagerContents()
            }
        }
        FirebaseService.logScreen("NotificationDetailsViewController")
    }

    override fun onPause() {
        notificationQuery.machineNotifications.unsubscribe(this)
        super.onPause()
    }

    private fun updatePagerContents() {
        // A new adapter is built for each update. currentItem is set after the adapter is attached
        // so the position applies to the new pages.
        mAdapter = CarouselPagerAdapter(requireContext(), notificationList, dismissListener)
        binding.vpNotifications.adapter = mAdapter
        binding.vpNotifications.adapter?.notifyDataSetChanged()
        binding.vpNotifications.currentItem = currentIdx
    }

    override fun setupActionBar() {
        val navBarBackground = EMAppConfigManager.styleConfig?.navigationBarColor
        val navBarFont = EMAppConfigManager.styleConfig?.navigationTitleColor
        // Example: on the third of five notifications, currentIdx is 2, so the pattern receives 3
        // and 5.
        val title = titleString.format(currentIdx + 1, notificationList.size)
        delegate?.setupToolbar(
            TBOptions(
                leftOptions = listOf(backButton),
                rightOptions = emptyList(),
                titleOptions = TBTitleOptions(
                    textColor = navBarFont,
                    barColor = navBarBackground,
                    text = title,
                )
            )
        )
    }

    /**
     * The lambda parameter shadows the field, so the id dismissed is the one the adapter passes.
     * The cast requires parentFragmentDelegate to implement RefreshableListener, otherwise it
     * throws. Calling backAction with null then leaves the screen.
     */
    private var dismissListener: ((String) -> Unit) = { notificationId ->
        NotificationService.sharedService.dismissNotification(notificationId)
        (parentFragmentDelegate as RefreshableListener).onRefresh()
        backAction?.invoke(null)
    }

    // MARK: - View Pager
    var mAdapter: CarouselPagerAdapter? = null
    /**
     * Index of the page shown; it is -1 until a matching id is found.
     */
    var currentIdx = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment and the handler are passed as weak references.
        presenter = NotificationsDetailPresenter(requireContext(), WeakReference(this), view, WeakReference(handler))
        presenter?.initializeView()
        setupViewPager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotificationsdetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupViewPager() {
        binding.vpNotifications.apply {
            clipChildren = false  // No clipping the left and right items
            pageMargin = resources.getDimensionPixelOffset(R.dimen.pager_margin)
            // Keeps three pages on each side of the current one built, so the neighbours stay
            // visible under the carousel transform.
            offscreenPageLimit = 3
            setPageTransformer(false, CarouselEffectTransformer(requireContext()))
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // Runs for swipes and for pageBack and pageForward. Storing the id lets the next
                // data update reselect this notification.
                override fun onPageSelected(position: Int) {
                    currentIdx = position
                    notificationId = notificationList[currentIdx].id
                    setupActionBar()
                }

            })
            mAdapter = CarouselPagerAdapter(requireContext(), notificationList, dismissListener)
            adapter = mAdapter
        }

        // On a new instance the list is still empty here, because data arrives only after onResume
        // subscribes. This therefore gives -1, and the subscription sets the real position later.
        currentIdx = notificationList.indexOfFirst { it.id == notificationId }
        binding.vpNotifications.currentItem = currentIdx
        binding.btnCarouselBack.setOnClickListener { pageBack() }
        binding.btnCarouselForward.setOnClickListener { pageForward() }
    }

    private fun pageBack() {
        // Stops at the first page.
        if (binding.vpNotifications.currentItem > 0) {
            binding.vpNotifications.currentItem = binding.vpNotifications.currentItem - 1
        }
    }

    private fun pageForward() {
        if (binding.vpNotifications.currentItem < notificationList.size) {
            binding.vpNotifications.currentItem = binding.vpNotifications.currentItem + 1
        }
    }


    companion object {
        /**
         * The id is stored on the instance and in its arguments, from which onCreate sets it
         * again on a fragment recreated by the system; it is matched once notification data
         * arrives.
         */
        fun getInstance(notificationId: String): NotificationsDetailFragment {
            val fragment = NotificationsDetailFragment()
            fragment.notificationId = notificationId
            fragment.arguments = Bundle().apply { putString("notificationId", notificationId) }
            return fragment
        }
    }


}
