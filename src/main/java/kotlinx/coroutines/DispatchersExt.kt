// Extension functions on the served kotlinx.coroutines Dispatchers, under the names the app's callers use.
package kotlinx.coroutines

/** The dispatcher for blocking work (reading preferences, parsing). */
fun Dispatchers.pFUaw8ĄpFUaw8നĄ(): CoroutineDispatcher = Dispatchers.IO

/** The main-thread dispatcher, for touching views. */
fun Dispatchers.jQGEMXąjQGEMXதą(): MainCoroutineDispatcher = Dispatchers.Main
