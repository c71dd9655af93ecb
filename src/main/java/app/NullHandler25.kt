/*
 * Implements ResultHandler so that handle throws NullPointerException on every call and never
 * returns a value.
 */
package app

import usersession.SessionChannel

class NullHandler21 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
