package app.reader;

import bluetooth.ApduListener;

import java.util.concurrent.CountDownLatch;

/** Takes the reader's reply to one APDU into the caller's one-element holder and releases its wait. */
public final class ApduReply implements ApduListener {
    public final byte[][] value;
    public final CountDownLatch latch;

    public ApduReply(byte[][] value, CountDownLatch latch) {
        this.value = value;
        this.latch = latch;
    }

    @Override
    public void onResponse(byte[] response) {
        value[0] = response;
        latch.countDown();
    }
}
