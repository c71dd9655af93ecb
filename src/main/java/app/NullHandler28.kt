/*
 * Implements ResultHandler whose handle always throws NullPointerException and never returns a
 * value to callers.
 */
package app

import usersession.SessionChannel

class NullHandler24 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
