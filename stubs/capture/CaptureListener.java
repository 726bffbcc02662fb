package capture;

/** Stand-in for CameraX's focus-result capture listener (not served): which metering it belongs to and from which session update it counts. */
public final class CaptureListener {
    public final MeteringControl control;
    public final boolean autoFocusMode;
    public final long sessionUpdateId;

    public CaptureListener(MeteringControl control, boolean autoFocusMode, long sessionUpdateId) {
        this.control = control;
        this.autoFocusMode = autoFocusMode;
        this.sessionUpdateId = sessionUpdateId;
    }
}
