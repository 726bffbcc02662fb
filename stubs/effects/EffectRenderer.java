package effects;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Stand-in for CameraX's DualSurfaceProcessor (camera-effects): runs work on its GL thread's executor. */
public class EffectRenderer {
    public Executor glExecutor;

    /** Runs task on the GL executor; onFailure runs instead when the executor refuses it. */
    public void execute(Runnable task, Runnable onFailure) {
        try {
            glExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            onFailure.run();
        }
    }
}
