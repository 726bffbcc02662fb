package util;

import android.os.Handler;
import android.os.Looper;
import com.google.common.util.concurrent.MoreExecutors;
import executors.SchedulingExecutor;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Stand-in for CameraX's CameraXExecutors: a direct executor and one on the main looper. */
public final class ExecutorProvider {
    private static SchedulingExecutor mainThread;

    private ExecutorProvider() {
    }

    public static Executor directExecutor() {
        return MoreExecutors.directExecutor();
    }

    public static synchronized SchedulingExecutor mainThreadExecutor() {
        if (mainThread == null) mainThread = new HandlerExecutor(new Handler(Looper.getMainLooper()));
        return mainThread;
    }

    /** Posts to a Handler; like CameraX's, it cannot be shut down and has no repeating tasks. */
    private static final class HandlerExecutor extends AbstractExecutorService implements SchedulingExecutor {
        private final Handler handler;

        HandlerExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            if (!handler.post(command)) throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            return schedule(java.util.concurrent.Executors.callable(command), delay, unit);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
            // The deadline here is wall-clock time, so getDelay shifts if the clock is changed;
            // CameraX reckons it from SystemClock.uptimeMillis and posts with postAtTime.
            long runAt = System.currentTimeMillis() + unit.toMillis(delay);
            Task<V> task = new Task<>(callable, runAt);
            // A false result from postDelayed is ignored here, so a task the handler refused is
            // still returned and never runs; CameraX returns an already failed future in that
            // case.
            handler.postDelayed(task, unit.toMillis(delay));
            return task;
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            throw new UnsupportedOperationException("HandlerExecutor cannot schedule repeating tasks");
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            throw new UnsupportedOperationException("HandlerExecutor cannot schedule repeating tasks");
        }

        @Override
        public void shutdown() {
            throw new UnsupportedOperationException("HandlerExecutor cannot be shut down");
        }

        @Override
        public List<Runnable> shutdownNow() {
            throw new UnsupportedOperationException("HandlerExecutor cannot be shut down");
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            throw new UnsupportedOperationException("HandlerExecutor cannot be shut down");
        }

        private final class Task<V> extends FutureTask<V> implements ScheduledFuture<V> {
            private final long runAt;

            Task(Callable<V> callable, long runAt) {
                super(callable);
                this.runAt = runAt;
            }

            @Override
            public boolean cancel(boolean mayInterrupt) {
                handler.removeCallbacks(this);
                return super.cancel(mayInterrupt);
            }

            @Override
            public long getDelay(TimeUnit unit) {
                return unit.convert(runAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }

            @Override
            public int compareTo(Delayed other) {
                return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
            }
        }
    }
}
