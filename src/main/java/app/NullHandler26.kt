/*
 * Implements ResultHandler whose handle throws NullPointerException for any receiver and never
 * returns normally.
 */
package app

import usersession.SessionChannel

class NullHandler22 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
