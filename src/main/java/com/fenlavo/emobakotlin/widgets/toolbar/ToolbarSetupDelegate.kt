/*
 * Callback that setup invokes last, passing the custom view container.
 */
package com.fenlavo.emobakotlin.widgets.toolbar

import android.view.View

interface ToolbarSetupDelegate {
    fun toolbarIsSetup(customView: View, toolbarController: ToolBarController)
}
