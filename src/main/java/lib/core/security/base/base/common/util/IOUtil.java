/*
 * Closes streams without letting an IOException escape; a failed close is only logged with a fixed
 * message, and the input and output variants just delegate to the general closer.
 */
package lib.core.security.base.base.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IOUtil {
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, so callers can pass a stream that was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.log("IOUtil", "closeSecure IOException");
            }
        }
    }

    public static void closeOutput(OutputStream output) {
        closeQuietly(output);
    }

    public static void closeInput(InputStream input) {
        closeQuietly(input);
    }
}
