/*
 * Receives RatingBar changes with the new rating and whether the user, rather than code, made
 * them.
 */
package app.ui.view.listeners.handlers

import android.widget.RatingBar
import core.events.targets.ValueEventTarget

class RatingChangeHandler : RatingBar.OnRatingBarChangeListener {
    var target: ValueEventTarget? = null

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
    }
}
