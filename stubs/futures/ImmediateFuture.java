package futures;

import concurrent.FutureResult;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** Stand-in for CameraX's ImmediateFuture: already done, with a value (mode 0) or a failure (mode 1). */
public final class ImmediateFuture implements FutureResult<Object> {
    private final Object value;
    private final int mode;

    public ImmediateFuture(Object value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // An exception thrown by the executor reaches the caller here, whereas CameraX's
        // ImmediateFuture catches and logs it.
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() throws ExecutionException {
        if (mode == 1) throw new ExecutionException((Throwable) value);
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        return get();
    }
}
