/*
 * Kotlin object whose JvmStatic function lets Java call it as a static method. It passes the
 * context, activity class and key-value extras straight to Anko's activity starter.
 */
package H9SjYu118H9SjYu1eau118.pFUaw8u104pFUaw8ud28u104.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Starts an activity with the given extras.
 */
object TzBy6Eu100TzBy6Eua96u100 {

    /** See Anko's `AnkoInternals.internalStartActivity`. */
    @JvmStatic
    fun jQGEMXąjQGEMXதą(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        AnkoInternals.internalStartActivity(ctx, activity, params)
    }
}
