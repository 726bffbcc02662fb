package camera;

import java.util.List;

/**
 * Stand-in for CameraX's Camera2CameraImpl (not served) as its use-case and reopen callbacks use
 * it: the attached use cases, the capture session they share and the camera device's opening.
 */
public abstract class TaskManager {
    /** Stand-in for CameraX's UseCaseAttachState: the configuration of each attached use case. */
    public interface Registry {
        void update(String name, Object sessionConfig, Object useCaseConfig, Object streamSpec, List captureTypes);
    }

    public final Registry registry;
    public volatile TaskManagerState state = TaskManagerState.INITIALIZED;

    protected TaskManager(Registry registry) {
        this.registry = registry;
    }

    public abstract void log(String message, Throwable error);

    public abstract void refresh();

    public abstract void resetSession();

    public abstract void updateSessionConfig();

    public abstract void openSession();

    /** Rebuilds the repeating request of the open session. */
    public abstract void refreshSession();

    public abstract void tryOpen(boolean fromScheduledCameraReopen);
}
