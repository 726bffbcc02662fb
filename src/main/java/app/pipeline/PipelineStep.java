package app.pipeline;

/**
 * A job that completes a PipelineTask later (androidx.concurrent CallbackToFutureAdapter.Resolver):
 * attach gets the task's state, starts the work and returns a tag that names it, or null.
 */
public interface PipelineStep {
    Object attach(TaskState state) throws Exception;
}
