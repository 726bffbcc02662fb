package codec;

/** Stand-in for CameraX's EncoderCallback (not served). */
public interface Callback {
    void onEncodeStart();

    void onError(ErrorInfo error);
}
