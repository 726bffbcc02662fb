/*
 * A ListenableFuture whose outcome lives in a CompletionSignal delegate; each query and listener
 * passes straight through to it. The TaskState it was built with sets the result. A cancel made
 * here also tells that state, so the running step can learn of it.
 */
package app.pipeline;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future that PipelineRunner hands out (androidx.concurrent CallbackToFutureAdapter.SafeFuture):
 * only its TaskState completes it; cancelling it tells the step through the state.
 */
public final class PipelineTask implements ListenableFuture<Object> {
    /**
     * TaskState completes the task through this field.
     */
    public final CompletionSignal<Object> delegate = new CompletionSignal<>();
    private final TaskState state;

    public PipelineTask(TaskState state) {
        this.state = state;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        // The state is told only when this cancel actually completed the delegate and the state
        // still points at this task. After set or setException the state has already dropped its
        // future, so a late cancel leaves it alone.
        if (cancelled && state.future == this) {
            state.cancelledFromOutside();
        }
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
