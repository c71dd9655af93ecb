/*
 * Implements ResultHandler so that handle throws NullPointerException on every call, so no result
 * is produced.
 */
package app

import usersession.SessionChannel

class NullHandlerQuery : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
