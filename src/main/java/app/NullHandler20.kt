/*
 * Implements ResultHandler so that handle throws NullPointerException on every call and never
 * produces a result.
 */
package app

import usersession.SessionChannel

class NullHandler16 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
