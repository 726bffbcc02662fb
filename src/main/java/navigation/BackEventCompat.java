package navigation;

/**
 * A system back gesture's state (androidx.activity BackEventCompat, newer than the served
 * androidx.activity): the edge it started from, its progress from 0 to 1, the touch point and
 * the frame time.
 */
public final class BackEventCompat {
    public final int swipeEdge;
    public final float progress;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;

    public BackEventCompat(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }
}
