/*
 * Routes camera device state events by mode: 0 drives a Camera2Fragment directly, 1 forwards each
 * event to a list of other callbacks, and the remaining paths treat target as a SessionRegistry
 * whose captures are reported and then torn down. For the registry, drainPending and abortCaptures
 * run in that order, because abortCaptures clears the sets that drainPending snapshots. Mode and
 * target are fixed at construction, and each cast of target relies on the two matching.
 */
package app.camera;

import app.tasks.ActionTask;
import app.task.PendingTask;
import app.batch.FadeRunnable;
import app.errors.ErrorRunnable;
import app.session.CaptureRequestHolder;
import app.session.NoOpCallback;
import app.session.SessionRegistry;
import logging.Logger2;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraStateDispatcher extends CameraDevice.StateCallback {
    public final int mode;
    public final Object target;

    public CameraStateDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Builds a mode 1 fan-out over a new list of its own, skipping NoOpCallback entries. Order and
     * duplicates of the other callbacks are kept, and an empty input gives a dispatcher whose
     * events reach no one.
     */
    public CameraStateDispatcher(ArrayList<CameraDevice.StateCallback> callbacks) {
        this.mode = 1;
        this.target = new ArrayList<CameraDevice.StateCallback>();
        for (CameraDevice.StateCallback callback : callbacks) {
            if (!(callback instanceof NoOpCallback)) {
                ((ArrayList<CameraDevice.StateCallback>) this.target).add(callback);
            }
        }
    }

    private void onDeviceEvent(CameraDevice device) {
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        switch (this.mode) {
            case 0: {
                Camera2Fragment fragment = (Camera2Fragment) this.target;
                // The device is stored before createCaptureSession, which uses it; only after that
                // is the preview marked ready and the follow-up task posted to the main thread.
                fragment.cameraDevice = camera;
                fragment.createCaptureSession();
                Logger2.log("Camera opened successfully");
                fragment.previewReady = true;
                fragment.mainHandler.post(new ActionTask(this, 10));
                return;
            }
            case 1: {
                ArrayList<CameraDevice.StateCallback> callbacks = (ArrayList<CameraDevice.StateCallback>) this.target;
                for (CameraDevice.StateCallback callback : callbacks) {
                    callback.onOpened(camera);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        switch (this.mode) {
            case 0: {
                Logger2.log("Camera disconnected");
                // Closes the device and clears started, previewReady and cameraDevice so the
                // fragment stops treating the camera as usable; onError's mode 0 case does the
                // same.
                camera.close();
                Camera2Fragment fragment = (Camera2Fragment) this.target;
                fragment.started = false;
                fragment.previewReady = false;
                fragment.cameraDevice = null;
                return;
            }
            case 1: {
                ArrayList<CameraDevice.StateCallback> callbacks = (ArrayList<CameraDevice.StateCallback>) this.target;
                for (CameraDevice.StateCallback callback : callbacks) {
                    callback.onDisconnected(camera);
                }
                return;
            }
            default:
                // Snapshot first, then abort: abortCaptures empties the registry sets, so running
                // it first would leave drainPending nothing to report.
                drainPending();
                abortCaptures();
                return;
        }
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        switch (this.mode) {
            case 0: {
                Logger2.log("Camera error: " + error);
                camera.close();
                Camera2Fragment fragment = (Camera2Fragment) this.target;
                fragment.started = false;
                fragment.previewReady = false;
                fragment.cameraDevice = null;
                return;
            }
            case 1: {
                ArrayList<CameraDevice.StateCallback> callbacks = (ArrayList<CameraDevice.StateCallback>) this.target;
                for (CameraDevice.StateCallback callback : callbacks) {
                    callback.onError(camera, error);
                }
                return;
            }
            default: {
                SessionRegistry state = (SessionRegistry) this.target;
                drainPending();
                // This second snapshot for the error report must also be taken before
                // abortCaptures. The LinkedHashSet keeps pending entries before active ones and
                // drops a holder listed in both, so such a request is reported once.
                LinkedHashSet<CaptureRequestHolder> all = new LinkedHashSet<CaptureRequestHolder>();
                synchronized (state.lock) {
                    all.addAll(state.pendingCaptures);
                    all.addAll(state.activeCaptures);
                }
                state.executor.execute(new ErrorRunnable(all, error, 8));
                abortCaptures();
                return;
            }
        }
    }

    public void drainPending() {
        SessionRegistry state = (SessionRegistry) this.target;
        LinkedHashSet<CaptureRequestHolder> all = new LinkedHashSet<CaptureRequestHolder>();
        synchronized (state.lock) {
            all.addAll(state.pendingCaptures);
            all.addAll(state.activeCaptures);
        }
        state.executor.execute(new FadeRunnable(all, 24));
    }

    @Override
    public void onClosed(CameraDevice camera) {
        switch (this.mode) {
            case 1: {
                ArrayList<CameraDevice.StateCallback> callbacks = (ArrayList<CameraDevice.StateCallback>) this.target;
                for (CameraDevice.StateCallback callback : callbacks) {
                    callback.onClosed(camera);
                }
                return;
            }
            // Only mode 2 flushes the registry on close; mode 0 and every value other than 1 and 2
            // fall to the base class.
            case 2:
                drainPending();
                abortCaptures();
                return;
            default:
                super.onClosed(camera);
                return;
        }
    }

    /**
     * Takes the request list and clears the pending, active and completed sets in one hold of the
     * registry lock, so other holders of that lock never see a half-cleared registry. The
     * per-request work runs after that lock is released, so this method never holds the registry
     * lock and a request lock together.
     */
    public void abortCaptures() {
        SessionRegistry state = (SessionRegistry) this.target;
        List<CaptureRequestHolder> captured;
        synchronized (state.lock) {
            captured = state.takeRequests();
            state.pendingCaptures.clear();
            state.activeCaptures.clear();
            state.completedCaptures.clear();
        }
        for (CaptureRequestHolder request : captured) {
            synchronized (request.lock) {
                if (request.pendingTasks != null) {
                    for (PendingTask task : request.pendingTasks) {
                        task.cancel();
                    }
                    // Nulling the list makes a later pass over the same request skip the cancel
                    // loop.
                    request.pendingTasks = null;
                }
            }
            request.tracker.finish();
        }
    }
}
