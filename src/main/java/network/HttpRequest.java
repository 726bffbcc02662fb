/*
 * Wraps one HttpURLConnection that is opened lazily: setHeaders and prepare configure it, the
 * caller writes the body to output, and readBody flushes that, sends the request and returns the
 * answer as UTF-8 text. Headers must be set before prepare, because getOutputStream connects and
 * HttpURLConnection then rejects setRequestProperty with IllegalStateException. IO failures
 * surface as the unchecked RequestException.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** One HTTP request over HttpURLConnection: headers, a body stream and the answer's text. */
public final class HttpRequest {
    private final String url;
    private final String method;
    private HttpURLConnection connection;
    public RequestStream output;

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public HttpURLConnection connection() {
        // The connection is created on first use and reused afterwards, so every method works on
        // the same one.
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
            } catch (IOException e) {
                throw new RequestException(e);
            }
        }
        return connection;
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection().setRequestProperty(header.getKey(), header.getValue());
        }
        return this;
    }

    /** Opens the body stream once. */
    public HttpRequest prepare() throws IOException {
        // A second call keeps the existing stream instead of opening another.
        if (output == null) {
            connection().setDoOutput(true);
            output = new RequestStream(connection().getOutputStream());
        }
        return this;
    }

    /** Sends what was written and reads the answer (the error body for a status of 400 or more). */
    public static String readBody(HttpRequest request) {
        try {
            if (request.output != null) {
                request.output.flush();
            }
            HttpURLConnection conn = request.connection();
            // getResponseCode sends the request if it has not gone out yet; a request made without
            // prepare goes out with no body.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                // An error status with no error body yields an empty string rather than null.
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }
}
