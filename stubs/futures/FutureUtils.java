package futures;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import concurrent.FutureResult;

/** Stand-in for CameraX's Futures helpers: a done future, and a plain future seen as a FutureResult. */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static ImmediateFuture immediate(Object value) {
        return new ImmediateFuture(value, 0);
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
