package tasks;

/** Stand-in for an unidentified library's listener of a finished job's result (camera.pipeline.TaskDispatcher.completeWith). */
public interface ResultListener {
    void onResult(TaskResult result);
}
