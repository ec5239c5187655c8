/*
 * Hosts content inside a modal layout with a toolbar, sliding in and out from the bottom.
 * onCreateView inflates the modal layout and keeps the root, toolbar and content container for
 * later calls, so setContentView and getContentContainer only take effect between view creation
 * and onDestroy, which clears them. The toolbar is rebuilt from provideTBOptions on every resume
 * and whenever style defaults are applied. Subclasses change the toolbar by overriding
 * provideTBOptions rather than calling setupToolbar themselves.
 */
package com.fenlavo.emobakotlin.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.ToolBarController

open class EMModalFragment: EMBaseFragment(), IEMModalFragment {

    private var modalMainContainer: RelativeLayout? = null
    private var modalToolbarController: ToolBarController? = null
    private var modalContentContainer: FrameLayout? = null





    //--------------------------------------------------------------------------------
    //  lifecycle
    //--------------------------------------------------------------------------------



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both push and pop use the bottom slide; a subclass that wants another direction has to
        // set its transitions after this runs.
        setPushTransition(EMFragManager.TransitionType.SlideFromBottom)
        setPopTransition(EMFragManager.TransitionType.SlideFromBottom)
        val v = inflater.inflate(R.layout.fragment_em_modal, container, false)
        modalMainContainer = v.findViewById(R.id.modalMainContainer)
        modalContentContainer = v.findViewById(R.id.modalContentContainer)
        modalToolbarController = v.findViewById(R.id.modalToolbarController)
        return v
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a style config the root keeps whatever background the layout defines.
        EMAppConfigManager.getStyleConfig()?.let {
            val bgColor = it.viewBackgroundColor
            modalMainContainer?.setBackgroundColor(bgColor)
        }
    }




    override fun onDestroy() {
        super.onDestroy()

        // Dropping the view references lets the inflated views be released; setContentView and the
        // toolbar setup do nothing after this.
        modalMainContainer = null
        modalContentContainer = null
        modalToolbarController = null
    }





    //--------------------------------------------------------------------------------
    //  setup
    //--------------------------------------------------------------------------------



    override fun setContentView(contentView: View) {
        // Does nothing when the view has not been created yet or was already destroyed, because
        // the container is null then.
        modalContentContainer?.addView(contentView)
    }




    override fun getContentContainer(): FrameLayout? {
        return modalContentContainer
    }





    //--------------------------------------------------------------------------------
    //  toolbar
    //--------------------------------------------------------------------------------



    fun setupToolbar(options: TBOptions) {
        // Throws if the fragment is not attached to an activity, since the activity is forced
        // non-null here.
        modalToolbarController?.setup(activity!!, options)
    }




    /**
     * The default gives a toolbar built from empty options; subclasses override this to supply
     * their own.
     */
    override fun provideTBOptions(): TBOptions {
        return TBOptions()
    }




    override fun setupActionBar() {
        setupToolbar(provideTBOptions())
    }




    override fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        super.setupDefaultStylesFromConfig(styleConfig)
        setupActionBar()
    }




    /**
     * Rebuilding on each resume reapplies provideTBOptions when the user comes back to this
     * fragment.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }
}
