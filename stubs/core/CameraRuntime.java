package core;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's CameraX instance: the executor its initialisation runs on. */
public class CameraRuntime {
    public Executor executor;
}
