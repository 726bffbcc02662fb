package session;

import java.util.concurrent.Executor;

/** Stand-in for CameraX camera2's FocusMeteringControl as TaskDispatcher sees it: its camera executor. */
public class FocusMeteringControl {
    public Executor executor;
}
