package app.pipeline;

import java.util.concurrent.Executor;

/**
 * The completer of one PipelineTask (androidx.concurrent CallbackToFutureAdapter.Completer): the
 * step that got it sets the task's result, failure or cancellation; completion fires when the task
 * is cancelled.
 */
public final class TaskState {
    public Object tag;
    public PipelineTask future;
    public CompletionSignal<Void> completion;

    public boolean set(Object value) {
        PipelineTask task = future;
        boolean wasSet = task != null && task.delegate.set(value);
        if (wasSet) {
            completedNormally();
        }
        return wasSet;
    }

    public boolean setException(Throwable throwable) {
        PipelineTask task = future;
        boolean wasSet = task != null && task.delegate.setException(throwable);
        if (wasSet) {
            completedNormally();
        }
        return wasSet;
    }

    public boolean setCancelled() {
        PipelineTask task = future;
        boolean wasSet = task != null && task.delegate.cancel(true);
        if (wasSet) {
            completedNormally();
        }
        return wasSet;
    }

    /** Runs the listener if the task is cancelled from the outside. */
    public void addCancellationListener(Runnable listener, Executor executor) {
        CompletionSignal<Void> signal = completion;
        if (signal != null) {
            signal.addListener(listener, executor);
        }
    }

    void cancelledFromOutside() {
        tag = null;
        future = null;
        completion.set(null);
    }

    private void completedNormally() {
        tag = null;
        future = null;
        completion = null;
    }
}
