/*
 * Implements ResultHandler so that every call to handle throws NullPointerException, whatever
 * receiver it receives.
 */
package app

import usersession.SessionChannel

class NullHandler10 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
