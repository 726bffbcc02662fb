package messaging;

import com.google.common.util.concurrent.FutureCallback;

/**
 * A small holder that several jobs share: the outcome of an online request (kind 28: the body
 * read and its error), a node of a linked list of values (kind 10: value and next), or the
 * callback of a CameraX Recorder's video encoder setup (kind 5: body the recorder, error its
 * encoder session).
 */
public final class MessageChannel implements FutureCallback<Object> {
    public final int kind;
    public Object body;
    public Object error;
    public Object value;
    public Object next;

    public MessageChannel(Object body, Object error, int kind) {
        this.kind = kind;
        this.body = body;
        this.error = error;
    }

    public MessageChannel(int kind, boolean unused) {
        this.kind = kind;
    }

    /** Kind 5: the encoder is kept only while its session is still the recorder's current one. */
    @Override
    public void onSuccess(Object encoder) {
        recorder.RecorderConfig config = ((recorder.Recorder) body).config;
        if (encoder != null && config.encoderSession == error) {
            config.encoder = encoder;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        app.ble.Logger.warn("Recorder", "VideoEncoder Setup error: " + t);
        ((recorder.Recorder) body).config.setupError = t;
    }
}
