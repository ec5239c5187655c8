/*
 * Turns a tab model into the custom view shown in that tab.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import android.content.Context
import android.view.View

interface TabViewCreationDelegate {

    fun createTabView(context: Context, viewModel: EMTabViewModel): View?
}
