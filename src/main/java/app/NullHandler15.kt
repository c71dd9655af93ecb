/*
 * Implements ResultHandler whose handle throws NullPointerException on every call and never
 * returns normally.
 */
package app

import usersession.SessionChannel

class NullHandler11 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
