package app.errors;

import app.session.CaptureRequestHolder;

import java.util.Set;

/** Stand-in for CameraX's repository lambda (not served) that tells each session of a device error. */
public final class ErrorRunnable implements Runnable {
    public final Set<CaptureRequestHolder> sessions;
    public final int error;

    public ErrorRunnable(Set<CaptureRequestHolder> sessions, int error, int kind) {
        this.sessions = sessions;
        this.error = error;
    }

    @Override
    public void run() {
        for (CaptureRequestHolder session : sessions) {
            session.onDeviceError(error);
        }
    }
}
