/*
 * Implements ResultHandler whose handle throws NullPointerException on every call, so callers
 * never get a result.
 */
package app

import usersession.SessionChannel

class StatusCode : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
