/*
 * Supplies the user-manual list: fetchData builds a single localized entry and hands it to the
 * list, wrapped in start and stop refresh calls. Tapping that entry reaches the screen through the
 * weak fragmentView reference, which the fragment sets in onCreate.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.manuals

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LinkedCM
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.manuals.UserManualsItemsManagerGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class UserManualsItemsManager(activity: FragmentActivity) : UserManualsItemsManagerGen(activity) {

    // Fragment View
    var fragmentView: WeakReference<UserManualsFragmentView>? = null

    /*
     Data
     */

    override fun fetchData() {
        // Start and stop both run inside this one synchronous call, so the indicator brackets only
        // the list rebuild.
        refreshDelegate?.startRefreshing()

        val userManual = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsUserManual)

        val userManualURL = "https://downloads.example:8081/download/UsersGuide_v1.2.pdf"

        val items: MutableList<LinkedCM> = mutableListOf(
                LinkedCM(userManual, onItemClickListener = object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // Position and data are ignored. If fragmentView was never set or its
                        // fragment has been collected, the tap does nothing.
                        fragmentView?.get()?.openManual(userManualURL)
                    }
                }),
        )

        setListItems(items)
        refreshDelegate?.stopRefreshing()
    }

    /**
     * Nothing to listen to, since the whole list is built in fetchData.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
    }
}
