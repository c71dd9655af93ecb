/*
 * Receives the MediaPlayer once it is prepared and ready for playback to start.
 */
package app.ui.view.listeners.handlers

import android.media.MediaPlayer
import core.events.targets.ItemEventTarget

class PreparedHandler : MediaPlayer.OnPreparedListener {
    var target: ItemEventTarget? = null

    override fun onPrepared(mp: MediaPlayer) {
    }
}
