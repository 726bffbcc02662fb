package work;

import dispatch.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase data transport's WorkInitializer (ui DispatchRunnable default): its guard and the schedules of the active contexts. */
public final class WorkDispatcher {
    public TaskExecutor taskExecutor;
    public final List<Runnable> schedules = new ArrayList<>();
}
