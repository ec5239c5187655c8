/*
 * Supplies one page fragment per entry of a fixed list to a view pager, and links each fragment to
 * the optional parent fragment before handing it out.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment

class EMSectionsPagerAdapter(
    fm: FragmentManager,
    private val parentFragment: EMBaseFragment?,
    private val fragmentList: List<EMBaseFragment?>
)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int) : EMBaseFragment {
        // A null entry, or a position past the list's end, falls through to a new blank
        // EMBaseFragment, so the pager is never given null.
        val fragment = fragmentList.getOrNull(position)
        // The parent link is set only when both the parent and the list entry are non-null.
        parentFragment?.let {
            fragment?.parentFragmentDelegate = it
        }
        return fragment ?: EMBaseFragment()
    }

    override fun getCount(): Int = fragmentList.size
}
