/*
 * Static wrappers over Okio that buffer a Source or a Sink, or return a sink that discards every
 * byte written to it.
 */
package app.io.stream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/** Buffering wrappers and the discard-everything sink. */
final class Buffers {

    private Buffers() {
    }

    static BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }

    static BufferedSink bufferSink(Sink sink) {
        return Okio.buffer(sink);
    }

    static Sink blackholeSink() {
        return Okio.blackhole();
    }
}
