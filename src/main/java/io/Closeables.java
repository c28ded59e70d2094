package io;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    /** Closes the stream; a failure to close joins the failure already under way. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
