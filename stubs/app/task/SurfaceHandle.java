package app.task;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for CameraX's DeferrableSurface (not served) as its termination and release tasks use
 * it: the live and total surface counts, the use count and the future of its termination.
 */
public abstract class SurfaceHandle {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public final Future terminationFuture;
    public boolean closed;
    public int useCount;

    protected SurfaceHandle(Future terminationFuture) {
        this.terminationFuture = terminationFuture;
    }

    public void logCounts(String message, int active, int total) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + "}");
    }

    public abstract void release();
}
