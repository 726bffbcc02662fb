package executors;

import java.util.concurrent.ScheduledExecutorService;

/** Stand-in for CameraX's scheduled executor (not served) that the focus timeouts run on. */
public interface DelayedExecutor extends ScheduledExecutorService {
}
