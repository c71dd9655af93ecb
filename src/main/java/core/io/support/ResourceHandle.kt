package core.io.support

import java.io.Closeable

class ResourceHandle() : Closeable{
    // Always throws; this handle cannot be closed.
    override fun close() {
        throw NullPointerException();
    }
}
