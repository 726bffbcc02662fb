package capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's capture-result listeners of FocusMeteringControl (not served): which
 * metering it belongs to, from which session update it counts, and (for the external-flash AE mode)
 * the completer that a matching result completes.
 */
public final class CaptureListener {
    public final MeteringControl control;
    public final boolean autoFocusMode;
    public final long sessionUpdateId;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureListener(MeteringControl control, boolean autoFocusMode, long sessionUpdateId) {
        this.control = control;
        this.autoFocusMode = autoFocusMode;
        this.sessionUpdateId = sessionUpdateId;
        this.completer = null;
    }

    public CaptureListener(MeteringControl control, long sessionUpdateId, CallbackToFutureAdapter.Completer completer) {
        this.control = control;
        this.autoFocusMode = false;
        this.sessionUpdateId = sessionUpdateId;
        this.completer = completer;
    }
}
