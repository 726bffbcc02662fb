package app.util;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Stand-in for ML Kit barcode scanning's auto-zoom controller (not served): its state, the zoom it
 * applied and when, and the reset threshold of its options.
 */
public abstract class AutoZoomController {
    /** The auto-zoom options: how long a zoom lasts before it is reset, in milliseconds. */
    public static final class Config {
        public final long resetThreshold;

        public Config(long resetThreshold) {
            this.resetThreshold = resetThreshold;
        }
    }

    public static final Logger LOG = Logger.getLogger("AutoZoom");

    public final Object lock = new Object();
    public final AtomicBoolean released = new AtomicBoolean();
    public final Config config;
    public int state;
    public float zoomRatio = 1.0f;
    public Future zoomFuture;

    protected AutoZoomController(Config config) {
        this.config = config;
    }

    /** Milliseconds since the zoom was last changed. */
    public abstract long elapsedMillis();

    public abstract void setZoom(float ratio, EventType event, Object request);
}
