/*
 * Implements ResultHandler for OkHttp Headers; its handle always throws NullPointerException and
 * never returns a value.
 */
package app

import okhttp3.Headers
import usersession.SessionChannel

class NullHandlerHeaders : ResultHandler<Headers> {
    override fun handle(p0: SessionChannel.Receiver<in Headers>): Any? {
        throw NullPointerException()
    }
}
