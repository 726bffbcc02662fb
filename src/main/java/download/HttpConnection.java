/*
 * Wraps one HttpURLConnection for a fixed URL and method. The connection is opened and given its
 * method on first use. setHeaders, getConnection and openStream all share that one connection, and
 * I/O failures surface as UncheckedIOException.
 */
package download;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** One HTTP request: the URL connection opened on first use, its headers and an optional body stream. */
public final class HttpConnection {
    private final String url;
    private final String method;
    private HttpURLConnection connection;
    public RequestOutputStream output;

    public HttpConnection(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void setHeaders(Map<String, String> headers) {
        // Null headers are ignored. Otherwise headers must be set before the response is read,
        // because HttpURLConnection rejects request properties once it is connected.
        if (headers == null) return;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            getConnection().setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return connection;
    }

    /** The response body; an error status gives the error stream. */
    public InputStream openStream() {
        HttpURLConnection uc = getConnection();
        try {
            // getResponseCode sends the request if needed. For a status of 400 or more, the body
            // comes from the error stream, which HttpURLConnection returns as null when there is
            // no error body.
            return uc.getResponseCode() >= 400 ? uc.getErrorStream() : uc.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
