/*
 * Returns false for MediaPlayer info events, so the what and extra codes count as not handled.
 */
package app.ui.view.listeners.handlers

import android.media.MediaPlayer
import core.events.targets.ValueEventTarget

class MediaInfoHandler : MediaPlayer.OnInfoListener {
    var target: ValueEventTarget? = null

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean = false
}
