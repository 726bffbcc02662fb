package app.channel;

import com.ralnevio.common.http.RequestResponseData;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The core's requests that wait for an answer, by request hash: the latch the request waits on,
 * and the reply it returns.
 */
public final class MessageChannel {
    private static final MessageChannel INSTANCE = new MessageChannel();

    public final HashMap<String, CountDownLatch> latches = new HashMap<>();
    public final HashMap<String, RequestResponseData> responses = new HashMap<>();

    public static MessageChannel getInstance() {
        return INSTANCE;
    }

    public RequestResponseData getResponse(String hash) {
        return responses.get(hash);
    }
}
