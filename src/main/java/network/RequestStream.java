package network;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** The buffered body stream of an HttpRequest. */
public final class RequestStream extends BufferedOutputStream {
    public RequestStream(OutputStream out) {
        super(out, 8192);
    }
}
