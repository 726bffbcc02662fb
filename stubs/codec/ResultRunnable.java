package codec;

/** Stand-in for CameraX EncoderImpl's posted callback (not served): tells the callback that encoding started. */
public final class ResultRunnable implements Runnable {
    private final Callback callback;

    public ResultRunnable(Callback callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onEncodeStart();
    }
}
