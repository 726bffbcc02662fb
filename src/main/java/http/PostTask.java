/*
 * Performs one blocking HTTP POST on the calling thread: the constructor keeps the URL, headers
 * and body, and download opens the connection, sends them and stores the raw response bytes in
 * responseData.buffer.
 */
package http;

import com.ralnevio.common.http.RequestResponseData;

import download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** A POST that the core asked for: its URL, headers and body; the answer's body is the response's buffer. */
public final class PostTask implements Downloader {
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;

    public PostTask(String url, Map<String, String> headers, byte[] body, int kind) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void download(RequestResponseData responseData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // This must come before getOutputStream, which otherwise throws ProtocolException; the
            // stream is opened and closed even for a null body, so the POST then goes out empty.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                if (body != null) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getResponseCode completes the request; a status of 400 or more reads the error
            // stream instead, so error bodies reach the buffer too, and a null error stream leaves
            // the buffer empty.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        answer.write(buffer, 0, read);
                    }
                }
            }
            responseData.buffer = answer.toByteArray();
            connection.disconnect();
        } catch (IOException e) {
            // On failure responseData.buffer keeps its old value and the caller gets an unchecked
            // exception.
            throw new UncheckedIOException(e);
        }
    }
}
