package codec;

/** Stand-in for CameraX EncoderImpl's posted callback (not served): 1 tells the start, others the stop. */
public final class ResultRunnable implements Runnable {
    private final Callback callback;
    private final int kind;

    public ResultRunnable(Callback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callback.onEncodeStart();
        } else {
            callback.onEncodeStop();
        }
    }
}
