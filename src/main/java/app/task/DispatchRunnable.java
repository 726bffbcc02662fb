/*
 * Runs one small job, picked by an integer id when the object is built, over up to three values
 * captured at construction. Ids 0 to 27 each select a job, and every other id falls through to a
 * camera focus-and-metering job. The jobs cover applying camera requests and metering, video
 * encoder setup and shutdown, audio callback registration, view overlays and transitions, Sentry
 * replay and scope helpers, Tika metadata extraction and a debug dump of a camera frame. Each job
 * casts first, second and third to the types it needs, so the constructor caller must pass values
 * in the order the chosen branch reads them. The runnable keeps no state of its own beyond its
 * four final fields.
 */
package app.task;

import app.util.FontProviderLoader;
import app.util.InitCallback;
import app.util.JsonFormatter;
import app.util.PipelineRunner;
import app.util.ThreadUtils;

import androidx.core.util.Preconditions;
import app.ble.Logger;

import app.overlay.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.window.SplashScreenView;
import android.widget.FrameLayout;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import io.sentry.IScope;
import io.sentry.ReplayRecording;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpanContext;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.ReplayCache;
import io.sentry.android.replay.ScreenshotRecorder;
import io.sentry.android.replay.util.PersistableLinkedList;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import io.sentry.cache.PersistingScopeObserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

import session.FrameSize;

/**
 * Runs one of several small tasks, chosen by the task id, on up to three captured values.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). It cannot change for the object's lifetime because the field is
     * final.
     */
    public final int taskId;

    /**
     * The three payload slots are untyped. Their meaning, and which of them may be null, depends
     * entirely on taskId. For example, task 0 reads a result from first or, when that is null, a
     * list from third.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the task 4 job, which applies the request through the session's adapter and then
     * settles the completer with null or with the thrown RuntimeException.
     */
    public DispatchRunnable(session.Session owner, camera.Request request, CallbackToFutureAdapter.Completer completer) {
        this.taskId = 4;
        Map map = Collections.EMPTY_MAP;
        this.first = owner;
        this.second = request;
        this.third = completer;
    }

    /**
     * General form: the caller supplies the id and the three values in the slot order the matching
     * branch of run() expects. Nothing checks the values against the id, so a mismatch only
     * surfaces as a ClassCastException when the job runs.
     */
    public DispatchRunnable(Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds the task 13 job. The code is accepted but not stored, so only the message and cause
     * reach the ErrorInfo handed to the callback.
     */
    public DispatchRunnable(codec.Callback callback, int code, String message, Throwable cause) {
        this.taskId = 13;
        this.first = callback;
        this.second = message;
        this.third = cause;
    }

    /**
     * Builds the task 7 job, which follows the same apply-and-complete flow as task 4 but goes
     * through the animator's adapter.
     */
    public DispatchRunnable(Animator animator, camera.Request request, CallbackToFutureAdapter.Completer completer) {
        this.taskId = 7;
        Map map = Collections.EMPTY_MAP;
        this.first = animator;
        this.second = request;
        this.third = completer;
    }

    /**
     * Every branch ends in return, so each call runs exactly one job. Exceptions not caught inside
     * a branch propagate to whoever runs this.
     */
    @Override
    public final void run() {
        // Ids with no case, including 28 and negative values, run the default metering branch.
        switch (this.taskId) {
            case 0: {
                camera.Result result = (camera.Result) this.first;
                ResultHolder holder = (ResultHolder) this.second;
                // A non-null result selects the single-result callback. Otherwise third is taken
                // as a list and delivered through onResults, so callers pass exactly one of the
                // two.
                if (result != null) {
                    holder.listener.onResult(result);
                } else {
                    holder.listener.onResults((List) this.third);
                }
                return;
            }
            case 1: {
                // Finds the first provider whose key equals the given key, then attaches the
                // observer forever to that provider's live data. With no match, or with no data,
                // nothing is observed.
                Iterable providers = (ArrayList) this.first;
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) this.second;
                String key = (String) this.third;
                try {
                    Iterator iterator = providers.iterator();
                    Object match;
                    do {
                        if (!iterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = iterator.next();
                    } while (!Intrinsics.areEqual(((RfidSessionProvider) match).getKey(), key));
                    // match is null here when the iterator ran out, because the loop clears it
                    // before breaking.
                    RfidSessionProvider provider = (RfidSessionProvider) match;
                    if (provider != null) {
                        androidx.lifecycle.LiveData data = provider.getData();
                        if (data != null) {
                            // observeForever keeps the observer attached without a lifecycle
                            // owner, so it stays registered until it is removed somewhere else.
                            data.observeForever(observer);
                            return;
                        }
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    // ignored
                }
                // An IllegalArgumentException from the search or the registration is swallowed,
                // which leaves the observer unregistered.
                return;
            }
            case 2: {
                emoji.InitRequest request = (emoji.InitRequest) this.first;
                InitCallback callback = (InitCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    // Loads the font provider for the request's context. A missing provider is
                    // turned into an exception so that it takes the same failure path as a load
                    // error.
                    emoji.ProviderResult result = FontProviderLoader.load(request.context);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    emoji.ProviderHolder holder = result.loader;
                    // The executor is stored under the holder's lock before loading starts, so it
                    // is in place when the loader begins its work.
                    synchronized (holder.lock) {
                        holder.executor = executor;
                    }
                    // The ProviderCallback is given the same executor, so success and failure
                    // reporting are tied to it.
                    result.loader.load(new emoji.ProviderCallback(callback, executor));
                } catch (Throwable e) {
                    // Any Throwable, including the missing-provider exception above, is reported
                    // to the callback. The executor is then shut down so it accepts no new tasks.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;
            }
            case 3: {
                ViewGroup container = (ViewGroup) this.first;
                transition.Owner owner = (transition.Owner) this.third;
                // The view transition is ended on the container before completion is signalled
                // through the owner's controller callback.
                container.endViewTransition((View) this.second);
                ((transition.Transitions) owner.controller.callback).complete(owner);
                return;
            }
            case 4: {
                camera.Request request = (camera.Request) this.second;
                Map map = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.third;
                session.Session owner = (session.Session) this.first;
                try {
                    // The request is applied synchronously. Only a RuntimeException is routed to
                    // the future; anything else escapes run() and leaves the completer unset.
                    owner.adapter.apply(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                return;
            }
            case 5:
                // Chooses between two prepared runnables: second runs when the session is closed,
                // and third runs otherwise. Exactly one of them runs.
                if (((session.Session) this.first).closed) {
                    ((Runnable) this.second).run();
                } else {
                    ((Runnable) this.third).run();
                }
                return;
            case 6:
                ((registry.FieldProcessor) this.first).process((session.DocumentField) this.second, (Map.Entry) this.third);
                return;
            case 7: {
                camera.Request request = (camera.Request) this.second;
                Map map = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.third;
                Animator animator = (Animator) this.first;
                try {
                    // Same pattern as task 4: success sets null on the completer, and a
                    // RuntimeException fails it.
                    animator.adapter.apply(request);
                    completer.set(null);
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                return;
            }
            case 8:
                // Mirror of task 5, but it checks the animator's closed flag.
                if (((Animator) this.first).closed) {
                    ((Runnable) this.second).run();
                } else {
                    ((Runnable) this.third).run();
                }
                return;
            case 9: {
                // Sets up a new encoder session for a video surface request. Two cases fall
                // through to the log at the end instead: the request is already serviced, or the
                // current session must keep it.
                recorder.Recorder owner = (recorder.Recorder) this.first;
                camera.VideoSurfaceRequest surfaceRequest = (camera.VideoSurfaceRequest) this.second;
                Completion taskCompletion = (Completion) this.third;
                ignored: {
                    // A request that is already serviced goes straight to the ignore log without
                    // touching the current session.
                    if (!surfaceRequest.isServiced()) {
                        encoding.EncoderSession current = owner.config.encoderSession;
                        // Branches on the current session's state ordinal. Ordinals 0, 2 and 4 go
                        // straight to building a new session. Ordinals 1 and 3 first check whether
                        // this same request must be kept. Any other ordinal throws
                        // IllegalStateException.
                        int ordinal = current.state.ordinal();
                        reconfigure: {
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal == 2) {
                                        break reconfigure;
                                    }
                                    if (ordinal != 3) {
                                        if (ordinal != 4) {
                                            String message = "State " + current.state + " is not handled";
                                            throw new IllegalStateException(message);
                                        }
                                        break reconfigure;
                                    }
                                }
                                // The current session keeps serving this request when it may not be reconfigured
                                if ((camera.VideoSurfaceRequest) current.surfaceRequest == surfaceRequest
                                        && !owner.config.canReconfigure()) {
                                    // Breaking out here skips building a session and lands on the
                                    // ignore log below.
                                    break ignored;
                                }
                            }
                        }
                        // A fresh encoder session is built from the recorder's dependencies and
                        // executors. It replaces the current one further down, whatever the
                        // outcome of its configuration.
                        recorder.RecorderConfig config = owner.config;
                        factories.Deps factoryDeps = config.deps;
                        executors.SerialExecutor serialExecutor = config.serialExecutor;
                        Executor executor = config.executor;
                        encoding.EncoderSession encoderSession = new encoding.EncoderSession(factoryDeps, serialExecutor, executor);
                        // The media spec is resolved and then combined with the encoder profiles
                        // and the request's dynamic range. This picks a mime type and an optional
                        // video profile.
                        recorder.EncoderParams params = (recorder.EncoderParams) recorder.RecorderConfig.resolveSpec(owner.config.mediaSpecSource);
                        camera.Request dynamicRange = surfaceRequest.dynamicRange;
                        profiles.Resolved resolved = profiles.Resolver.resolve(params, owner.config.encoderProfiles, dynamicRange);
                        recorder.SurfaceSpec spec = params.spec;
                        Size resolution = surfaceRequest.resolution;
                        Range frameRateRange = surfaceRequest.frameRateRange;
                        VideoProfile profile = resolved.profile;
                        function.ValueSupplier supplier;
                        // With a resolved profile, the config is derived from that profile.
                        // Without one, a default encoder config is built from the mime type, spec,
                        // resolution, dynamic range and frame-rate range alone.
                        if (profile != null) {
                            String mimeType = resolved.mimeType;
                            supplier = new suppliers.RequestBuilder(mimeType, taskCompletion, spec, resolution, profile, dynamicRange, frameRateRange);
                        } else {
                            supplier = new profiles.DefaultEncoder(resolved.mimeType, taskCompletion, spec, resolution, dynamicRange, frameRateRange);
                        }
                        codec.EncoderConfig encoderConfig = (codec.EncoderConfig) supplier.get();
                        boolean dataSpaceFix = owner.config.defaultDataSpaceFix;
                        // The config is rebuilt field by field with the fallback data space only
                        // when three things hold: it asks for the default data space, the recorder
                        // flag is set, and the quirk is present. Otherwise it is used unchanged.
                        if (encoderConfig.dataSpace == codec.DataSpace.DEFAULT) {
                            MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) quirks.QuirkSource.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);
                            if (dataSpaceFix && quirk != null) {
                                codec.DataSpace fallback = codec.DataSpace.FALLBACK;
                                builders.EncoderConfigBuilder configBuilder = new builders.EncoderConfigBuilder();
                                configBuilder.timebase = encoderConfig.timebase;
                                configBuilder.bitrate = encoderConfig.bitrate;
                                configBuilder.frameRate = encoderConfig.frameRate;
                                configBuilder.iFrameInterval = encoderConfig.iFrameInterval;
                                configBuilder.bitrateRange = encoderConfig.bitrateRange;
                                // dataSpace is copied first and then overwritten with the fallback
                                // at the end, so the rebuilt config differs from the original only
                                // in that one field.
                                configBuilder.dataSpace = encoderConfig.dataSpace;
                                configBuilder.inputTimebase = encoderConfig.inputTimebase;
                                configBuilder.resolution = encoderConfig.resolution;
                                configBuilder.frameRateRange = encoderConfig.frameRateRange;
                                configBuilder.normalizedSize = encoderConfig.normalizedSize;
                                configBuilder.dataSpace = fallback;
                                encoderConfig = configBuilder.build();
                            }
                        }
                        // The chosen config is stored on the recorder before configuring starts,
                        // so it is recorded even if configuration fails.
                        owner.config.encoderConfig = encoderConfig;
                        concurrent.FutureResult configured;
                        // A session not in its first state yields an already-failed future instead
                        // of throwing. That failure still reaches the MessageChannel callback
                        // added below.
                        if (encoderSession.state.ordinal() != 0) {
                            String message = "configure() shouldn't be called in " + encoderSession.state;
                            IllegalStateException error = new IllegalStateException(message);
                            configured = new futures.ImmediateFuture(error, 1);
                        } else {
                            // Marks the session as initializing and binds the request before
                            // starting its pipelines, so the tasks started below see both.
                            encoderSession.state = recorder.State.INITIALIZING;
                            encoderSession.surfaceRequest = surfaceRequest;
                            Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + encoderSession);
                            // Three pipelines start in order: ready, release and configure. The
                            // configure result is also handed to ConfigStore, which runs on the
                            // session's executor.
                            encoderSession.readyFuture = PipelineRunner.run(new recorder.SessionTask(encoderSession, 0));
                            encoderSession.releaseFuture = PipelineRunner.run(new recorder.SessionTask(encoderSession, 1));
                            app.pipeline.PipelineTask configureFuture = PipelineRunner.run(new ConfigureTask(encoderSession, surfaceRequest, encoderConfig, 2));
                            futures.FutureUtils.addCallback(configureFuture, new callbacks.ConfigStore(encoderSession, 2), encoderSession.executor);
                            configured = futures.FutureUtils.nonCancelling(configureFuture);
                        }
                        recorder.RecorderConfig updated = owner.config;
                        // The new session replaces the current one before the outcome is known.
                        // The MessageChannel callback then runs on the serial executor once
                        // configuring settles.
                        updated.encoderSession = encoderSession;
                        futures.FutureUtils.addCallback(configured, new messaging.MessageChannel(owner, encoderSession, 5), updated.serialExecutor);
                        return;
                    }
                }
                // Reached only in two cases: the request is already serviced, or the current
                // session holds the same request and cannot be reconfigured.
                Logger.info("Recorder",
                        "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: "
                        + owner.config.encoderSession + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 10: {
                // Must run on the main thread. checkState throws IllegalStateException otherwise,
                // before any state changes.
                Preconditions.checkState(ThreadUtils.isMainThread(), "Surface update cancellation should only occur on main thread.");
                ((AtomicBoolean) this.first).set(true);
                // The cancellation flag is set first. The listener is then removed from both the
                // registry list and the active set, and if it is absent from either, that removal
                // does nothing.
                recorder.Listener listener = (recorder.Listener) this.third;
                ListenerOwner state = (ListenerState) this.second;
                ((ArrayList) state.registry.listeners).remove(listener);
                state.activeListeners.remove(listener);
                return;
            }
            case 11: {
                audio.AudioSourceImpl source = (audio.AudioSourceImpl) this.first;
                // Callback and executor are stored only in the first state. Ordinals 1 and 2 are
                // rejected with an AssertionError, while any higher ordinal leaves the source
                // unchanged without an error.
                int ordinal = source.state.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    source.callbackExecutor = (executors.SerialExecutor) this.second;
                    source.callback = (messaging.MessageChannel) this.third;
                }
                return;
            }
            case 12: {
                audio.AudioStream stream = ((audio.AudioSourceContext) this.first).stream;
                recorder.AudioStreamCallback callback = (recorder.AudioStreamCallback) this.second;
                executors.SerialExecutor executor = (executors.SerialExecutor) this.third;
                // Setting a callback on a started stream fails through checkState. ensureOpen runs
                // before any field changes, so a failure there leaves the callback and executor
                // untouched.
                Preconditions.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.");
                stream.ensureOpen();
                stream.callback = callback;
                stream.callbackExecutor = executor;
                // From API 29 on, a recording callback is registered with the audio record on the
                // new executor. Any earlier registration is removed first, so the callback is not
                // registered twice.
                if (Build.VERSION.SDK_INT >= 29) {
                    audio.AudioCallback previous = stream.recordingCallback;
                    if (previous != null) {
                        audioapi.AudioApi.unregisterCallback(stream.audioRecord, previous);
                    }
                    // The previous callback object is reused when present, so a new one is created
                    // only on the first call.
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new audio.AudioCallback(stream);
                    }
                    audioapi.AudioApi.registerCallback(stream.audioRecord, executor, stream.recordingCallback);
                }
                return;
            }
            case 13: {
                String message = (String) this.second;
                Throwable cause = (Throwable) this.third;
                // The callback receives one ErrorInfo built from the message and the cause.
                codec.ErrorInfo info = new codec.ErrorInfo(message, cause);
                ((codec.Callback) this.first).onError(info);
                return;
            }
            case 14: {
                // Stops or flushes the codec once encoded data and input buffers have been
                // returned. It then runs the stop notification and moves the encoder to the state
                // its pending transition asks for.
                codec.EncoderImpl encoder = (codec.EncoderImpl) this.first;
                ArrayList pending = (ArrayList) this.second;
                Runnable onStopped = (Runnable) this.third;
                // In the ERROR state the codec is not touched, but the notification and the state
                // handling below still run.
                if (encoder.state != codec.EncoderState.ERROR) {
                    if (!pending.isEmpty()) {
                        Logger.debug(encoder.tag, "encoded data and input buffers are returned");
                    }
                    // A surface input that is still attached, on a device without the crash quirk,
                    // is stopped or flushed according to the encoder's flag and then marked as
                    // reset. Every other case just stops the codec and leaves codecReset as it
                    // was.
                    if (encoder.input instanceof codec.SurfaceInput && !encoder.inputDetached
                            && quirks.QuirkSource.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (encoder.stopInsteadOfFlush) {
                            Logger.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        } else {
                            Logger.debug(encoder.tag, "mMediaCodec.flush()");
                            encoder.mediaCodec.flush();
                        }
                        encoder.codecReset = true;
                    } else {
                        Logger.debug(encoder.tag, "mMediaCodec.stop()");
                        encoder.mediaCodec.stop();
                    }
                }
                // Runs in every state, including ERROR, before any release or restart.
                onStopped.run();
                codec.EncoderState state = encoder.state;
                // The state read here is the one from before setState below. PENDING_RELEASE
                // releases the encoder. Any other state resets the codec unless it is already
                // reset, becomes CONFIGURED, and restarts when a start was pending.
                // PENDING_START_PAUSED also pauses again after the restart.
                if (state == codec.EncoderState.PENDING_RELEASE) {
                    encoder.release();
                } else {
                    if (!encoder.codecReset) {
                        encoder.resetCodec();
                    }
                    encoder.setState(codec.EncoderState.CONFIGURED);
                    if (state == codec.EncoderState.PENDING_START || state == codec.EncoderState.PENDING_START_PAUSED) {
                        encoder.start();
                        if (state == codec.EncoderState.PENDING_START_PAUSED) {
                            encoder.pause();
                        }
                    }
                }
                return;
            }
            case 15: {
                codec.Publisher publisher = (codec.Publisher) this.first;
                // The listener's executor is recorded first, so registering the same listener
                // again replaces its executor. A DispatchTask for the listener and the subject is
                // then posted to that executor.
                Map listenerExecutors = publisher.listenerExecutors;
                StateListener listener = (StateListener) this.second;
                Executor executor = (Executor) this.third;
                listenerExecutors.put(listener, executor);
                observable.Subject subject = publisher.subject;
                executor.execute(new session.DispatchTask(listener, subject, 25));
                return;
            }
            case 16: {
                Executor executor = (Executor) this.second;
                codec.Callback callback = (codec.Callback) this.third;
                codec.EncoderImpl encoder = ((codec.Owner) this.first).encoder;
                // In the ERROR state nothing is posted. Otherwise a ResultRunnable for the
                // callback is posted, and if the executor rejects it, the rejection is logged
                // instead of thrown.
                if (encoder.state != codec.EncoderState.ERROR) {
                    try {
                        executor.execute(new codec.ResultRunnable(callback, 1));
                    } catch (RejectedExecutionException e) {
                        Logger.error(encoder.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                return;
            }
            case 17: {
                // A null directory, a path that does not exist, or a path that is not a directory
                // skips the dump entirely without an error.
                String directory = (String) this.third;
                if (directory != null) {
                    File file = new File(directory);
                    if (file.exists() && file.isDirectory()) {
                        FrameSize params = (FrameSize) this.second;
                        int width = params.width;
                        int height = params.height;
                        byte[] data = (byte[]) this.first;
                        // The raw frame bytes are wrapped with the frame's width and height and
                        // compressed to JPEG at quality 100 over the whole frame. The result is
                        // decoded back to a bitmap and copied as mutable so the canvas can draw on
                        // it.
                        YuvImage image = new YuvImage(data, 17, width, height, null);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
                        byte[] bs = stream.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                        Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), true);
                        Canvas canvas = new Canvas(bitmap1);
                        Paint paint = new Paint();
                        paint.setColor(-16711936);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(10.0F);
                        // The crop rectangle is drawn as a stroked outline, with circles of radius
                        // 10 at its top-left and bottom-right corners.
                        int left = params.cropLeft;
                        int top = params.cropTop;
                        int right = params.cropRight;
                        int bottom = params.cropBottom;
                        canvas.drawRect(new Rect(left, top, right, bottom), paint);
                        canvas.drawCircle(left, top, 10.0F, paint);
                        canvas.drawCircle(right, bottom, 10.0F, paint);
                        String s = params.toJson();
                        // Pretty-print the JSON: drop spaces outside strings, break and indent around brackets and commas
                        StringBuilder builder = new StringBuilder();
                        char[] cs = s.toCharArray();
                        // inQuotes flips between 0 and 1 at each double quote. While it is 1,
                        // spaces are kept and commas add no indent.
                        int inQuotes = 0;
                        // indent is the nesting depth. '{' and '[' raise it after being written,
                        // while '}' and ']' lower it before being written.
                        int indent = 0;
                        // Example: {"a": [1, 2]} reaches depth 1 after '{' and depth 2 after '['.
                        // A comma writes an indent at depth 2, the depth drops back to 1 before
                        // ']' and to 0 before '}'. The spaces after the colon and the comma are
                        // dropped because they lie outside quotes.
                        for (char c1 : cs) {
                            if (c1 != ' ') {
                                if (c1 != '"') {
                                    if (c1 != ',') {
                                        if (c1 != '[') {
                                            if (c1 == ']') {
                                                indent--;
                                                JsonFormatter.appendIndent(indent, builder);
                                                builder.append(c1);
                                                continue;
                                            }
                                            if (c1 != '{') {
                                                if (c1 != '}') {
                                                    builder.append(c1);
                                                    continue;
                                                }
                                                indent--;
                                                JsonFormatter.appendIndent(indent, builder);
                                                builder.append(c1);
                                                continue;
                                            }
                                        }
                                        builder.append(c1);
                                        indent++;
                                        JsonFormatter.appendIndent(indent, builder);
                                    } else {
                                        builder.append(c1);
                                        if (inQuotes == 0) {
                                            JsonFormatter.appendIndent(indent, builder);
                                        }
                                    }
                                } else {
                                    inQuotes ^= 1;
                                    builder.append(c1);
                                }
                            } else if (inQuotes != 0) {
                                builder.append(c1);
                            }
                        }
                        String s1 = builder.toString();
                        // The file names are fixed, so each dump replaces the previous one. Both
                        // earlier files are deleted before writing, so an old pair is not left
                        // behind even if this write fails.
                        File file1 = new File(directory, "android_api_frame.jpeg");
                        File file2 = new File(directory, "android_api_frame_params.json");
                        if (file1.exists()) {
                            file1.delete();
                        }
                        if (file2.exists()) {
                            file2.delete();
                        }
                        // The image is written before the JSON. An IOException from either is
                        // logged through the reader controller's logger, also sent to logcat when
                        // its flag is set, and not rethrown.
                        try {
                            String path = file1.getPath();
                            try (FileOutputStream stream1 = new FileOutputStream(path)) {
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
                            }
                            String path1 = file2.getPath();
                            try (FileOutputStream stream2 = new FileOutputStream(path1)) {
                                stream2.write(s1.getBytes());
                            }
                        } catch (IOException e1) {
                            app.reader.ReaderAdapter sdkLogger = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger;
                            if (sdkLogger.flag) {
                                Log.d("[RegulaSDK]", "Failed to save frame or params", e1);
                            }
                            sdkLogger.log(Level.SEVERE, "Failed to save frame or params", e1);
                        }
                    }
                }
                return;
            }
            case 18: {
                // Attaches the bytes to the current Sentry scope under the file name given in
                // third; first is not read.
                byte[] bytes = (byte[]) this.second;
                // Tasks 18 to 23 and 26 only forward the three values to a static helper.
                // NdkScopeObserver's attachment step is missing from sentry-android-ndk 8.20.0: the
                // bytes are attached to the current scope through its public member.
                io.sentry.ScopesAdapter.getInstance().getScope().addAttachment(new io.sentry.Attachment(bytes, (String) this.third));
                return;
            }
            case 19:
                // The masking step after a pixel copy is private in sentry-android-replay 8.20.0,
                // where ScreenshotRecorder's public capture() copies and masks the frame.
                ((ScreenshotRecorder) this.first).capture();
                return;
            case 20:
            {
                // The debug-mask overlay step is private in sentry-android-replay 8.20.0: the masks
                // are shown over the root view in a new public DebugOverlayDrawable, which replaces
                // the view's overlay.
                View root = (View) this.second;
                // The masks from third go into a fresh drawable. Clearing the overlay first
                // removes any earlier drawable, so only one set of masks shows, and postInvalidate
                // asks for a redraw from any thread.
                io.sentry.android.replay.util.DebugOverlayDrawable overlay = new io.sentry.android.replay.util.DebugOverlayDrawable();
                overlay.updateMasks((List) this.third);
                root.getOverlay().clear();
                root.getOverlay().add(overlay);
                root.postInvalidate();
            }
                return;
            case 21: {
                // The options supply the logger, and the task name from third appears in the
                // message. Catching Throwable means Errors from the task are logged too.
                SentryOptions options = (SentryOptions) this.second;
                String taskName = (String) this.third;
                // A failing task is logged with its name rather than thrown.
                try {
                    ((Runnable) this.first).run();
                } catch (Throwable e) {
                    options.getLogger().log(SentryLevel.ERROR, "Failed to execute task " + taskName, e);
                }
                return;
            }
            case 22: {
                ReplayRecording recording = (ReplayRecording) this.second;
                ReplayCache cache = (ReplayCache) this.third;
                // PersistableLinkedList's persist step (private in sentry-android-replay 8.20.0),
                // through the SDK options and the cache's public segment-values writer.
                java.io.StringWriter writer = new java.io.StringWriter();
                try {
                    io.sentry.ScopesAdapter.getInstance().getOptions().getSerializer().serialize(recording, new java.io.BufferedWriter(writer));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                // The serialized text is stored in the cache under the replay-recording segment
                // key.
                cache.persistSegmentValues$sentry_android_replay_release(ReplayCache.SEGMENT_KEY_REPLAY_RECORDING, writer.toString());
                return;
            }
            case 23:
                ((PersistingScopeObserver) this.first).setTrace((SpanContext) this.second, (IScope) this.third);
                return;
            case 24: {
                // From API 31 on, a view that is the activity window's decor view is removed as a
                // splash screen view. Otherwise, or on older APIs, it is detached from its parent
                // when that parent is a ViewGroup. Either way the controller's cover view is
                // cleared.
                int sdk = Build.VERSION.SDK_INT;
                View view = (View) this.first;
                if (sdk >= 31) {
                    Window window = ((Activity) this.second).getWindow();
                    // With no window the comparison is against null, so a non-null view falls
                    // through to the parent-removal path.
                    if (view == (window != null ? window.getDecorView() : null)) {
                        ((SplashScreenView) view).remove();
                        ((overlay.OverlayController) this.third).coverView = null;
                        return;
                    }
                }
                // A parent that is not a ViewGroup, or no parent at all, leaves the view where it
                // is; coverView is cleared regardless.
                ViewParent parent = view.getParent();
                ViewGroup group;
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.removeView(view);
                }
                ((overlay.OverlayController) this.third).coverView = null;
                return;
            }
            case 25: {
                Activity activity = (Activity) this.first;
                // A new plain view, filled with the controller's background colour and given
                // FrameLayout layout params, is added to second when second is a ViewGroup.
                View view = new View(activity);
                overlay.OverlayController controller = (overlay.OverlayController) this.third;
                view.setBackgroundColor(controller.backgroundColor);
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                View parentView = (View) this.second;
                ViewGroup group;
                if (parentView instanceof ViewGroup) {
                    group = (ViewGroup) parentView;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.addView(view);
                }
                // The view is stored on the controller even when second is not a ViewGroup and
                // nothing was added.
                controller.backgroundView = view;
                return;
            }
            case 26: {
                // Each output line is matched against every extraction pattern. A pattern with a
                // name adds its first group under that name; one without names the value itself.
                Map patterns = ((ExternalParser) this.first).getMetadataExtractionPatterns();
                // The process output in second is read as UTF-8, line by line, until it ends.
                BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) this.second, StandardCharsets.UTF_8));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        for (Object key : patterns.keySet()) {
                            Matcher matcher = ((Pattern) key).matcher(line);
                            if (matcher.find()) {
                                String name = (String) patterns.get(key);
                                // A null or empty name takes the else branch, which needs the
                                // pattern to have a second group to supply the value.
                                if (name != null && !name.equals("")) {
                                    ((Metadata) this.third).add(name, matcher.group(1));
                                } else {
                                    ((Metadata) this.third).add(matcher.group(1), matcher.group(2));
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // The process output ended; the metadata read so far is kept.
                } finally {
                    // The reader, and with it the stream in second, is closed in every case; a
                    // failure while closing is ignored.
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // nothing to release
                    }
                }
                return;
            }
            case 27: {
                capture.ScreenFlashStep step = (capture.ScreenFlashStep) this.first;
                Logger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                // The deadline is three seconds from now. For example, a current time of 10,000 ms
                // gives a deadline of 13,000 ms.
                long currentTimeMillis = System.currentTimeMillis();
                long deadline = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis;
                // The listener is read from the reference at run time, so a value set after
                // construction is used. It is null if nothing was set.
                flash.FlashListener listener = (flash.FlashListener) ((AtomicReference) this.second).get();
                // The completer is set as soon as apply returns, without waiting for the listener.
                step.screenFlash.apply(deadline, listener);
                ((CallbackToFutureAdapter.Completer) this.third).set(null);
                return;
            }
            default: {
                // Starts focus and metering. It converts the action's points to regions, cancels
                // any pending focus, cancel or auto-cancel request, installs a new capture
                // listener and schedules the timeouts.
                capture.MeteringControl control = (capture.MeteringControl) this.first;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.second;
                camera.MeteringAction action = (camera.MeteringAction) this.third;
                // An inactive camera fails the completer at once and changes nothing else.
                if (!control.active) {
                    completer.setException(new camera.CameraOperationException("Camera is not active."));
                } else {
                    Rect cropRect = ((capture.ZoomImpl) control.cameraControl.zoomControl.impl).getCropRect();
                    Rational aspectRatio;
                    // The preview aspect ratio is used when it is known. Otherwise it comes from
                    // the crop rect; for example, a 4000 by 3000 crop gives the ratio 4000:3000.
                    if (control.previewAspectRatio != null) {
                        aspectRatio = control.previewAspectRatio;
                    } else {
                        Rect rect = ((capture.ZoomImpl) control.cameraControl.zoomControl.impl).getCropRect();
                        int width = rect.width();
                        int height = rect.height();
                        aspectRatio = new Rational(width, height);
                    }
                    List afPoints = action.afPoints;
                    // A camera that reports no maximum is treated as supporting zero regions of
                    // that kind, so 0 is passed to the conversion.
                    Integer maxAf = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    List afRects = control.toMeteringRectangles(afPoints, maxAf == null ? 0 : maxAf.intValue(), aspectRatio, cropRect, 1);
                    List aePoints = action.aePoints;
                    Integer maxAe = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                    List aeRects = control.toMeteringRectangles(aePoints, maxAe == null ? 0 : maxAe.intValue(), aspectRatio, cropRect, 2);
                    List awbPoints = action.awbPoints;
                    Integer maxAwb = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                    List awbRects = control.toMeteringRectangles(awbPoints, maxAwb == null ? 0 : maxAwb.intValue(), aspectRatio, cropRect, 4);
                    // If no AF, AE or AWB point converts to a region, the completer fails with
                    // IllegalArgumentException and earlier operations are left untouched.
                    if (afRects.isEmpty() && aeRects.isEmpty() && awbRects.isEmpty()) {
                        completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    } else {
                        // Any earlier focus or cancel request is failed with a cancellation error
                        // and its listener removed, and a pending auto-cancel is stopped. This
                        // leaves the new request as the only one that can complete.
                        control.cameraControl.removeListener(control.focusListener);
                        CallbackToFutureAdapter.Completer pendingFocus = control.focusCompleter;
                        if (pendingFocus != null) {
                            pendingFocus.setException(new camera.CameraOperationException("Cancelled by another startFocusAndMetering()"));
                            control.focusCompleter = null;
                        }
                        control.cameraControl.removeListener(control.meteringListener);
                        CallbackToFutureAdapter.Completer pendingCancel = control.cancelCompleter;
                        if (pendingCancel != null) {
                            pendingCancel.setException(new camera.CameraOperationException("Cancelled by another startFocusAndMetering()"));
                            control.cancelCompleter = null;
                        }
                        Future autoCancel = control.autoCancelFuture;
                        if (autoCancel != null) {
                            autoCancel.cancel(true);
                            control.autoCancelFuture = null;
                        }
                        // From here on, the new completer is the pending focus. A later request
                        // fails it through the same cleanup above.
                        control.focusCompleter = completer;
                        MeteringRectangle[] emptyRects = capture.MeteringControl.EMPTY_RECTS;
                        // toArray with the shared empty array allocates a new array sized to each
                        // non-empty list, and returns the shared array itself for an empty list.
                        MeteringRectangle[] afRegions = (MeteringRectangle[]) afRects.toArray(emptyRects);
                        MeteringRectangle[] aeRegions = (MeteringRectangle[]) aeRects.toArray(emptyRects);
                        MeteringRectangle[] awbRegions = (MeteringRectangle[]) awbRects.toArray(emptyRects);
                        capture.CaptureListener previousListener = control.focusListener;
                        capture.CaptureControl cameraControl = control.cameraControl;
                        // The focus listener and auto-cancel were already cleared above; the
                        // timeout future is cancelled and cleared only here.
                        cameraControl.removeListener(previousListener);
                        Future pendingAutoCancel = control.autoCancelFuture;
                        if (pendingAutoCancel != null) {
                            pendingAutoCancel.cancel(true);
                            control.autoCancelFuture = null;
                        }
                        Future pendingTimeout = control.timeoutFuture;
                        if (pendingTimeout != null) {
                            pendingTimeout.cancel(true);
                            control.timeoutFuture = null;
                        }
                        control.afRegions = afRegions;
                        control.aeRegions = aeRegions;
                        control.awbRegions = awbRegions;
                        long sessionUpdateId;
                        // With AF regions, focus is marked as in progress and AF is triggered
                        // after the session refresh. Without them, focus counts as already
                        // completed and not successful.
                        if (afRegions.length > 0) {
                            control.afTriggered = true;
                            control.focusCompleted = false;
                            control.focusSucceeded = false;
                            // The id returned by refreshSession is passed to the new capture
                            // listener below.
                            sessionUpdateId = cameraControl.refreshSession();
                            control.triggerAf(true);
                        } else {
                            control.afTriggered = false;
                            control.focusCompleted = true;
                            control.focusSucceeded = false;
                            sessionUpdateId = cameraControl.refreshSession();
                        }
                        control.focusState = 0;
                        // The listener receives the new session id and whether the resolved AF
                        // mode matches. It is installed after the focus state is reset to 0.
                        boolean autoFocusMode = cameraControl.resolveAfMode(1) == 1;
                        cameraControl.addListener(control.focusListener = new capture.CaptureListener(control, autoFocusMode, sessionUpdateId));
                        // Each request increments actionId, and both scheduled tasks carry the new
                        // id along with the control.
                        long actionId = control.actionId + 1L;
                        control.actionId = actionId;
                        capture.TimeoutTask timeoutTask = new capture.TimeoutTask(0, actionId, control);
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        executors.DelayedExecutor scheduler = control.scheduler;
                        // The timeout task is scheduled 5000 ms out on every request. The
                        // auto-cancel task is scheduled only when autoCancelMillis is positive:
                        // for example, 3000 schedules it at 3 s, while 0 or a negative value
                        // schedules none.
                        control.timeoutFuture = scheduler.schedule(timeoutTask, 5000L, unit);
                        long autoCancelMillis = action.autoCancelMillis;
                        if (autoCancelMillis > 0L) {
                            control.autoCancelFuture = scheduler.schedule(new capture.TimeoutTask(1, actionId, control), autoCancelMillis, unit);
                        }
                    }
                }
                return;
            }
        }
    }
}
