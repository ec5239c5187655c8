/*
 * Shows the user-manual screen, and on each resume it rebuilds the toolbar and asks the items
 * manager to reload its list. In onCreate the fragment hands the manager a weak reference to
 * itself as a UserManualsFragmentView. A tapped list item can then call openManual, which passes a
 * PDF Uri to any app able to view it.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.manuals

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.manuals.UserManualsFragmentGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL

class UserManualsFragment : UserManualsFragmentGen(), UserManualsFragmentView {
    companion object {

        fun getInstance(): UserManualsFragment {
            return UserManualsFragment()
        }
    }

    /*
        Life Cycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // After the base setup, the cast assumes the generated base created a
        // UserManualsItemsManager. The weak reference lets the manager call back without keeping
        // the fragment alive.
        super.onCreate(savedInstanceState)
        (itemsManager as UserManualsItemsManager).fragmentView = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so the toolbar and the list are rebuilt each time
        // the screen comes back to the front.
        setupActionBar()
        itemsManager?.fetchData()
    }

    /**
     * Setups the Action bar tools.
     */
    override fun setupActionBar() {
        // Either colour is null when no style config is available, and that null is passed on to
        // TBTitleOptions unchanged.
        val navigationBarColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor
        val navigationTitleColour = EMAppConfigManager.getStyleConfig()?.navigationTitleColor
        // One back tool on the left built from the generated backIcon, backText and backAction, no
        // right-hand tools, and the localized user-manual title.
        delegate?.setupToolbar(TBOptions(
                listOf(
                        TBTool(TBOptions.ToolType.IconTextBtn,
                                backIcon, backText, -1,
                                backAction)
                ),
                emptyList(),
                TBTitleOptions(navigationTitleColour, navigationBarColor,
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOptionsUserManual))
        ))
    }

    override fun openManual(url: String) {
        // URL throws MalformedURLException for an unparsable string, which is not caught here. Its
        // file part is the path plus any query, and that becomes a file-scheme Uri.
        val urlObj = URL(url)
        val uri = Uri.fromFile(File(urlObj.file))

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Assigning flags replaces any flags set earlier rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // When no installed app handles PDFs, startActivity throws and a short toast is shown
        // instead.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No Application available to viewPDF", Toast.LENGTH_SHORT).show()
        }
    }
}
