package work;

import dispatch.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Stand-in for Firebase data transport's WorkInitializer (ui DispatchRunnable default): its executor, its guard and the schedules of the active contexts. */
public final class WorkDispatcher {
    public Executor executor;
    public TaskExecutor taskExecutor;
    public final List<Runnable> schedules = new ArrayList<>();
}
