/*
 * Bundles many small callbacks behind one class: the int mode set at construction, plus the
 * untyped target and extra objects, decide which branch runs and what those two objects are cast
 * to. Callers must pair each mode with matching target and extra types, because the branches cast
 * them directly and a mismatch throws ClassCastException. attachCompleter hands a completer to
 * queued work and returns a label for the future, apply turns an input into a FutureResult, and
 * dispatch forwards an image callback. completeWith, download, applyConfig and the two scope
 * callbacks ignore mode and read target and extra directly.
 */
package camera.pipeline;

import impl.CaptureRequestConfig;
import impl.ImageAvailableListener;
import impl.ImageReaderSource;
import impl.ManagedSurface;
import impl.PictureTaker;
import impl.ReleaseCallback;
import impl.StreamSession;
import impl.SurfaceClosedException;
import impl.TagBundle;
import impl.TaskRunnable;

import video.StreamUpdateCallback;

import util.ExecutorProvider;

import tasks.ResultListener;
import tasks.TaskResult;

import android.content.Context;
import android.os.SystemClock;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.ralnevio.common.http.RequestResponseData;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import session.CaptureSessionHandle;
import session.FlashControl;
import session.FocusMeteringControl;
import session.SyncCaptureSession;

import core.CameraRuntime;
import core.ConfigListener;
import core.FocusMeteringRequest;
import core.GuardedImageReader;
import core.InitTask;
import core.RenderSettings;
import core.StreamConfig;
import core.SurfaceRequestHandle;

import opengl.GlProgramRenderer;
import opengl.RendererHost;
import opengl.SnapshotResolver;

import effects.EffectRenderer;

import executors.SchedulingExecutor;

import futures.AsyncTransform;
import futures.FutureUtils;
import futures.ImmediateFuture;
import futures.TimeoutResolver;

import glutils.GlChecks;
import glutils.InputFormat;

import download.Downloader;
import download.HttpConnection;
import download.StreamCopier;

import concurrent.FutureResult;

import callback.PendingFuture;

import holder.PipelineResources;

import state.CaptureState;

import app.ble.Logger;

import progress.ProgressState;

// Holds one of several small callbacks; mode selects which one runs.
public final class TaskDispatcher implements ImageAvailableListener, ConfigListener, CallbackToFutureAdapter.Resolver, Downloader, AsyncTransform, Scope.IWithTransaction, ScopeCallback {
    /**
     * Selects the branch in attachCompleter, apply and dispatch; the two typed constructors fix it
     * at 2 or 3, while the three-argument constructor accepts any value.
     */
    public final int mode;
    /**
     * Its type depends on mode, e.g. a RendererHost in mode 2, a FlashControl in modes 11 and 12,
     * and a URL string in download.
     */
    public final Object target;
    public final Object extra;

    /**
     * Mode 2 makes attachCompleter start RendererHost setup with these settings.
     */
    public TaskDispatcher(RendererHost owner, RenderSettings extra) {
        mode = 2;
        Map<?, ?> pending = Collections.emptyMap();

        target = owner;

        this.extra = extra;

    }

    /**
     * No branch completes the completer here: it is either handed to a queued task or callback, or
     * stored in a reference. The returned string labels the resulting future.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (mode) {
            case 2: {
                RendererHost renderer = (RendererHost) target;

                Map<?, ?> pending = Collections.emptyMap();
                RenderSettings surfaceFuture = (RenderSettings) extra;

                // Setup goes through the renderer's execute, paired with a no-op runnable as the
                // second argument.
                renderer.execute(new TaskRunnable(renderer, surfaceFuture, completer), com.google.common.util.concurrent.Runnables.doNothing());
                return "Init GlRenderer";
            }

            case 3: {
                EffectRenderer effectRenderer = (EffectRenderer) target;

                Map<?, ?> pending = Collections.emptyMap();
                RenderSettings surfaceFuture = (RenderSettings) extra;

                effectRenderer.execute(new TaskRunnable(effectRenderer, surfaceFuture, completer), com.google.common.util.concurrent.Runnables.doNothing());
                return "Init GlRenderer";
            }

            case 6: {
                StreamSession streamSession = (StreamSession) extra;

                // The completer's hash code is stored as a tag under the stream-update key, and
                // the same hash reappears in the returned label.
                Integer tag = completer.hashCode();
                ((TagBundle) streamSession.config.tagBundle).tags.put("androidx.camera.video.VideoCapture.streamUpdate", tag);

                // One flag instance is shared by the update callback and the cancellation
                // listener, so both act on the same state.
                AtomicBoolean stopped = new AtomicBoolean(false);

                StreamUpdateCallback updateCallback = new StreamUpdateCallback(stopped, completer, streamSession);

                // The cancellation listener is attached before the callback is registered with the
                // session config.
                completer.addCancellationListener(new app.task.DispatchRunnable(stopped, streamSession, updateCallback, 10), ExecutorProvider.directExecutor());

                streamSession.config.addCallback(updateCallback);
                // Example: a completer hash of 255 gives the key followed by [0xff].
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(completer.hashCode()));
            }

            case 11: {
                FlashControl flashControl = (FlashControl) target;

                // The flash-start work is posted to the main-thread executor rather than run
                // inline, carrying the AtomicReference from extra along with the completer.
                SchedulingExecutor executor = ExecutorProvider.mainThreadExecutor();
                AtomicReference completerRef = (AtomicReference) extra;
                executor.execute(new app.task.DispatchRunnable(flashControl, completerRef, completer, 27));
                return "OnScreenFlashStart";
            }

            case 13: {
                FocusMeteringControl focusControl = (FocusMeteringControl) target;

                FocusMeteringRequest focusMeteringAction = (FocusMeteringRequest) extra;
                Runnable startAutoCancel = new app.task.DispatchRunnable(focusControl, completer, focusMeteringAction, 28);

                // Focus and metering start runs on the control's own executor, not on the caller's
                // thread.
                focusControl.executor.execute(startAutoCancel);
                return "startFocusAndMetering";
            }

            case 16: {
                CameraRuntime runtime = (CameraRuntime) target;

                // The clock is read before queuing, so the value marks when initialization was
                // requested, not when the task starts.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Context context = (Context) extra;
                Executor executor = runtime.executor;
                executor.execute(new InitTask(runtime, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            }

            default: {
                // Any other mode only parks the completer in the AtomicReference from extra, and
                // whoever holds that reference completes it later. Example label:
                // SurfaceRequest-surface-recreation(42) for a request hash of 42.
                SurfaceRequestHandle request = (SurfaceRequestHandle) target;

                AtomicReference ref = (AtomicReference) extra;
                ref.set(completer);
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
            }
        }
    }

    /**
     * Mode 3 is the EffectRenderer counterpart of the mode 2 constructor.
     */
    public TaskDispatcher(EffectRenderer owner, RenderSettings extra) {
        mode = 3;
        Map<?, ?> pending = Collections.emptyMap();

        target = owner;
        this.extra = extra;

    }

    /**
     * Generic form for every other mode; nothing checks that target and extra match what that mode
     * casts them to.
     */
    public TaskDispatcher(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The in-progress flag is cleared before the listener runs, so a listener that reads the
     * ProgressState already sees it finished.
     */
    public void completeWith(TaskResult result) {
        ((ProgressState) target).inProgress = false;
        ((ResultListener) extra).onResult(result);
    }

    /**
     * The input o is read only by the default branch, which treats it as the list of retrieved
     * surfaces.
     */
    @Override
    public FutureResult apply(Object o) {
        switch (mode) {
            case 5: {
                PictureTaker pictureTaker = (PictureTaker) target;

                ArrayList<CaptureRequestConfig> configs = (ArrayList<CaptureRequestConfig>) extra;
                // Only the first config's options are read, with quality defaulting to 100 and
                // rotation to 0 when absent; an empty list throws IndexOutOfBoundsException here.
                int quality = ((Integer) configs.get(0).options.retrieve(CaptureRequestConfig.QUALITY_OPTION, 100)).intValue();
                int rotation = ((Integer) configs.get(0).options.retrieve(CaptureRequestConfig.ROTATION_OPTION, 0)).intValue();
                PipelineResources pipelineResources = ((CaptureState) ((PipelineHolder) pictureTaker.pipelineHolder).state).pipelineResources;
                // Without pipeline resources, the capture fails through an ImmediateFuture holding
                // the exception instead of throwing.
                if (pipelineResources != null) {
                    RendererHost glRenderer = (RendererHost) pipelineResources.renderer;

                    return FutureUtils.wrap(CallbackToFutureAdapter.getFuture(new SnapshotResolver(glRenderer, quality, rotation)));

                } else {
                    Exception e = new Exception("Failed to take picture: pipeline is not ready.");

                    return new ImmediateFuture(e, 1);
                }
            }

            case 10: {
                CaptureSessionHandle sessionHandle = (CaptureSessionHandle) target;

                // The handle is closed and the release callback fires before closeFuture's future
                // is returned for the chain to wait on.
                sessionHandle.close();
                ((ReleaseCallback) extra).onRelease();
                return sessionHandle.closeFuture();
            }

            case 12: {
                FlashControl flashControl = (FlashControl) target;

                // 3 seconds becomes 3000 ms, which is passed to TimeoutResolver along with the
                // pending future and the flash executor.
                long delayMillis = TimeUnit.SECONDS.toMillis(3L);
                PendingFuture completer = (PendingFuture) extra;
                SchedulingExecutor executor = flashControl.executor;
                return FutureUtils.wrap(CallbackToFutureAdapter.getFuture(new TimeoutResolver(completer, executor, delayMillis, 1)));
            }

            default: {
                List list = (List) o;
                SyncCaptureSession captureSession = (SyncCaptureSession) target;

                Logger.debug("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + list);
                ImmediateFuture result;
                // An empty list fails with IllegalArgumentException, a list containing null fails
                // with SurfaceClosedException, and any other list passes through unchanged as an
                // immediate future.
                if (list.isEmpty()) {
                    IllegalArgumentException e = new IllegalArgumentException("Unable to open capture session without surfaces");
                    result = new ImmediateFuture(e, 1);
                } else if (list.contains(null)) {
                    // A null entry marks a surface that was closed before it could be retrieved
                    int indexOf = list.indexOf(null);
                    // The index maps back into extra, which must list surfaces in the same order
                    // as the results; for results [s0, null, s2], extra.get(1) is reported. Only
                    // the first null is named.
                    ManagedSurface surface = (ManagedSurface) ((ArrayList) extra).get(indexOf);
                    SurfaceClosedException closed = new SurfaceClosedException("Surface closed", surface);
                    result = new ImmediateFuture(closed, 1);
                } else {
                    result = FutureUtils.immediate(list);
                }
                return result;
            }
        }
    }

    @Override
    public void accept(ITransaction transaction) {
        // Hands the scope held in extra and the listener in target to GestureScopes.clear.
        SentryGestureListener cl = (SentryGestureListener) target;

        IScope scope1 = (IScope) extra;
        io.sentry.android.core.internal.gestures.GestureScopes.clear(scope1, cl);
    }

    @Override
    public void run(IScope scope) {
        SentryGestureListener cl = (SentryGestureListener) target;

        ITransaction transaction = (ITransaction) extra;
        // The scope comes from the caller, while the transaction and listener come from extra and
        // target.
        io.sentry.android.core.internal.gestures.GestureScopes.apply(scope, transaction, cl);
    }


    @Override
    public void download(RequestResponseData responseData) {
        // target is the URL and extra the header map; the request always uses GET.
        HttpConnection connection = new HttpConnection((String) target, "GET");
        connection.setHeaders((HashMap<String, String>) extra);

        // Close any request body stream before reading the response
        OutputStream outputStream = connection.output;

        // A failure while closing is swallowed, and the field is cleared either way.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            connection.output = null;
        }
        HttpURLConnection uc = connection.getConnection();

        // A missing or unparsable Content-Length yields -1, and both -1 and 0 fall back to a
        // growable buffer; a value of 2048, for example, presizes the buffer to 2048 bytes.
        int size = uc.getHeaderFieldInt("Content-Length", -1);
        ByteArrayOutputStream baos;

        if (size > 0) baos = new ByteArrayOutputStream(size);
        else baos = new ByteArrayOutputStream();

        BufferedInputStream input = new BufferedInputStream(connection.openStream(), 8192);
        // call runs on this thread and returns before toByteArray reads the buffer; the same
        // buffered stream is passed in two argument slots.
        new StreamCopier(connection, input, input, baos).call();

        responseData.buffer = baos.toByteArray();
        connection.getConnection().disconnect();
    }

    @Override
    public void applyConfig(StreamConfig shot) {
        RendererHost glRenderer = (RendererHost) target;

        SurfaceRequestHandle surface = (SurfaceRequestHandle) extra;
        InputFormat input = InputFormat.DEFAULT;

        // YUV input is chosen only when the surface settings are enabled and the stream config
        // prefers YUV; otherwise DEFAULT is kept.
        if (surface.settings.isEnabled() && shot.yuvPreferred) input = InputFormat.YUV;

        GlProgramRenderer renderer = glRenderer.renderer;
        // Both checks run before any state changes, so this must be called on the GL thread after
        // the renderer is initialized.
        GlChecks.checkInitialized(renderer.initialized, true);
        GlChecks.checkGlThread(renderer.glThread);

        // selectProgram is called only when the format actually changes, so repeated configs with
        // the same format skip it.
        if (renderer.inputFormat != input) {
            renderer.inputFormat = input;
            renderer.selectProgram(renderer.programs);
        }

    }

    // Forwards the callback with the wrapping reader in place of the producer
    @Override
    public void dispatch(ImageReaderSource producer) {
        // Mode 0 expects an ImageReaderWrapper target and any other mode a GuardedImageReader;
        // either way, target goes to the listener held in extra.
        switch (mode) {
            case 0: {
                ImageReaderWrapper reader = (ImageReaderWrapper) target;

                ImageAvailableListener consumer = (ImageAvailableListener) extra;

                consumer.dispatch(reader);
                return;
            }

            default: {
                GuardedImageReader reader = (GuardedImageReader) target;

                ImageAvailableListener consumer = (ImageAvailableListener) extra;

                consumer.dispatch(reader);
                return;
            }
        }
    }
}
