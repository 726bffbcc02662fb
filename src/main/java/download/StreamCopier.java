/*
 * Copies the input to the sink in 8192-byte chunks and returns the number of bytes written.
 * toClose is closed even when a read or write fails. Any I/O failure, including one from close,
 * disconnects the connection and is rethrown as UncheckedIOException.
 */
package download;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

/** Copies a response body to a sink, then closes the given stream; returns the byte count. */
public final class StreamCopier implements Callable<Long> {
    private final HttpConnection connection;
    private final InputStream input;
    private final Closeable toClose;
    private final OutputStream sink;

    public StreamCopier(HttpConnection connection, InputStream input, Closeable toClose, OutputStream sink) {
        this.connection = connection;
        this.input = input;
        this.toClose = toClose;
        this.sink = sink;
    }

    @Override
    public Long call() {
        long total = 0;
        byte[] buffer = new byte[8192];
        try {
            try {
                // total grows only after each write, so it counts just the bytes written. The sink
                // itself is left open here.
                for (int n; (n = input.read(buffer)) != -1; total += n) sink.write(buffer, 0, n);
            } finally {
                toClose.close();
            }
        } catch (IOException e) {
            connection.getConnection().disconnect();
            throw new UncheckedIOException(e);
        }
        return total;
    }
}
