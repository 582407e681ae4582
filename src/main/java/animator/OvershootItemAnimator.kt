/*
 * Subclasses DefaultItemAnimator so that only additions differ: each added view starts at scale 0
 * and grows to 1 over addDuration along the given interpolator. endAnimation cancels that growth
 * and restores full scale before the default ending runs.
 */
package animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Interpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Grows an added item from nothing to its size along the interpolator; other changes animate as by default. */
class OvershootItemAnimator(private val interpolator: Interpolator) : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.scaleX = 0f
        view.scaleY = 0f
        dispatchAddStarting(holder)
        view.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).setDuration(addDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Dropping the listener keeps a later animation on this reused view from
                    // reporting this add again.
                    view.animate().setListener(null)
                    dispatchAddFinished(holder)
                }
            }).start()
        // False tells RecyclerView that no runPendingAnimations call is needed, since the
        // animation has already started.
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.animate().cancel()
        // Full scale is restored so that an add ended early does not leave the view shrunk or
        // invisible.
        item.itemView.scaleX = 1f
        item.itemView.scaleY = 1f
        super.endAnimation(item)
    }
}
