package app.batch;

import app.session.CaptureRequestHolder;

import java.util.Set;

/** Stand-in for CameraX's repository lambda (not served) that tells each session the device closed. */
public final class FadeRunnable implements Runnable {
    public final Set<CaptureRequestHolder> sessions;

    public FadeRunnable(Set<CaptureRequestHolder> sessions, int kind) {
        this.sessions = sessions;
    }

    @Override
    public void run() {
        for (CaptureRequestHolder session : sessions) {
            session.onSessionFinished();
        }
    }
}
