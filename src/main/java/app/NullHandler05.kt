/*
 * Implements ResultHandler whose handle throws NullPointerException on every call, whatever
 * receiver it is passed.
 */
package app

import usersession.SessionChannel

class NullHandlerParam : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
