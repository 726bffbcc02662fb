/*
 * Callbacks and non-cancelling views go straight to Guava; wrap passes a FutureResult through as
 * it is and puts any other ListenableFuture behind a forwarding FutureResult.
 */
package futures;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import concurrent.FutureResult;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's Futures helpers: a done future, a plain future seen as a FutureResult, callbacks, and a future that cancelling leaves alone. */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static ImmediateFuture immediate(Object value) {
        return new ImmediateFuture(value, 0);
    }

    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }

    public static FutureResult nonCancelling(ListenableFuture future) {
        return wrap(Futures.nonCancellationPropagating(future));
    }

    public static FutureResult wrap(ListenableFuture future) {
        if (future instanceof FutureResult) return (FutureResult) future;
        return new Wrapped(future);
    }

    private static final class Wrapped extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> implements FutureResult<Object> {
        Wrapped(ListenableFuture<Object> delegate) {
            super(delegate);
        }
    }
}
