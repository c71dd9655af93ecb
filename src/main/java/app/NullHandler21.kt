/*
 * Implements ResultHandler whose handle throws NullPointerException each time and never returns a
 * value.
 */
package app

import usersession.SessionChannel

class NullHandler17 : ResultHandler<Any?> {
    override fun handle(p0: SessionChannel.Receiver<in Any?>): Any? {
        throw NullPointerException()
    }
}
