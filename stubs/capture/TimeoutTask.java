package capture;

/** Stand-in for CameraX FocusMeteringControl's timeout tasks (not served): 0 ends a focus that took too long, 1 cancels the metering. */
public final class TimeoutTask implements Runnable {
    private final int kind;
    private final long actionId;
    private final MeteringControl control;

    public TimeoutTask(int kind, long actionId, MeteringControl control) {
        this.kind = kind;
        this.actionId = actionId;
        this.control = control;
    }

    @Override
    public void run() {
        if (control.actionId == actionId) {
            control.timeOut(kind == 1);
        }
    }
}
