package download;

import com.ralnevio.common.http.RequestResponseData;

/** One HTTP exchange that the core asked for; its answer's body goes into the response's buffer. */
public interface Downloader {
    void download(RequestResponseData responseData);
}
