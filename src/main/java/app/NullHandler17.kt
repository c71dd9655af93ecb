/*
 * Implements ResultHandler whose handle throws NullPointerException for any receiver and never
 * returns a value.
 */
package app

import usersession.SessionChannel

class NullHandlerToken : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
