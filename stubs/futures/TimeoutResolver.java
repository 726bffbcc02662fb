/*
 * The completer copies input's value, passes on the cause of an ExecutionException and cancels on
 * any other exception; the timer is scheduled only while input is not done, and input finishing
 * cancels it, so a done input never times out.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for CameraX's Futures.makeTimeoutFuture resolver: the new future follows input, or fails
 * with a TimeoutException when input is not done within delayMillis.
 */
public final class TimeoutResolver implements CallbackToFutureAdapter.Resolver<Object> {
    private final ListenableFuture<?> input;
    private final ScheduledExecutorService scheduler;
    private final long delayMillis;

    public TimeoutResolver(ListenableFuture<?> input, ScheduledExecutorService scheduler, long delayMillis, int mode) {
        this.input = input;
        this.scheduler = scheduler;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        input.addListener(() -> {
            try {
                completer.set(input.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setCancelled();
            }
        }, MoreExecutors.directExecutor());
        if (!input.isDone()) {
            ScheduledFuture<?> timeout = scheduler.schedule(() -> completer.setException(
                    new TimeoutException("Future[" + input + "] is not done within " + delayMillis + " ms.")), delayMillis, TimeUnit.MILLISECONDS);
            input.addListener(() -> timeout.cancel(true), MoreExecutors.directExecutor());
        }
        return "TimeoutFuture[" + input + "]";
    }
}
