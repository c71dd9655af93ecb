/*
 * Implements ResultHandler whose handle always throws NullPointerException, so no caller ever gets
 * a result.
 */
package app

import usersession.SessionChannel

class NullHandlerLine : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
