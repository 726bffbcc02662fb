/*
 * Starts a PipelineStep by building a TaskState with a fresh CompletionSignal, a PipelineTask
 * bound to that state, and a tag, and then letting the step attach to the state.
 */
package app.util;

import app.pipeline.CompletionSignal;
import app.pipeline.PipelineStep;
import app.pipeline.PipelineTask;
import app.pipeline.TaskState;

public abstract class PipelineRunner {
    // Wires a new task to the step; a failure while attaching fails the returned task.
    public static PipelineTask run(PipelineStep task) {
        TaskState state = new TaskState();
        state.completion = new CompletionSignal();
        PipelineTask pipelineTask = new PipelineTask(state);
        // The future is set before attach so that the step can reach the task through the state.
        state.future = pipelineTask;
        // The tag defaults to the step's class and is replaced only when attach returns a non-null
        // object.
        state.tag = task.getClass();

        try {
            Object nextTask = task.attach(state);
            if (nextTask != null) {
                state.tag = nextTask;
            }
        } catch (Exception e) {
            pipelineTask.delegate.setException(e);
        }

        return pipelineTask;
    }
}
