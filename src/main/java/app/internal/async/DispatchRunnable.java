/*
 * Runs one of several deferred actions, chosen by an integer type code, so one Runnable class
 * serves unrelated jobs. Each constructor stores a target and a payload whose meaning depends on
 * the type. Case 0 delivers a finished Future to a ResultCallback and case 1 drains a TaskWorker
 * queue. Cases 2 to 6 start an animation, forward a Task result, collect a pending future, stop an
 * activity or finish a scheduled job. Any other code closes a barcode session. All casts are
 * unchecked, so a target or payload that does not match the type fails with ClassCastException
 * when run() executes, not at construction.
 */
package app.internal.async;

import listeners.Listener;

import execution.WrappedException;

import barcode.AuthParams;
import barcode.BarcodeSession;

import scheduling.TaskWorker;

import cache.CacheRegistry;
import cache.RecordCache;

import app.util.EventType;
import app.util.LoadTask;
import app.util.ModelManager;
import app.util.ModelSource;
import app.util.ModelType;

import android.animation.AnimatorSet;
import android.app.job.JobParameters;
import android.util.Log;
import android.view.View;

import camera.pipeline.Builder;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.ralnevio.documentreader.api.CaptureFragment;

import callbacks.Dispatcher;
import callbacks.Session;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.MoreObjects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import request.RequestBuilder;

import pending.PendingQueue;

import recreation.ActivityRecreator;

import futures.PendingFuture;

import executors.ExecutorHolder;

public final class DispatchRunnable implements Runnable {

    /**
     * The object the action works on; its class is fixed by the type code, for example a
     * ResultCallback for 0 or JobParameters for 6.
     */
    public final Object target;
    /**
     * Not final because case 1 replaces it with each task polled from the worker, so a
     * re-dispatched runnable resumes with the task not yet run.
     */
    public Object payload;
    /**
     * Selects the branch in run() and toString(); values 0 to 6 have their own case and every
     * other value takes the barcode-session branch.
     */
    public final int type;

    /**
     * Arguments come in the order type, target, payload, while the other constructor takes
     * payload, target, type, so using the wrong constructor swaps the roles until a cast in run()
     * fails.
     */
    public DispatchRunnable(int type, Object target, Object payload, boolean ignored) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    public DispatchRunnable(Object payload, Object target, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0:
                ResultCallback callback = (ResultCallback)target;
                Future f = (Future)payload;
                Object result;
                try {
                    // getDone does not block: it needs a completed future and throws if the future
                    // is still pending or was cancelled, and those exceptions reach the Throwable
                    // branch.
                    result = Futures.getDone(f);
                } catch (ExecutionException e) {
                    // A failed future is reported with its original exception rather than the
                    // ExecutionException wrapper.
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable t) {
                    callback.onFailure(t);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess propagates instead
                // of turning into an onFailure call.
                callback.onSuccess(result);
                break;
            case 1:
                TaskWorker worker = (TaskWorker) target;

                // Counts the tasks taken from the queue in this pass; it is never reset, so once
                // it reaches 16 the dispatcher is consulted after every further task.
                int runs = 0;
                try {
                    while (true) {
                        //run the function that was submitted
                        try {
                            ((Runnable) payload).run();
                        } catch (Throwable t) {
                            // A failing task is passed to the coroutine exception handler and the
                            // loop keeps going, so one bad task does not stop the queue.
                            CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, t);
                        }

                        //take the next queued task; the worker stops when there is none
                        Runnable task = worker.pollTask();
                        if (task == null) {
                            return;
                        }

                        payload = task;
                        // Trace: the first payload runs and its poll sets runs to 1; after the
                        // 16th task has run, the poll sets runs to 16 and the check below begins,
                        // with the 17th task already in payload.
                        if (++runs < 16) {
                            continue;
                        }

                        CoroutineDispatcher guard = worker.guard;
                        boolean dispatchNeeded;
                        try {
                            dispatchNeeded = guard.isDispatchNeeded(worker);
                        } catch (Throwable t) {
                            // The wrapper is thrown inside the outer try, so it also decrements
                            // the worker count before leaving.
                            throw new WrappedException(t, guard, worker);
                        }
                        if (dispatchNeeded) {
                            //after 16 tasks, dispatch this worker again so that other work gets a turn
                            worker.guard.dispatch(worker, this);
                            return;
                        }
                    }
                } catch (Throwable t) {
                    // A throwable that escapes the loop decrements the worker count under
                    // worker.lock before it is rethrown.
                    synchronized (worker.lock) {
                        TaskWorker.workerCountUpdater.decrementAndGet(worker);
                    }
                    // sneakyThrow rethrows the original throwable unchanged; the throw statement
                    // is there only because Java needs one, since the call never returns.
                    throw sneakyThrow(t);
                }

            case 2:
                CaptureFragment fragment = (CaptureFragment) target;

                // The image frame is made visible first, then the AnimatorSet from the payload is
                // started.
                fragment.imageFrame.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = (AnimatorSet) payload;

                animatorSet.start();
                break;
            case 3:
                Dispatcher dispatcher = (Dispatcher) target;
                // The listener is read and invoked while holding dispatcher.lock, and a null
                // listener means the Task result is dropped. getResult throws if the Task did not
                // complete successfully.
                synchronized (dispatcher.lock) {
                    OnSuccessListener captureStart = (OnSuccessListener) dispatcher.callback;
                    if (captureStart != null) {
                        captureStart.onSuccess(((Task) payload).getResult());
                    }
                }

                break;
            case 4:
                PendingQueue pendingQueue = (PendingQueue) payload;
                PendingFuture pendingfuture = (PendingFuture) target;
                // The queue's own monitor guards both lists: while results is null the future is
                // parked in waiting; otherwise its value, obtained with get(), is appended to
                // results.
                synchronized (pendingQueue) {
                    if(pendingQueue.results==null) {
                        pendingQueue.waiting.add(pendingfuture);
                    }else{
                        Object ok = pendingfuture.get();
                        pendingQueue.results.add(ok);
                    }
                }
                break;

            case 5:
                Object activity = target;
                Object backup = payload;

                // Calls stopWithReason with a reason string when it exists, otherwise stopLegacy,
                // passing backup, then activity, then false.
                try {
                    if (ActivityRecreator.stopWithReason != null) {
                        ActivityRecreator.stopWithReason.invoke(backup, activity, false, "AppCompat recreation");
                    } else {
                        ActivityRecreator.stopLegacy.invoke(backup, activity, false);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown; any other RuntimeException is swallowed
                    // without logging, and other throwables are logged.
                    boolean fatalException = e.getClass() == RuntimeException.class
                            && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop");
                    if (fatalException) {
                        throw e;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                break;

            case 6:
                JobInfoSchedulerService service = (JobInfoSchedulerService) payload;
                JobParameters params = (JobParameters) target;

                // false tells the job scheduler the job is done and should not be rescheduled.
                service.jobFinished(params,false);
                break;

        // Any type other than 0 to 6 lands here and closes one user of a BarcodeSession.
        default:
                BarcodeSession barcodeSession = (BarcodeSession) payload;
            Session onsessionending = (Session)target;
                // Each close subtracts one from openCount; a negative result means more closes
                // than opens and raises IllegalStateException.
                int remaining = barcodeSession.openCount.decrementAndGet();
                if (remaining < 0) {
                    throw new IllegalStateException();
                }
                // Example: with openCount at 2, the first close leaves 1 and skips this block; the
                // second reaches 0, releases resources and submits the close-time model task.
                if (remaining == 0) {
                    synchronized (barcodeSession) {
                        barcodeSession.resources.release();
                        BarcodeSession.CameraIsRunning = true;
                        RequestBuilder requestBuilder = new RequestBuilder();
                        ModelType modelType;
                        ModelManager modelManager = barcodeSession.modelManager;
                        // The model type follows the session's isThick flag: thick when it is set,
                        // thin otherwise.
                        if (barcodeSession.isThick) {
                            modelType = ModelType.TYPE_THICK;
                        } else {
                            modelType = ModelType.TYPE_THIN;
                        }

                        requestBuilder.modelType = modelType;

                        Builder modelSourceBuilder = new Builder();
                        modelSourceBuilder.authParams = AuthParams.create(barcodeSession.params);
                        requestBuilder.modelSource = new ModelSource(modelSourceBuilder);
                        Listener modelLoadCallback = new Listener(requestBuilder, 0);
                        final String modelHash = modelManager.modelName();


                        // The LoadTask runs on ExecutorHolder's executor, not on this thread,
                        // carrying the model manager, the callback, the close event and the model
                        // name.
                        ExecutorHolder.INSTANCE.execute(new LoadTask(modelManager, modelLoadCallback, EventType.ON_DEVICE_BARCODE_CLOSE, modelHash,0));
                    }
                    barcodeSession.running.set(false);
                }

                // These two clears run on every close, even while openCount is still above zero,
                // and the session's dispatcher is then signalled with null.
                RecordCache.entries.clear();
                CacheRegistry.entries.clear();
                onsessionending.dispatcher.dispatch(null);
                break;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                // Type 0 puts the callback into the string; every other type uses Object's
                // default.
                return MoreObjects.toStringHelper(DispatchRunnable.class.getSimpleName()).addValue((ResultCallback) target).toString();
            default:
                return super.toString();
        }
}

    // Rethrows any throwable without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
