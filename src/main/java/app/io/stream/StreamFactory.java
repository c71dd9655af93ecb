/*
 * Static entry points that turn files, sockets and java.io streams into okio sinks and sources,
 * and wrap them in buffered forms. The class holds no state: each method makes one call to
 * StreamDelegate or Buffers and returns its result unchanged. Any exception the delegate throws
 * reaches the caller as is.
 */
package app.io.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

/** Static entry points that forward to the stream helpers. */
public final class StreamFactory {

    /**
     * The socket overloads declare IOException, not only FileNotFoundException, because the
     * delegate they call does.
     */
    public static final Sink socketSink(Socket receiver) throws IOException {
        return StreamDelegate.socketSink(receiver);
    }

    public static final Sink fileSink(File receiver, boolean append) throws FileNotFoundException {
        return StreamDelegate.fileSink(receiver, append);
    }

    public static final Sink appendingFileSink(File receiver) throws FileNotFoundException {
        return StreamDelegate.appendingFileSink(receiver);
    }

    /**
     * Mask and marker are passed through untouched, so the delegate alone decides which arguments
     * count as defaulted.
     */
    public static Sink fileSinkDefault$default(File file, boolean append, int defaultsMask, Object marker)
            throws FileNotFoundException {
        return StreamDelegate.fileSink$default(file, append, defaultsMask, marker);
    }

    public static final Sink sink(OutputStream receiver) {
        return StreamDelegate.sink(receiver);
    }

    public static final Source source(InputStream receiver) {
        return StreamDelegate.source(receiver);
    }

    public static final Source fileSource(File receiver) throws FileNotFoundException {
        return StreamDelegate.fileSource(receiver);
    }

    public static final Source socketSource(Socket receiver) throws IOException {
        return StreamDelegate.socketSource(receiver);
    }

    /**
     * Buffered wrapping and the blackhole sink come from Buffers, not StreamDelegate.
     */
    public static final BufferedSource bufferSource(Source receiver) {
        return Buffers.bufferSource(receiver);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
        return StreamDelegate.isAndroidGetsocknameError(receiver);
    }

    // Defaults append to false (mask bit 1)
    public static final Sink truncatingFileSink(File file) throws FileNotFoundException {
        // The marker is null, and append is given as false as well as flagged in the mask.
        return fileSinkDefault$default(file, false, 1, null);
    }

    public static final BufferedSink bufferSink(Sink receiver) {
        return Buffers.bufferSink(receiver);
    }

    public static final Sink blackholeSink() {
        return Buffers.blackholeSink();
    }
}
