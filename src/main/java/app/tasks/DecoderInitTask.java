package app.tasks;

import android.content.Context;

import app.barcode.Detector;
import app.detection.FrameDecoder;

/**
 * Gives a FrameDecoder its face detector off the main thread (kind 1, the only one posted), unless
 * the decoder was closed meanwhile.
 */
public final class DecoderInitTask implements Runnable {
    public final FrameDecoder decoder;
    public final Context context;
    public final int kind;

    public DecoderInitTask(FrameDecoder decoder, Context context, int kind) {
        this.decoder = decoder;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!decoder.closed) {
            decoder.detector = new Detector();
        }
    }
}
