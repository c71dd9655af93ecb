/*
 * Static adapters that turn files, sockets and plain Java streams into Okio Sinks and Sources.
 * There is also a default-argument form of fileSink and a test for one Android socket error. Every
 * method hands straight to Okio, so a failure to open comes back as FileNotFoundException or
 * IOException.
 */
package app.io.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.Okio;
import okio.Sink;
import okio.Source;

/** Okio sinks and sources over files, streams and sockets. */
final class StreamDelegate {

    private StreamDelegate() {
    }

    static Sink socketSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    static Sink fileSink(File file, boolean append) throws FileNotFoundException {
        return Okio.sink(file, append);
    }

    static Sink appendingFileSink(File file) throws FileNotFoundException {
        return Okio.appendingSink(file);
    }

    /** fileSink with defaults: bit 1 of [defaultsMask] replaces [append] with false. */
    static Sink fileSink$default(File file, boolean append, int defaultsMask, Object marker)
            throws FileNotFoundException {
        // Only bit 1 of the mask is read and marker is ignored. For example, mask 1 with append
        // true still overwrites the file, while mask 0 keeps the caller's append.
        if ((defaultsMask & 1) != 0) {
            append = false;
        }
        return fileSink(file, append);
    }

    static Sink sink(OutputStream out) {
        return Okio.sink(out);
    }

    static Source source(InputStream in) {
        return Okio.source(in);
    }

    static Source fileSource(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    static Source socketSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    /** Android's getsockname() failure, which reaches Java as an AssertionError with no cause. */
    static boolean isAndroidGetsocknameError(AssertionError error) {
        String message = error.getMessage();
        // All three conditions must hold, so an error that has a cause or a null message does not
        // match.
        return error.getCause() == null && message != null && message.contains("getsockname failed");
    }
}
