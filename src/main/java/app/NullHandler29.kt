/*
 * Implements ResultHandler so that handle throws NullPointerException on every call, whatever
 * receiver it is given.
 */
package app

import usersession.SessionChannel

class NullHandlerBlock : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
