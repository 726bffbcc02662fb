/*
 * Runs one small deferred action chosen by an integer opcode against a single target object, so
 * any of these actions can be posted to an executor or handler as a plain Runnable. run() switches
 * on the opcode, casts the target to the type that branch expects and makes a short call sequence
 * on it: showing a toast, draining a serial queue, loading emoji font metadata, retrying a camera
 * open, restoring fragment state and so on. The opcode and target are fixed at construction, so
 * the caller must pair each opcode with a target of the matching type or run() fails with a
 * ClassCastException. Opcode 9 re-posts a fresh task to keep draining its queue.
 */
package app.tasks;

import app.ui.tasks.ConnectivityTypes;

import camera.pipeline.Builder;
import camera.pipeline.CaptureCallback;
import camera.pipeline.CaptureStarter;
import camera.pipeline.RequestTracker;

import app.task.SurfaceHandle;
import app.task.DeferredAction;
import app.task.VideoSourceProvider;

import support.CallbackHolder;
import support.FontMetadataLoader;

import scanner.ScanController;
import scanner.ScannerPlugin;

import tables.FieldTable;

import fragments.BaseFragment;
import fragments.ChildManager;

import app.camera.Camera2Fragment;
import app.camera.CameraStateDispatcher;
import app.camera.ImageAvailableListener;

import fields.DocumentField;
import fields.DrainTask;
import fields.ResourceHandle;

import model.CameraRef;

import messaging.MessageChannel;
import io.flutter.plugin.common.EventChannel;

import recording.AudioCallback;
import recording.SetupRetry;
import recording.VideoRecorder;
import recording.ReaderManager;

import app.util.LoadCallback;
import app.util.MetadataReader;
import app.util.ThreadUtils;
import app.util.TraceNames;

import app.ble.Logger;
import app.ble.FileMapper;
import app.ble.TypefaceBuilder;

import app.overlay.animation.AnimationStep;

import audio.AudioInput;
import audio.AudioState;

import callbacks.CallbackKey;
import callbacks.CallbackRegistration;
import callbacks.CallbackRegistry;

import app.channel.BinaryCodec;
import dispatch.bridge.MessageReplyHandler;

import engine.EngineInitTask;

import executors.SerialQueue;

import fontprovider.FontProviderHelper;

import emoji.FontEntry;


import storage.PendingJob;

import tracing.TraceConfig;

import typeface.TypefaceFactories;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.ralnevio.documentreader.api.CaptureActivity3;

import java.util.concurrent.Future;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import camera.TaskManager;
import device.PendingCapture;
import camera.TaskManagerState;
import device.RetryTask;

public final class ActionTask implements Runnable {


    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and any other value falls
     * through to the default branch.
     */
    public final int opcode;

    /**
     * Object the selected branch casts and acts on; its required type depends entirely on the
     * opcode.
     */
    public final Object target;


    /**
     * Always builds an opcode-25 task; the boolean argument is not stored.
     */
    public ActionTask(MessageChannel thiz, boolean cachedEmoji) {
        this(thiz, 25);
    }

    public ActionTask(Object thiz, int identifier) {
        opcode = identifier;
        target = thiz;
    }





    /**
     * Detaches the registration first, then releases its registry entries while holding the
     * registry lock so the entry map cannot change between the lookup and the release.
     */
    private void releaseCallbacks() {
        CallbackRegistration registration = (CallbackRegistration) target;
        registration.detach();

        CallbackRegistry registry = registration.registry;
        Set keys = registration.keys;

        synchronized (registry.lock) {
            // A registration without its own key set releases every entry currently in the
            // registry.
            if (keys == null) {
                keys = registry.entries.keySet();
            }

            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                CallbackKey key = (CallbackKey) it.next();
                // Keys that are no longer in the registry are skipped instead of passing null to
                // release.
                if (registry.entries.containsKey(key)) {
                    registry.release(registry.entries.get(key));
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each case ends in break, so exactly one action runs per call.
        switch (opcode) {
            case 28: {
                Toast tost = (Toast) ((MessageChannel) target).value;

                Toast toast = tost;
                // A channel holding no toast is a no-op rather than a NullPointerException.
                if (toast != null) {
                    toast.show();
                }
                break;
            }
            case 27: {
                PendingJob job = (PendingJob) target;
                job.execute();
                break;
            }
            case 26: {
                AudioInput source = ((AudioCallback) target).source;
                // The flag is set in every state, but update() only runs while the source is
                // STARTED.
                source.flagged = true;
                if (source.state == AudioState.STARTED) {
                    source.update();
                }
                break;
            }

            case 25: {
                MessageChannel tMessageChannel = ((MessageChannel) target);

                // getClass() has no effect other than throwing NullPointerException when the
                // target is null.
                tMessageChannel.getClass();
                break;
            }
            case 24: {
                AudioInput thiz = (AudioInput) target;
                AudioState state = thiz.state;

                AudioState state2 = AudioState.CONFIGURED;
                // Ordinal 1 moves the source to CONFIGURED and stops reading; ordinal 2 only logs
                // a warning; every other ordinal does nothing.
                int ordinal = state.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        Logger.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    }
                } else {

                    thiz.setState(state2);
                    thiz.stopReading();
                }
                break;
            }

            case 23: {
                ((ScannerPlugin) target).stopCompleter.set(null);
                break;
            }

            case 22: {
                ReaderManager thiz1 = (ReaderManager) target;
                thiz1.resume();

                break;
            }

            case 21: {
                SetupRetry that = (SetupRetry) ((MessageChannel) target).value;
                // A cancelled retry does nothing, so retries scheduled before a cancellation stop
                // there.
                if (!that.cancelled) {
                    Logger.debug("Recorder", "Retry setupVideo #" + that.attempt);
                    VideoRecorder s = that.recorder;
                    // The next setup step waits for the recorder's setup future and then runs on
                    // the recorder's own executor.
                    s.getSetupFuture().addListener(new VideoSourceProvider(that, that.request, that.settings, 9), s.executor);
                }

                break;
            }

            case 20: {
                releaseCallbacks();
                break;
            }

            case 19: {
                Object me = target;
                Builder two = ((Builder) me);
                AbstractMap fields = ((FieldTable) two.fieldMap);
                // A builder with no field table skips the refresh; otherwise every field in it is
                // refreshed.
                if (fields != null) {
                    for (DocumentField f : (Collection<DocumentField>) fields.values()) {
                        f.refresh();
                    }
                }
                break;
            }

            case 18: {
                AnimationStep thiz2 = (AnimationStep) target;
                // finished is set before advance() so the step sees itself as done when it
                // advances.
                thiz2.finished = true;
                thiz2.advance();

                break;
            }
            case 17: {
                Object me2 = target;
                StateHolder called = (StateHolder) me2;

                AbstractMap fields2 = ((FieldTable) called.fieldMap);
                // Same refresh as opcode 19, but read from a different holder type.
                if (fields2 != null) {
                    for (DocumentField fieldz : (Collection<DocumentField>) fields2.values()) {
                        fieldz.refresh();
                    }
                }
                break;
            }

            case 16: {
                SurfaceHandle surface = ((SurfaceHandle) target);
                surface.release();
                break;
            }
            case 15: {
                DeferredAction events4 = ((DeferredAction) target);
                events4.perform();
                break;
            }

            case 14: {
                DrainTask h = (DrainTask) target;
                // Same ordering as opcode 18: mark finished, then advance.
                h.finished = true;
                h.advance();
                break;
            }

            case 13: {
                ResourceHandle sq = (ResourceHandle) target;

                sq.close();
                break;
            }
            case 12: {
                EngineInitTask eventsx = (EngineInitTask) target;

                eventsx.loader.flutterJni.prefetchDefaultFontManager();
                break;
            }
            case 11: {
                Camera2Fragment cam = ((ImageAvailableListener) target).camera;
                // 4 and 0 are the Android View.INVISIBLE and View.VISIBLE constants, so a hidden
                // preview is shown once an image arrives; a GONE view stays as it is.
                if (cam.textureView.getVisibility() == 4) {
                    cam.textureView.setVisibility(0);
                }
                break;
            }
            case 10: {
                CameraStateDispatcher thiz4 = (CameraStateDispatcher) target;
                View v = ((Camera2Fragment) thiz4.target).previewView;
                Camera2Fragment c2f = ((Camera2Fragment) thiz4.target);
                // Re-lays out the preview using the fragment's current counters and preview size
                // before the switch is reported.
                c2f.layoutPreview(v, c2f.frameCounter, c2f.retryCount, c2f.previewSize.getWidth(), ((Camera2Fragment) thiz4.target).previewSize.getHeight());
                Object callback = ((Camera2Fragment) thiz4.target).cameraActivity;
                // The switch notification is sent only when a listener is attached.
                if (callback != null) {
                    ((app.camera.CameraEventListener) callback).onCameraSwitched(true);
                }

                break;
            }
            case 9: {
                SerialQueue me2 = (SerialQueue) target;
                Executor exec = me2.executor;
                ConcurrentLinkedQueue queue = me2.queue;
                AtomicBoolean running = me2.running;
                // The compare-and-set lets only one drain pass run at a time; a concurrent pass
                // that loses the race returns at once and leaves the queue to the pass holding the
                // flag.
                if (running.compareAndSet(false, true)) {
                    try {
                        // Runs at most one queued task per pass, so a long queue is spread over
                        // several executor submissions.
                        Runnable task = (Runnable) queue.poll();
                        if (task != null) {
                            task.run();
                        }
                        // Else: queue fully consumed
                    } finally {
                        // Clearing the flag in finally means a task that throws does not leave the
                        // queue locked forever.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            // Posts a new pass for the remaining work; for example, three queued
                            // tasks are run by three successive passes.
                            exec.execute(new ActionTask(me2, 9));
                        }
                    }
                }
                break;
            }
            case 8: {
                ((BinaryCodec.Result) ((MessageReplyHandler) target).delegate).notImplemented();
                break;
            }
            case 7: {
                BaseFragment fragment = (BaseFragment) target;
                ChildManager childManager = fragment.childManager;
                Bundle savedState = fragment.savedState;
                childManager.stateStore.restoreState(savedState);
                // Clearing the saved bundle stops a later run from restoring the same state a
                // second time.
                fragment.savedState = null;
                break;
            }
            case 6: {
                ((ScanController) target).busy = false;
                break;
            }
            case 5: {
                FontMetadataLoader loader = (FontMetadataLoader) target;
                synchronized (loader.lock) {
                    // A loader whose callback has already been cleared abandons the load before
                    // any font work is done.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontEntry font = loader.fetchFontInfo();
                    int status = font.status;
                    if (status == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any status other than 0 is thrown here and reported through the catch below
                    // as a failure.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    CallbackHolder repo;
                    try {
                        int level = TraceConfig.level;
                        // This outer trace section is closed in only one place on each path: after
                        // a successful build below, or in the catch before the error is rethrown.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontEntry[] fonts = new FontEntry[]{font};
                        TypefaceBuilder builder = TypefaceFactories.builder;
                        Trace.beginSection(TraceNames.clip("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = builder.create(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FileMapper.map(loader.context, font.uri);
                        // A missing mapped buffer or typeface aborts the build with an exception
                        // rather than creating a half-built result.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // Pairs the created typeface with the metadata read from the mapped
                            // font file.
                            repo = new CallbackHolder(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } catch (Throwable buildError) {
                        int level = TraceConfig.level;
                        // Ends the outer trace section so an exception does not leave it open.
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    // The callback is read and invoked under the lock so it cannot be cleared
                    // between the null check and the call.
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(repo);
                        }
                    }
                    // cleanUp() runs after a successful delivery and, in the catch below, after a
                    // failure.
                    loader.cleanUp();
                } catch (Throwable e) {
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                    loader.cleanUp();
                }
                break;
            }
            case 4: {
                Future reqSurf = (Future) target;
                // Cancels the future, allowing interruption if it is already running.
                reqSurf.cancel(true);
                break;
            }
            case 3: {
                CameraRef rScaleCooldown = (CameraRef) target;

                TaskManagerState st = ((TaskManager) rScaleCooldown.camera).state;
                // The session is refreshed only while the camera is in the OPENED state; in any
                // other state the task does nothing.
                if (st == TaskManagerState.OPENED) {
                    ((TaskManager) rScaleCooldown.camera).refreshSession();
                }

                break;
            }
            case 2: {
                RetryTask val2 = ((RetryTask) target);


                TaskManagerState initializing = val2.controller.state;
                // The retry opens the camera only if it is still pending or failed while opening;
                // other states ignore it.
                if (initializing == TaskManagerState.PENDING_OPEN || initializing == TaskManagerState.OPENING_WITH_ERROR) {
                    val2.controller.tryOpen(false);
                }
                break;
            }
            case 1: {
                PendingCapture pending = ((CaptureStarter) target).pending;
                CaptureCallback callback = (CaptureCallback) pending.callback;

                if (callback != null) {
                    RequestTracker session = callback.request;
                    ThreadUtils.checkMainThread();
                    // Marks the request as started once, and never after it has been aborted.
                    if (!session.aborted && !session.started) {
                        session.started = true;
                    }
                }
                break;
            }
            case 0: {
                ImageListener lis = (ImageListener) target;
                EventChannel.EventSink parent = lis.sink;
                ConnectivityManager manager = lis.connectivity.manager;

                // Queries the capabilities of the active network and pushes the converted
                // connectivity type to the event sink.
                parent.success(ConnectivityTypes.fromCapabilities(manager.getNetworkCapabilities(manager.getActiveNetwork())));
                break;
            }


            default: {
                // Handles every opcode not listed above, so the target must then be a
                // ProcessLifecycleOwner.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                // ON_PAUSE is dispatched before ON_STOP, through the owner's own package-private
                // dispatchPauseIfNeeded and dispatchStopIfNeeded.
                try {
                    for (String step : new String[]{"dispatchPauseIfNeeded", "dispatchStopIfNeeded"}) {
                        java.lang.reflect.Method method = ProcessLifecycleOwner.class.getDeclaredMethod(step);
                        method.setAccessible(true);
                        method.invoke(owner);
                    }
                } catch (ReflectiveOperationException e) {
                    // Reflection failures are rethrown as an unchecked IllegalStateException,
                    // because run() cannot declare checked exceptions.
                    throw new IllegalStateException(e);
                }
                break;
            }
        }
    }
}
