package timing;

import app.device.RequestBuilder;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ConnectionResultListener;

/**
 * The BLE mDL connect timeout (kind 22): the holder's device did not get ready in time, so the
 * link is dropped, as the core's disconnect does, and the retrieval is told that it failed.
 */
public final class TimeoutRunnable implements Runnable {
    public final RequestBuilder link;
    public final ConnectionResultListener listener;
    public final int kind;

    public TimeoutRunnable(RequestBuilder link, ConnectionResultListener listener, int kind) {
        this.link = link;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        BLEWrapper wrapper = link.bleWrapper;
        if (wrapper != null) {
            wrapper.disconnect();
            wrapper.removeAllCallbacks();
        }
        listener.accept(Boolean.FALSE);
    }
}
