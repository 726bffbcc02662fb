package app.util;

import com.ralnevio.common.http.RequestResponseData;

import download.Downloader;

/** Runs the core's HTTP requests: command 0 with the answer, or command 1 when the exchange failed. */
public final class HttpClient {
    private HttpClient() {
    }

    public static RequestResponseData send(Downloader request) {
        RequestResponseData response = new RequestResponseData();
        try {
            request.download(response);
        } catch (RuntimeException e) {
            response.command = 1;
        }
        return response;
    }
}
