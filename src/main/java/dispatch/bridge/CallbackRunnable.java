/*
 * Defers one of several fixed actions until it is run. The selector picks the action, and the four
 * Object slots carry that action's receiver and arguments, cast to whatever it expects. A caller
 * builds the object and hands it to a Handler or executor, and run() performs that single action.
 * The actions are: forward a channel error, write a prefixed log record, register an envelope
 * observer, capture or draw a screenshot while releasing a latch, hook a window's first draw,
 * relay camera capture events, or run a task. Any selector outside 0 to 8 takes the task branch.
 */
package dispatch.bridge;

import app.camera.CaptureCallbackHolder;

import listeners.TaskCallback;

import scheduler.TaskData;
import scheduler.TaskExecutor;

import app.channel.BinaryCodec;

import app.reader.ReaderAdapter;

import android.app.Activity;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.View;
import android.view.Window;

import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.NoOpLogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;
import io.sentry.android.core.internal.util.ScreenshotUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CallbackRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object arg3;
    public final Object arg1, arg2;
    /**
     * The parameters come in the order target, arg3, arg1, arg2, selector, so the second argument
     * lands in arg3. For example, new CallbackRunnable(h, code, msg, details, 0) gives arg3=code,
     * arg1=msg and arg2=details.
     */
    public CallbackRunnable(final Object target, final Object arg3, final Object arg1, final Object arg2, final int i) {
        this.selector = i;
        this.target = target;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Fixes the selector at 2, so run() calls register with the scopes and options.
     */
    public CallbackRunnable(final EnvelopeFileObserverIntegration target, final IScopes arg1, final SentryOptions arg2, final String arg3) {
        this.selector = 2;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
    switch (selector) {
    case 0: {
        // The target wraps another result, as the one-argument MessageReplyHandler constructor
        // does.
        final BinaryCodec.Result delegate = (BinaryCodec.Result)((MessageReplyHandler)this.target).delegate;
        final String s = (String)this.arg1;
        final Object arg2 = this.arg2;
        // MessageReplyHandler stores the error code in arg3 and the message in arg1, so this call
        // restores error's original argument order.
        delegate.error((String)this.arg3, s, arg2);
        return;
    }
    case 1: {
        final ReaderAdapter sdkLogger = (ReaderAdapter)this.target;
        // Prepends a fixed tag to the message before it reaches the logger held by the adapter.
        final String message = "[RegulaSDK]: ".concat((String)this.arg3);
        final Exception error = (Exception)this.arg1;
        final Level level = (Level)this.arg2;
        // Passes the exception only when one is present, so a null error logs the message alone.
        if (error != null) {
            ((Logger)sdkLogger.target).log(level, message, error);
        } else {
            ((Logger)sdkLogger.target).log(level, message);
        }
        return;
    }
    case 2: {
        final SentryOptions options = (SentryOptions)this.arg2;
        final String path = (String)this.arg3;
        // register starts the outbox sender for the path it reads from the options.
        ((EnvelopeFileObserverIntegration)this.target).register((IScopes)this.arg1, options);
        return;
    }
    case 3: {
        final CountDownLatch latch = (CountDownLatch)this.arg2;
        ((AtomicReference)this.arg3).set(ScreenshotUtils.takeScreenshot((Activity)this.arg1, NoOpLogger.getInstance(),
                new BuildInfoProvider(NoOpLogger.getInstance())));
        // The latch is counted down only after the screenshot is stored, so a thread waiting on it
        // finds the result in the reference.
        latch.countDown();
        return;
    }
    // Installs the window callback first, then asks for the arg1 runnable to run on the decor
    // view's next draw.
    case 4:
        ((Window)this.target).setCallback((Window.Callback)this.arg3);
        FirstDrawDoneListener.registerForNextDraw(((Window)this.target).getDecorView(), (Runnable)this.arg1,
                (BuildInfoProvider)this.arg2);
        return;
    case 5: {
        final CountDownLatch latch = (CountDownLatch)this.arg2;
        try {
            ((View)this.target).draw((Canvas)this.arg3);
        } catch (Throwable e) {
            ((ILogger)this.arg1).log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e);
        } finally {
            // Counting down in finally releases the waiter even when draw throws; the failure is
            // only logged.
            latch.countDown();
        }
        return;
    }
    // Cases 6 to 8 forward a capture event to the callback the holder wraps, with arg3 as the
    // session, arg1 as the request and arg2 as the result or failure.
    case 6:
        ((CameraCaptureSession.CaptureCallback)((CaptureCallbackHolder)this.target).callback)
                .onCaptureCompleted((CameraCaptureSession)this.arg3, (CaptureRequest)this.arg1,
                (TotalCaptureResult)this.arg2);
        return;
    case 7:
        ((CameraCaptureSession.CaptureCallback)((CaptureCallbackHolder)this.target).callback)
                .onCaptureProgressed((CameraCaptureSession)this.arg3, (CaptureRequest)this.arg1,
                (CaptureResult)this.arg2);
        return;
    case 8:
        ((CameraCaptureSession.CaptureCallback)((CaptureCallbackHolder)this.target).callback)
                .onCaptureFailed((CameraCaptureSession)this.arg3, (CaptureRequest)this.arg1,
                (CaptureFailure)this.arg2);
        return;
    default: {
        final TaskData data = (TaskData)this.arg3;
        final TaskCallback callback = (TaskCallback)this.arg2;
        ((TaskExecutor)this.target).runTask(data, (ExecutorService)this.arg1, callback);
        return;
    }
    }
    }
}
