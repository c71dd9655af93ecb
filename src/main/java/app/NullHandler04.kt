/*
 * Implements ResultHandler so that handle always throws NullPointerException and never returns a
 * value.
 */
package app

import usersession.SessionChannel

class NullHandler3 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
