/*
 * Implements ResultHandler so that handle always throws NullPointerException, so callers never get
 * a result.
 */
package app

import usersession.SessionChannel

class NullHandlerInfo : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
