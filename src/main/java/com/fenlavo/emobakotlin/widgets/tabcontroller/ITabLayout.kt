/*
 * Lists the state a tab layout keeps to build its tabs from a pager.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import androidx.viewpager.widget.PagerAdapter

interface ITabLayout {

    var adapter : PagerAdapter?
    var tabViewList : List<EMTabViewModel?>?
    var tabItemLayoutResId : Int?
    var delegate : TabViewCreationDelegate?
}
