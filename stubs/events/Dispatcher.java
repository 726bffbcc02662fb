package events;

import com.google.android.gms.tasks.Task;

/** Stand-in for play-services-tasks' internal completion listener (obfuscated in the served library): told of a finished task. */
public interface Dispatcher {
    void deliver(Task task);
}
