package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.daimajia.swipe.SwipeLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.SimpleViewHolder

/**
 *
 * Superclass for swipe layout cell to override the onClick function
 *
 */

abstract class SwipeLayoutCell(var contentLayoutResId: Int, var controlsLayoutResId: Int, var showMode: SwipeLayout.ShowMode = SwipeLayout.ShowMode.LayDown, var dragEdge: SwipeLayout.DragEdge = SwipeLayout.DragEdge.Right) : RListItemModel(R.layout.item_swipe_layout_base) {
    /**
     * Set by the swipe listener on open and close; while true, taps on the row are ignored so
     * tapping an open drawer does not also run onClick.
     */
    var swipeDrawerOpen = false
    /**
     * Set only by a release with zero velocity on a layout that is not open, and cleared when the
     * click listener consumes it, so one tap yields at most one onClick.
     */
    var swipeTapped = false
    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // set the content background to list row background color
            val style = EMAppConfigManager.styleConfig
            if (style != null) {
                holder.contentView.setBackgroundColor(style.listRowBackgroundColor)
                holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            }
            setupSwipeHandlers(context, holder.swipeLayout, position)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            removeSwipeHandlers(holder.swipeLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(this, cellView)
    }

    /**
     * One listener instance per cell model, so setupSwipeHandlers can remove it before adding it
     * again and a reused holder never carries it twice.
     */
    private val swipeListener = object : SwipeLayout.SwipeListener {
        override fun onOpen(layout: SwipeLayout?) {
            swipeDrawerOpen = true
        }

        override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {

        }

        override fun onStartClose(layout: SwipeLayout?) {

        }

        // A plain tap ends with both velocities at zero, while a real drag releases with some
        // velocity and so never marks a tap.
        override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
            // the xvel & yvel (x - velocity, y - velocity) will be zero when a tap event is triggered
            if (xvel == 0F && yvel == 0F && (layout?.openStatus != SwipeLayout.Status.Open)) {
                // register a swipe tap if there was no velocity, The swipe doesn't need to be opened for a click.
                swipeTapped = true
            }
        }

        override fun onStartOpen(layout: SwipeLayout?) {

        }

        override fun onClose(layout: SwipeLayout?) {
            swipeDrawerOpen = false
        }
    }

    /**
     * The cell model is passed in because show mode, drag edge and the two layout resources are
     * read once here, at holder creation, not on each bind.
     */
    open class ViewHolder(cell: SwipeLayoutCell, v: View) : SimpleViewHolder(v) {
        var swipeLayout: SwipeLayout = v.findViewById(R.id.swipeLayout)
        var controlView: LinearLayout = v.findViewById(R.id.controlView)
        var contentView: LinearLayout = v.findViewById(R.id.contentView)

        init {
            swipeLayout.showMode = cell.showMode
            // The drag edge is bound to the control view, which is the view revealed when the
            // content slides away.
            swipeLayout.addDrag(cell.dragEdge, swipeLayout.findViewById(R.id.controlView))
            val context = v.context
            // inflate the content layout into the content linear layout
            val contentChild = LayoutInflater.from(context).inflate(cell.contentLayoutResId, null)
            contentView.addView(contentChild)

            // inflate the control layout into the control linear layout
            val controlChild = LayoutInflater.from(context).inflate(cell.controlsLayoutResId, null)
            // set the controls layout params to match parent so it expands to fill the area exposed by sliding
            controlChild.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            controlView.addView(controlChild)
        }
    }

    /**
     * The position captured here is the one passed at bind time; onClick receives that value, not
     * a position looked up at click time.
     */
    fun setupSwipeHandlers(context: Context, swipeLayout: SwipeLayout, position: Int) {
        // removes any previous swipe listener as the view holders are being reused
        swipeLayout.removeSwipeListener(swipeListener)
        swipeLayout.addSwipeListener(swipeListener)
        // register a custom click listener - this will be triggered along with the swipe touch listener
        swipeLayout.setOnClickListener {
            // Both flags are needed: the click listener fires along with the swipe touch handling,
            // and only a recorded tap on a closed drawer counts as a click.
            if (!swipeDrawerOpen && swipeTapped) {
                swipeTapped = false
                onClick(context, position)
            } else if (!swipeDrawerOpen && !swipeLayout.isSwipeEnabled) {
                onClick(context, position)
            }
        }
    }

    /**
     * Clears both the swipe listener and the click listener so a recycled holder keeps no
     * reference to this cell model.
     */
    private fun removeSwipeHandlers(swipeLayout: SwipeLayout) {
        swipeLayout.removeSwipeListener(swipeListener)
        swipeLayout.setOnClickListener(null)
    }


    /**
     * Sets up the touch animation for the list row item
     */
    open fun setupTouchAnimation(context: Context, holder: ViewHolder, position: Int) {
        // With a style config loaded, returning true consumes every event on the content view, so
        // its own click handling does not run; ACTION_UP calls onClick instead.
        holder.contentView.setOnTouchListener { _, event ->
            // check if there is a style config otherwise touch animations can be ignored
            if (EMAppConfigManager.styleConfig != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val anim = AnimationUtils.loadAnimation(context, R.anim.cell_zoom_out)
                        // fillAfter keeps the zoomed-out state until the zoom-in animation on up
                        // or cancel replaces it.
                        anim.fillAfter = true
                        holder.contentView.startAnimation(anim)
                    }
                    MotionEvent.ACTION_UP -> {
                        val anim = AnimationUtils.loadAnimation(context, R.anim.cell_zoom_in)
                        anim.fillAfter = true
                        holder.contentView.startAnimation(anim)
                        // perform the row item click action
                        onClick(context, position)
                    }
                    // A cancel, such as the list taking over a scroll, restores the size without
                    // calling onClick.
                    MotionEvent.ACTION_CANCEL -> {
                        val anim = AnimationUtils.loadAnimation(context, R.anim.cell_zoom_in)
                        anim.fillAfter = true
                        holder.contentView.startAnimation(anim)
                    }
                }
            }
            EMAppConfigManager.styleConfig != null
        }
    }

    /**
     * On Click event for the swipe cell models, sub classes should override this function to provide their own click logic.
     */
    abstract fun onClick(context: Context, position: Int)
}
