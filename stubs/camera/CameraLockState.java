package camera;

/** Stand-in for CameraX's exposure-control state (not served): pending requests and their lock. */
public final class CameraLockState {
    public final Object lock = new Object();
    public int pendingCount;
}
