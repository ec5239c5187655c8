/*
 * Backs a list screen whose rows come from a LocalUtilityCostsItemsManager built in onCreate,
 * which reports refreshes back to this fragment as its refreshDelegate. The list uses the
 * fragment_localutilitycosts layout with a slide-in-up item animator, and pull-to-refresh is
 * switched off once the view exists.
 */
package com.solbeno.oenoflow.generated.fragments.settings.utilitycosts

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.LocalUtilityCostsItemsManager
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class LocalUtilityCostsFragmentGen : POBaseListFragment() {

    open override var layout: Int = R.layout.fragment_localutilitycosts

    open override val listConfig: EMListControllerFragment.ListConfig = EMListControllerFragment.ListConfig(itemAnimator = SlideInUpAnimator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if no activity is attached; onCreate runs after attachment, so the
        // manager gets its host activity here.
        itemsManager = LocalUtilityCostsItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Disable pull-to-refresh for this list
        setSwipeRefreshEnabled(false)
    }
}
