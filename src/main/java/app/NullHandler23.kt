/*
 * Implements ResultHandler so that every call to handle throws NullPointerException and never
 * returns normally.
 */
package app

import usersession.SessionChannel

class NullHandler19 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
