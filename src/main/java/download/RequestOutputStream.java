package download;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/** The body stream of an HTTP request. */
public final class RequestOutputStream extends FilterOutputStream {
    public RequestOutputStream(OutputStream out) {
        super(out);
    }
}
