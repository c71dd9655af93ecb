/*
 * Implements ResultHandler so that every call to handle throws NullPointerException, whatever
 * receiver it is given.
 */
package app

import usersession.SessionChannel

class NullHandlerName : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
