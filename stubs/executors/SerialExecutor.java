package executors;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's SequentialExecutor (not served): runs its tasks one at a time, in order. */
public interface SerialExecutor extends Executor {
}
