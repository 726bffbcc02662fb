package session;

import executors.SchedulingExecutor;

/** Stand-in for CameraX camera2's screen-flash control: the executor its steps run on. */
public class FlashControl {
    public SchedulingExecutor executor;
}
