/*
 * Implements ResultHandler so that each call to handle throws NullPointerException, so no result
 * ever comes back.
 */
package app

import usersession.SessionChannel

class NullHandler23 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
