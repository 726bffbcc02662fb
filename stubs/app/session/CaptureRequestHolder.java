package app.session;

import app.task.PendingTask;

import java.util.List;

/**
 * Stand-in for CameraX's SynchronizedCaptureSession (not served) as its repository uses it: the
 * tasks still pending on it, and the callbacks that learn of its end.
 */
public abstract class CaptureRequestHolder {
    /** Stand-in for the session's opener, told when the session is finished. */
    public interface Tracker {
        void finish();
    }

    public final Object lock = new Object();
    public final Tracker tracker;
    public List<PendingTask> pendingTasks;

    protected CaptureRequestHolder(Tracker tracker) {
        this.tracker = tracker;
    }

    /** The camera device failed with error while this session used it. */
    public abstract void onDeviceError(int error);

    /** The camera device closed under this session. */
    public abstract void onSessionFinished();
}
