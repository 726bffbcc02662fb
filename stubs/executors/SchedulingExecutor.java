package executors;

/** Stand-in for CameraX's scheduling executors (HandlerScheduledExecutorService); the same executor as DelayedExecutor. */
public interface SchedulingExecutor extends DelayedExecutor {
}
