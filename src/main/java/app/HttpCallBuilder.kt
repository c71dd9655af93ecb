/*
 * Declares a chainable builder that takes two longs and a flag, then produces an OkHttp Call.
 */
package app

import okhttp3.Call

interface HttpCallBuilder {
    fun configure(p0: Long, p1: Long, p2: Boolean): HttpCallBuilder
    fun getCall(): Call
}
