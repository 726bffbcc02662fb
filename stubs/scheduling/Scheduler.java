package scheduling;

/** Stand-in for Firebase data transport's Scheduler, the type of TransportRuntime's scheduler; its one implementation is DefaultScheduler. */
public interface Scheduler {
}
