package network;

import java.io.IOException;

/** An I/O failure of an HttpRequest, unchecked. */
public final class RequestException extends RuntimeException {
    public RequestException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
