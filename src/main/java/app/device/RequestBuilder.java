package app.device;

import com.ralnevio.common.ble.BLEWrapper;

import java.util.concurrent.CountDownLatch;

/**
 * The BLE link to an mDL holder's device in server mode: the wrapper, the server's UUID from
 * device engagement, the GATT UUIDs the core sends when it connects, and the latches that the
 * connect and each write wait on.
 */
public final class RequestBuilder {
    public BLEWrapper bleWrapper;
    public CountDownLatch latch;
    public CountDownLatch responseLatch;
    public String serverUuid;
    public String serviceUuid;
    public String stateUuid;
    public String client2ServerUuid;
    public String server2ClientUuid;
}
