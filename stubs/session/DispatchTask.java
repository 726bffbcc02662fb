package session;

import app.task.StateListener;
import observable.Subject;

/** Stand-in for CameraX's observer delivery task (not served): hands the subject's current value to the listener. */
public final class DispatchTask implements Runnable {
    private final StateListener listener;
    private final Subject subject;

    public DispatchTask(StateListener listener, Subject subject, int kind) {
        this.listener = listener;
        this.subject = subject;
    }

    @Override
    public void run() {
        listener.onNewData(subject.value);
    }
}
