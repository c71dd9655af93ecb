/*
 * Implements ResultHandler so that handle throws NullPointerException for any receiver and never
 * returns.
 */
package app

import usersession.SessionChannel

class NullHandler5 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
