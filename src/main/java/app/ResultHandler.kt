/*
 * Declares a handler that takes a SessionChannel receiver able to accept T and returns an untyped
 * result.
 */
package app

import usersession.SessionChannel

interface ResultHandler<T> {
    fun handle(p0: SessionChannel.Receiver<in T>): Any?
}
