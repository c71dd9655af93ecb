/*
 * Returns its argument unchanged, or throws NullPointerException carrying the message when null.
 */
package core.util.support

import java.util.Objects

fun <T> checkNotNull(o: T, message: String) : T{
    return Objects.requireNonNull(o, message)
}
