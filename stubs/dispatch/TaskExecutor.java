package dispatch;

/** Stand-in for Firebase data transport's SynchronizationGuard under its copied name (ui DispatchRunnable default). */
public interface TaskExecutor {
}
