package app.tasks2;

import java.util.concurrent.Executor;

/** Stand-in for profileinstaller's Runnable::run executor: runs each task on the calling thread. */
public final class DeserializationCallback implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
