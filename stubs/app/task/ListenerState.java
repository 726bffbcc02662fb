package app.task;

/** Stand-in for the CameraX listener owner under the second name app.task.DispatchRunnable 10 casts it to. */
public final class ListenerState extends impl.StreamSession {
}
