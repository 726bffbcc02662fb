package capture;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import executors.DelayedExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** Stand-in for CameraX's FocusMeteringControl (not served): the state that startFocusAndMetering (app.task.DispatchRunnable's default branch) sets. */
public class MeteringControl extends session.FocusMeteringControl {
    public static final MeteringRectangle[] EMPTY_RECTS = new MeteringRectangle[0];
    public final CaptureControl cameraControl;
    public final DelayedExecutor scheduler;
    public boolean active;
    public Rational previewAspectRatio;
    public CaptureListener focusListener;
    public CaptureListener meteringListener;
    public CaptureListener aeModeListener;
    public boolean externalFlashAeMode;
    public CallbackToFutureAdapter.Completer focusCompleter;
    public CallbackToFutureAdapter.Completer cancelCompleter;
    public Future autoCancelFuture;
    public Future timeoutFuture;
    public MeteringRectangle[] afRegions = EMPTY_RECTS;
    public MeteringRectangle[] aeRegions = EMPTY_RECTS;
    public MeteringRectangle[] awbRegions = EMPTY_RECTS;
    public boolean afTriggered;
    public boolean focusCompleted;
    public boolean focusSucceeded;
    public boolean afTriggerPending;
    public int focusState;
    public long actionId;

    public MeteringControl(CaptureControl cameraControl, DelayedExecutor scheduler) {
        this.cameraControl = cameraControl;
        this.scheduler = scheduler;
    }

    /** Up to max regions, each point (normalised x, y and size) mapped into the crop region. */
    public List toMeteringRectangles(List points, int max, Rational aspectRatio, Rect cropRect, int kind) {
        // The aspectRatio argument is ignored here, while CameraX's FocusMeteringControl first
        // adjusts each point's coordinates for the preview's aspect ratio before mapping it into
        // the crop region.
        List<MeteringRectangle> rects = new ArrayList<>();
        for (Object o : points) {
            if (rects.size() >= max) {
                break;
            }
            float[] p = (float[]) o;
            if (p[0] < 0f || p[0] > 1f || p[1] < 0f || p[1] > 1f) {
                continue;
            }
            int half = (int) (p[2] * Math.min(cropRect.width(), cropRect.height()) / 2);
            int cx = cropRect.left + (int) (p[0] * cropRect.width());
            int cy = cropRect.top + (int) (p[1] * cropRect.height());
            Rect r = new Rect(cx - half, cy - half, cx + half, cy + half);
            r.intersect(cropRect);
            rects.add(new MeteringRectangle(r, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rects;
    }

    public void triggerAf(boolean pending) {
        // This only records the flag, whereas CameraX's triggerAf submits a capture request that
        // starts the camera's AF trigger.
        afTriggerPending = pending;
    }

    /** A focus that timed out completes unsuccessfully; an auto-cancel also clears the regions. */
    public void timeOut(boolean cancel) {
        cameraControl.removeListener(focusListener);
        focusCompleted = true;
        if (focusCompleter != null) {
            focusCompleter.set(Boolean.FALSE);
            focusCompleter = null;
        }
        if (cancel) {
            afRegions = EMPTY_RECTS;
            aeRegions = EMPTY_RECTS;
            awbRegions = EMPTY_RECTS;
            cameraControl.refreshSession();
        }
    }
}
