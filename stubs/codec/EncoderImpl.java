package codec;

import android.media.MediaCodec;

/** Stand-in for CameraX's EncoderImpl (not served): a MediaCodec with its state and input. */
public class EncoderImpl {
    public final String tag;
    public final MediaCodec mediaCodec;
    public EncoderState state = EncoderState.CONFIGURED;
    public Object input;
    public boolean inputDetached;
    public boolean stopInsteadOfFlush;
    public boolean codecReset;

    public EncoderImpl(String tag, MediaCodec mediaCodec) {
        this.tag = tag;
        this.mediaCodec = mediaCodec;
    }

    public void setState(EncoderState state) {
        this.state = state;
    }

    public void start() {
        mediaCodec.start();
        codecReset = false;
        setState(EncoderState.STARTED);
    }

    public void pause() {
        setState(EncoderState.PAUSED);
    }

    /**
     * Only resets the codec, whereas CameraX's EncoderImpl configures it again after reset;
     * MediaCodec must be configured before start.
     */
    public void resetCodec() {
        mediaCodec.reset();
        codecReset = true;
    }

    public void release() {
        mediaCodec.release();
        setState(EncoderState.RELEASED);
    }
}
