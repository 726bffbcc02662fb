/*
 * Sends a JSON POST to a URL built from the base URL and "/api/process", then reports the outcome
 * through a ResultCallback. The constructor takes the URL and an optional RequestConfig reached
 * through a weak reference. sendRequest checks the INTERNET permission, adds the config's
 * requestHeaders, writes the body, and reads the reply and its status. parseResponse and
 * parseError turn the reply into an error. The body text becomes DocumentData and the error
 * becomes ErrorInfo before the callback fires; connection failures become an error, and other
 * throwables propagate unchanged.
 */
package api;

import app.config.binding.RequestConfig;
import app.liveness.DocumentData;
import app.reader.ReaderAdapter;
import app.task.EmptyIterator;
import app.util.ApplicationContextProvider;
import app.util.PermissionUtils;
import com.ralnevio.documentreader.api.DocumentReaderController;
import model.ReadRequest;
import network.HttpRequest;
import network.RequestException;
import network.RequestStream;
import network.RequestWriter;
import messaging.MessageChannel;
import callbacks.ResultCallback;
import display.DisplayInfo;
import errors.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ApiClient {
    /**
     * DisplayInfo.concat joins this with "/api/process" to form the request URL.
     */
    public final String baseUrl;
    /**
     * Optional config whose data holds a requestHeaders object; null means no extra headers are
     * set on the connection.
     */
    public RequestConfig cachedResponse;

    public ApiClient(ReadRequest request) {
        String endpoint = request.label;
        this.baseUrl = endpoint;
        // The payload is cast to a WeakReference to a RequestConfig. A null payload leaves
        // cachedResponse null, and so does a reference that has already been cleared.
        DocumentReaderController.getInstance().logger.logInfo(
            "networkInterceptorListener is null: " + (((WeakReference) request.payload) == null));
        WeakReference weakRef = (WeakReference) request.payload;
        if (weakRef != null) {
            this.cachedResponse = (RequestConfig) weakRef.get();
        }
    }

    /**
     * Copies both fields; the RequestConfig is shared by reference, not duplicated.
     */
    public ApiClient(ApiClient other) {
        this.baseUrl = other.baseUrl;
        this.cachedResponse = other.cachedResponse;
    }

    /**
     * A missing or zero "code" reads as 0 through optInt and means no error, so null is returned.
     * Otherwise the error carries "msg" if present, or else the whole JSON text; for example,
     * {"code":7} yields its own text as the message.
     */
    public final EmptyIterator parseError(JSONObject json) {
        int code = json.optInt("code");
        if (code == 0) {
            return null;
        }
        String msg = json.has("msg") ? json.optString("msg") : json.toString();
        return new EmptyIterator(msg);
    }

    /**
     * Returns null only when the status is 200 or 400 and the JSON code is 0. Any other status
     * always yields an error, taking the message from parseError if there is one and the raw body
     * if not; for example, status 500 with {"code":0} gives the body text. A null or empty body
     * gives an error with no message, and unparsable JSON gives one carrying the exception's
     * message.
     */
    public final EmptyIterator parseResponse(int statusCode, String responseBody) {
        if (responseBody == null || responseBody.isEmpty()) {
            return new EmptyIterator();
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            EmptyIterator error = null;
            if (statusCode != 200 && statusCode != 400) {
                error = parseError(json);
                return error != null ? new EmptyIterator(error.getMessage()) : new EmptyIterator(responseBody);
            }
            error = parseError(json);
            return error != null ? new EmptyIterator(error.getMessage()) : null;
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
            return new EmptyIterator(e.getMessage());
        }
    }

    /**
     * The UTF-8 bytes of apiKey are the request body. The callback gets status 0 with null
     * ErrorInfo when no error was recorded, or status 4 with ErrorInfo code 303 otherwise.
     */
    public final void sendRequest(String apiKey, ResultCallback callback) {
        try {
            ErrorInfo errorInfo;
            int resultCode = 0;

            DocumentReaderController.getInstance().logger.logInfo("Start request");
            long startTime = System.currentTimeMillis();

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; utf-8");

            String apiUrl = DisplayInfo.concat(new StringBuilder(), this.baseUrl, "/api/process");

            MessageChannel response;
            // Without the permission no connection is opened, and the response has a null body.
            if (!PermissionUtils.hasPermission(ApplicationContextProvider.getApplicationContext(), "android.permission.INTERNET")) {
                response = new MessageChannel(null, new EmptyIterator("Permission denied (missing INTERNET permission?)"), 28);
            } else {
                String messageBody = null;
                HttpRequest msgSender = null;
                try {
                    msgSender = new HttpRequest(apiUrl, "POST");

                    ReaderAdapter logger = DocumentReaderController.getInstance().logger;
                    logger.logInfo("networkInterceptorListener is null: " + (this.cachedResponse == null));

                    RequestConfig interceptor = this.cachedResponse;
                    if (interceptor != null) {
                        final URLConnection conn = msgSender.connection();
                        // getJSONObject throws if the key is absent, and each value is cast to
                        // String. Neither failure is a RequestException, so it bypasses the inner
                        // handler, is rethrown by the outer catch, and the callback never runs.
                        JSONObject customHeaders = interceptor.data.getJSONObject("requestHeaders");

                        Iterator<String> keys = customHeaders.keys();

                        while (keys.hasNext()) {
                            String k = keys.next();
                            String v = (String) customHeaders.get(k);
                            conn.setRequestProperty(k, v);
                        }
                    }

                    if (!headers.isEmpty()) {
                        msgSender.setHeaders(headers);
                    }

                    // IOExceptions while preparing and streaming the body are wrapped in
                    // RequestException, so the handler below turns them into an error response.
                    byte[] payloadBytes = apiKey.getBytes(StandardCharsets.UTF_8);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(payloadBytes);
                    try {
                        msgSender.prepare();
                        RequestStream os = msgSender.output;
                        new RequestWriter(msgSender, inputStream, inputStream, os).call();
                    } catch (IOException io) {
                        throw new RequestException(io);
                    }
                    // The body is kept in messageBody before the status is read, so a later
                    // failure still reports the body alongside the error.
                    String responseText = HttpRequest.readBody(msgSender);
                    messageBody = responseText;
                    try {
                        OutputStream out = msgSender.output;
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {}
                            msgSender.output = null;
                        }
                        resultCode = msgSender.connection().getResponseCode();
                    } catch (IOException io) {
                        throw new RequestException(io);
                    }
                    DocumentReaderController.getInstance().logger.logInfo("Response from URL: " + apiUrl + " is code: " + resultCode + " json: " + responseText);
                    msgSender.connection().disconnect();
                    EmptyIterator err = this.parseResponse(resultCode, responseText);
                    response = new MessageChannel(messageBody, err, 28);
                } catch (RequestException httpError) {
                    DocumentReaderController.getInstance().logger.logInfo("Http error from URL: " + apiUrl + " is " + httpError.getMessage());
                    if (msgSender != null) {
                        // Disconnecting closes the body stream's connection too. A URL that could
                        // not be opened throws again here; there is nothing to close.
                        try {
                            msgSender.connection().disconnect();
                        } catch (RequestException ignored) {}
                    }
                    response = new MessageChannel(messageBody, new EmptyIterator(httpError.getMessage()), 28);
                }
            }

            // The parsed error object, not the status code, decides whether ErrorInfo is built.
            EmptyIterator err = (EmptyIterator) response.error;
            if (err == null) {
                errorInfo = null;
            } else {
                errorInfo = new ErrorInfo(303, err.getMessage());
            }

            // The body is null after a permission denial or a failure before the reply was read.
            DocumentData documentData = DocumentData.fromJsonString((String) response.body);
            ReaderAdapter logger = DocumentReaderController.getInstance().logger;
            long endTime = System.currentTimeMillis();
            logger.logInfo("Finish request in: " + (endTime - startTime) + " ms");

            int resultStatus = errorInfo == null ? 0 : 4;
            callback.onCompleted(resultStatus, documentData, errorInfo);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, escapes unchanged; the returned
            // RuntimeException is never actually produced.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
