package opengl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Stand-in for CameraX's DefaultSurfaceProcessor: runs work on its GL thread's executor. */
public class RendererHost {
    public GlProgramRenderer renderer;
    public Executor glExecutor;
    /** Snapshots waiting for the next rendered frame. */
    public final List<SnapshotResolver> pendingSnapshots = new ArrayList<>();

    /** Runs task on the GL executor; onFailure runs instead when the executor refuses it. */
    public void execute(Runnable task, Runnable onFailure) {
        try {
            glExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            onFailure.run();
        }
    }
}
