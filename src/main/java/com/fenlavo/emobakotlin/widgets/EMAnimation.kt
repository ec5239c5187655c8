/*
 * Lets an Animation subclass pick its interpolator from an AnimationType, and builds a press-style
 * scale animation for any view. getBounceAnimation shrinks the view to 90% and grows it back over
 * 300 ms; the caller must start the returned Animator.
 */
package com.fenlavo.emobakotlin.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

open class EMAnimation : Animation() {

    /**
     * The when has no else branch and returns a value, so every AnimationType must be mapped here
     * or the code does not compile. Each call creates a new interpolator.
     */
    fun handleInterpolator(type: AnimationType) {
        val interpolator: Interpolator = when (type) {
            AnimationType.Bounce -> BounceInterpolator()
            AnimationType.Overshoot -> OvershootInterpolator()
            AnimationType.Decelerate -> DecelerateInterpolator()
            AnimationType.Accelerate -> AccelerateInterpolator()
            AnimationType.Anticipate -> AnticipateInterpolator()
            AnimationType.FastOutSlowIn -> FastOutSlowInInterpolator()
            AnimationType.Linear -> LinearInterpolator()
        }
        this.interpolator = interpolator
    }

    companion object {
        /**
         * playTogether starts all four animators at once. The 150 ms startDelay on the scale-up
         * pair makes the view shrink from 0 to 150 ms and grow back from 150 to 300 ms.
         */
        fun getBounceAnimation(view: View): Animator {
            val set = AnimatorSet()

            // ObjectAnimator finds "scaleX" and "scaleY" through the View's property setters.
            val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX",  1f, 0.90f)
            val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.90f)

            scaleDownX.duration = 150;
            scaleDownY.duration = 150;

            val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.90f, 1f)
            val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.90f, 1f)

            scaleUpX.duration = 150;
            scaleUpX.startDelay = 150;
            scaleUpY.duration = 150;
            scaleUpY.startDelay = 150;

            set.playTogether(scaleDownX, scaleDownY, scaleUpX, scaleUpY)

            return set;
        }
    }
}
