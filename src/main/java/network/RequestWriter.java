/*
 * Copies an input stream into an output stream in 8 KB chunks and flushes it. It then closes a
 * separately supplied Closeable whether or not the copy failed, and returns the request it was
 * built with so the caller can go on with it.
 */
package network;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a body into a request's stream, then closes the source. */
public final class RequestWriter {
    private final HttpRequest request;
    private final Closeable closeable;
    private final InputStream input;
    private final OutputStream output;

    public RequestWriter(HttpRequest request, Closeable closeable, InputStream input, OutputStream output) {
        this.request = request;
        this.closeable = closeable;
        this.input = input;
        this.output = output;
    }

    public HttpRequest call() throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Flushing before the finally block pushes any bytes still held by a buffering output
            // out before the source is closed.
            output.flush();
        } finally {
            // Runs even when read, write or flush throws, so the Closeable is released before the
            // IOException propagates.
            closeable.close();
        }
        return request;
    }
}
