/*
 * Implements ResultHandler whose handle always throws NullPointerException, whatever receiver it
 * is passed.
 */
package app

import usersession.SessionChannel

class NullHandler15 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
