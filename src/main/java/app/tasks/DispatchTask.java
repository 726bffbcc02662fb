/*
 * Delivers a payload to a target object in one deferred step chosen by an integer opcode, so
 * results from the camera, scanner and observable layers can be handed across executors as plain
 * Runnables. run() switches on the opcode, casts target and payload to the types that branch
 * expects and either answers a Flutter method call or event sink, registers or removes observers,
 * or advances an image-capture request. The capture branches chain work: opcodes 1, 2, 3 and 4
 * check the request on the main thread and then post a follow-up task to the picture request's
 * executor. Every Throwable raised inside the switch is rethrown unchanged, including checked
 * ones.
 */
package app.tasks;

import camera.pipeline.Builder;
import camera.pipeline.CaptureCallback;
import camera.pipeline.CaptureManager;
import camera.pipeline.PictureRequest;
import camera.pipeline.RequestTracker;
import camera.pipeline.ResultDelivery;

import app.task.ForwardingObserver;
import app.task.ImmediateResult;
import app.task.ObservedValue;
import app.task.ValueObserver;
import app.task.RfidSessionProvider;
import app.task.ScanResult;
import app.task.StateCallback;
import app.task.ReaderSession;
import app.task.SurfaceHandle;

import app.channel.BinaryCodec;
import dispatch.bridge.MessageReplyHandler;

import io.flutter.plugin.common.EventChannel;

import app.util.ThreadUtils;
import app.util.BarcodeMapper;

import storage.FileSaver;
import storage.SaveOptions;

import androidx.core.util.Preconditions;
import app.ble.Logger;

import android.graphics.Bitmap;
import android.media.ImageWriter;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.Observer;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Future;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import app.collections.SafeIterableMap;
import app.collections.MapNode;
import app.camera.util.KeyValuePair;

import image.ImageFrame;
import image.SavedOutput;

import decoder.DecodeListener;
import decoder.DecodedCode;

import device.ImageReleaseHandler;

import live.LiveDataMediator;

import mapping.Maps;

import model.BarcodeResult;

import output.OutputInfo;

import plugin.StateHolder;

import scanner.AlreadyStartedException;
import scanner.BarcodeHandler;
import scanner.CameraException;
import scanner.MediatorHandler;
import scanner.NoCameraException;
import scanner.ScannerPlugin;

import startup.StartResult;

import support.CallbackHolder;

public final class DispatchTask implements Runnable {


    /**
     * Chooses the branch in run(); values outside 0 to 28 fall to the default branch, which
     * reports a decode error.
     */
    public final int opcode;

    public final Object target;
    /**
     * Value handed to the target; its type depends on the opcode, and for some opcodes the target
     * and payload roles are swapped (opcode 21 passes the error as target).
     */
    public final Object payload;


    /**
     * Argument order is target, payload, opcode, which differs from the order in which the fields
     * are declared.
     */
    public DispatchTask(Object target, Object payload, int opcode) {

        this.opcode = opcode;

        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The try wraps the whole switch so any throwable can be passed through rethrow without
        // being wrapped.
        try {
            switch (opcode) {
                // The payload must be an Exception; only its message is sent as the "onError"
                // call, with null as the result argument.
                default: {
                    DecodeListener thiz = (DecodeListener) target;
                    thiz.channel.invokeMethod("onError", ((Exception) payload).getMessage(), null);
                    break;
                }
                case 28: {
                    BinaryCodec channel = ((DecodeListener) target).channel;
                    DecodedCode result = (DecodedCode) payload;

                    // Each of the five decoded attributes is sent under its own key in a single
                    // "onDecoded" call.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", result.code);
                    map.put("codeId", result.codeId);
                    map.put("codeType", result.codeType);
                    map.put("aimId", result.aimId);
                    map.put("charset", result.charset);

                    channel.invokeMethod("onDecoded", map, null);

                    break;
                }
                case 27: {
                    ((ImageReleaseHandler) target).onImageReleased((ImageWriter) payload);
                    break;
                }

                case 26: {
                    BinaryCodec.Result resultCallback1 = ((BinaryCodec.Result) ((MessageReplyHandler) target).delegate);
                    resultCallback1.success(payload);
                    break;
                }

                // The completer is set to null before the payload future is cancelled with
                // interruption allowed.
                case 25: {
                    ((CallbackToFutureAdapter.Completer) target).set(null);
                    ((Future) payload).cancel(true);

                    break;
                }

                case 24: {
                    ActionTask task = (ActionTask) target;
                    CountDownLatch latch = (CountDownLatch) payload;
                    try {
                        task.run();
                    } finally {
                        // Counting down in finally releases any thread waiting on the latch even
                        // when the task throws; the throwable is still rethrown afterwards.
                        latch.countDown();
                    }
                    break;
                }

                case 23: {
                    LiveDataMediator mediator = (LiveDataMediator) target;
                    MediatorHandler handler = new MediatorHandler(mediator, 4);
                    ForwardingObserver observer = new ForwardingObserver(handler, 1);
                    C_2 source = (C_2) payload;
                    if (source == null) {
                        // A null source is rejected before anything is added to the mediator's
                        // map.
                        throw new NullPointerException("source cannot be null");
                    }
                    B_2 entry = new B_2(source, observer);
                    SafeIterableMap sources = mediator.sources;
                    // Looks up the source first, so an existing entry is compared rather than
                    // appended a second time.
                    MapNode existingNode = sources.find(source);
                    Object existing;
                    if (existingNode != null) {
                        existing = existingNode.value;
                    } else {
                        // Appends the new source to the end of the linked entry list
                        MapNode node = new MapNode(source, entry);
                        // The size is increased before the node is linked, and both head and tail
                        // are set when the list was empty.
                        sources.size++;
                        MapNode last = sources.tail;
                        if (last == null) {
                            sources.head = node;
                            sources.tail = node;
                        } else {
                            last.next = node;
                            node.prev = last;
                            sources.tail = node;
                        }
                        existing = null;
                    }
                    B_2 previous = (B_2) existing;
                    // A source already present may only be re-added with the very same observer
                    // instance.
                    if (previous != null && previous.b != observer) {
                        throw new IllegalArgumentException("This source was already added with the different observer");
                    }
                    // Only a newly added source is subscribed at once, and only while the mediator
                    // has active observers; otherwise it is just recorded.
                    if (previous == null && mediator.activeCount > 0) {
                        source.f(entry);
                    }
                    break;
                }

                case 22: {
                    ScannerPlugin plugin = (ScannerPlugin) target;
                    // A missing pending result means there is no call to answer, so the barcodes
                    // are dropped.
                    BinaryCodec.Result result = plugin.pendingResult;
                    if (result != null) {
                        KeyValuePair[] pairs = new KeyValuePair[2];
                        pairs[0] = new KeyValuePair("name", "barcode");
                        List barcodes = (List) payload;
                        pairs[1] = new KeyValuePair("data", barcodes);
                        result.success(Maps.of(pairs));
                    }
                    // The pending result is cleared in both cases, so a single method call is
                    // never answered twice.
                    plugin.pendingResult = null;
                    break;
                }

                case 21: {
                    // Exception types are checked in this order, and any type not listed here is
                    // reported with the generic error code.
                    Exception error = (Exception) target;
                    BinaryCodec.Result result = (BinaryCodec.Result) payload;
                    if (error instanceof AlreadyStartedException) {
                        result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    } else if (error instanceof CameraException) {
                        result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    } else if (error instanceof NoCameraException) {
                        result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    } else {
                        result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    }
                    break;
                }

                case 20: {
                    StartResult startResult = (StartResult) payload;
                    KeyValuePair textureId = new KeyValuePair("textureId", startResult.textureId);
                    KeyValuePair[] sizePairs = new KeyValuePair[2];
                    sizePairs[0] = new KeyValuePair("width", startResult.width);
                    sizePairs[1] = new KeyValuePair("height", startResult.height);
                    // Sends eight top-level keys, with width and height nested as a map under
                    // "size".
                    KeyValuePair[] pairs = new KeyValuePair[8];
                    pairs[0] = textureId;
                    pairs[1] = new KeyValuePair("size", Maps.of(sizePairs));
                    pairs[2] = new KeyValuePair("naturalDeviceOrientation", startResult.naturalDeviceOrientation);
                    pairs[3] = new KeyValuePair("handlesCropAndRotation", startResult.handlesCropAndRotation);
                    pairs[4] = new KeyValuePair("sensorOrientation", startResult.sensorOrientation);
                    pairs[5] = new KeyValuePair("currentTorchState", startResult.currentTorchState);
                    pairs[6] = new KeyValuePair("numberOfCameras", startResult.numberOfCameras);
                    pairs[7] = new KeyValuePair("cameraDirection", startResult.cameraDirection);
                    Map map = Maps.of(pairs);
                    ((BinaryCodec.Result) target).success(map);
                    break;
                }

                case 19: {
                    ScannerPlugin plugin = (ScannerPlugin) target;
                    BinaryCodec.Result result = plugin.pendingResult;
                    if (result != null) {
                        result.error("MOBILE_SCANNER_BARCODE_ERROR", (String) payload, null);
                    }
                    // Cleared whether or not an error was sent, matching opcode 22.
                    plugin.pendingResult = null;
                    break;
                }
                case 18: {
                    EventChannel.EventSink sink = ((BarcodeHandler) target).eventSink;
                    // With no event sink attached, the barcode event is silently dropped; opcodes
                    // 16 and 17 behave the same way.
                    if (sink != null) {
                        sink.success(BarcodeMapper.toMap((BarcodeResult) payload));
                    }
                    break;
                }
                case 17: {
                    EventChannel.EventSink sink = ((BarcodeHandler) target).eventSink;
                    if (sink != null) {
                        sink.error("MOBILE_SCANNER_BARCODE_ERROR", (String) payload, null);
                    }
                    break;
                }

                case 16: {
                    EventChannel.EventSink sink = ((BarcodeHandler) target).eventSink;
                    if (sink != null) {
                        sink.success(payload);
                    }
                    break;
                }
                case 15: {
                    ObservedValue v3 = (ObservedValue) ((StateHolder) target).source.getValue();
                    // A source that has no value yet produces no callback.
                    if (v3 != null) {
                        ((ValueObserver) payload).onValue(v3.value);
                    }
                    break;
                }
                case 14: {
                    // The observer is taken from the entry's key, and the value it receives comes
                    // from the payload.
                    ValueObserver key = (ValueObserver) ((Map.Entry) target).getKey();
                    ObservedValue observed = (ObservedValue) payload;
                    key.onValue(observed.value);
                    break;
                }
                case 13: {
                    ObservedValue v1 = (ObservedValue) ((StateHolder) target).source.getValue();
                    CallbackToFutureAdapter.Completer r3 = (CallbackToFutureAdapter.Completer) payload;
                    // An uninitialized source fails the future instead of completing it with null.
                    if (v1 == null) {
                        r3.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    } else {
                        r3.set(v1.value);
                    }
                    break;
                }

                case 12: {
                    SurfaceHandle thisArg = (SurfaceHandle) target;
                    String stacktrace = (String) payload;

                    try {
                        // Blocks this thread until the surface's termination future finishes.
                        thisArg.terminationFuture.get();

                        // A normal termination decrements the live-surface count and logs it
                        // together with the total count.
                        thisArg.logCounts(
                                "Surface terminated",
                                SurfaceHandle.activeCount.decrementAndGet(),
                                SurfaceHandle.totalCount.get());
                    } catch (Exception e) {
                        // The stack trace passed in as payload is logged along with the surface.
                        Logger.error("DeferrableSurface", "Unexpected surface termination for " + thisArg + "\nStack Trace:\n" + stacktrace);

                        // closed and useCount are read under the surface lock so the message
                        // reports a consistent pair of values.
                        synchronized (thisArg.lock) {
                            throw new IllegalArgumentException(
                                    String.format(
                                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                            thisArg,
                                            thisArg.closed,
                                            thisArg.useCount),
                                    e);
                        }
                    }
                    break;
                }

                case 11: {
                    ValueObserver callback = (ValueObserver) payload;
                    ImmediateResult immediate = (ImmediateResult) target;
                    try {
                        callback.onValue(immediate.holder.value);
                    } catch (Exception e) {
                        // Only ExecutionException and InterruptedException are routed to onError;
                        // any other exception propagates out of run().
                        if (!(e instanceof ExecutionException) && !(e instanceof InterruptedException)) {
                            throw e;
                        }
                        callback.onError(e);
                    }
                    break;
                }
                case 10: {
                    ReaderSession thiz5 = (ReaderSession) target;
                    ScanResult passportResult = (ScanResult) payload;

                    synchronized (thiz5.lock) {
                        thiz5.activeResults.remove(passportResult);

                        // When the last active result is removed, the release future is completed,
                        // and the completer and future are cleared so that a later release starts
                        // over.
                        if (thiz5.activeResults.isEmpty()) {
                            // Throws NullPointerException if no release completer is set.
                            thiz5.releaseCompleter.getClass();

                            thiz5.releaseCompleter.set(null);
                            thiz5.releaseCompleter = null;
                            thiz5.releaseFuture = null;
                        }
                    }
                    break;
                }
                case 9: {
                    RfidSessionProvider provider = (RfidSessionProvider) target;
                    StateCallback readerStateResult = (StateCallback) payload;

                    // Registers the payload state callback with the provider's reader info.
                    provider.getInfo().addStateCallback(readerStateResult);
                    break;
                }
                case 8: {
                    ScanResult thiz8 = (ScanResult) target;
                    Observer rfidSettingsObserver = (Observer) payload;
                    // Removes the payload observer from the same provider info it was registered
                    // on.
                    thiz8.getProvider().getInfo().removeObserver(rfidSettingsObserver);
                    break;
                }
                case 7: {
                    CallbackHolder holder = ((PictureRequest) target).callback;
                    // Both the callback holder and the output info must be present; the output
                    // info is only null-checked.
                    Objects.requireNonNull(holder);
                    Objects.requireNonNull((OutputInfo) payload);
                    // Saves to the absolute path of the holder's file, using the holder's save
                    // options.
                    FileSaver.save(((File) holder.file).getAbsolutePath(), (SaveOptions) holder.options);
                    break;
                }
                case 6: {
                    CallbackHolder owner = ((PictureRequest) target).callback;
                    // A request without its callback fails here instead of delivering a saved
                    // result.
                    if (owner == null) {
                        throw new IllegalStateException("One and only one callback is allowed.");
                    }

                    owner.onSaved((SavedOutput) payload);
                    break;
                }
                case 5: {
                    CaptureManager thiz3 = (CaptureManager) target;
                    RequestTracker v = (RequestTracker) payload;
                    // Drops the finished tracker from the manager's pending requests.
                    thiz3.pendingRequests.remove(v);
                    break;
                }
                case 4: {
                    RequestTracker session = ((CaptureCallback) target).request;
                    // This check and the aborted flag must be read on the main thread; an aborted
                    // request ignores the result.
                    ThreadUtils.checkMainThread();
                    if (!session.aborted) {
                        // The capture future must already be done, so a final result that arrives
                        // before the image is rejected with IllegalStateException.
                        Preconditions.checkState(
                                session.captureFuture.delegate.isDone(),
                                "onImageCaptured() must be called before onFinalResult()");

                        session.markComplete();
                        SavedOutput output = (SavedOutput) payload;
                        ThreadUtils.checkMainThread();
                        PictureRequest owner2 = session.pictureRequest;
                        // Posts opcode 6 on the request's executor, so the saved output reaches
                        // the callback there and not on the main thread.
                        DispatchTask taskz = new DispatchTask(owner2, output, 6);
                        owner2.executor.execute(taskz);
                    }
                    break;
                }
                case 3: {
                    Bitmap s = (Bitmap) payload;

                    CaptureCallback captureProcessorw = (CaptureCallback) target;

                    RequestTracker sessiony = captureProcessorw.request;
                    ThreadUtils.checkMainThread();
                    // The bitmap is handed to the request's executor without marking the request
                    // complete, unlike opcodes 1, 2 and 4.
                    if (!sessiony.aborted) {
                        PictureRequest owner = sessiony.pictureRequest;

                        ResultDelivery delivery = new ResultDelivery(owner, s, 1);
                        owner.executor.execute(delivery);
                    }
                    break;
                }
                case 2: {
                    RequestTracker session = ((CaptureCallback) target).request;

                    ThreadUtils.checkMainThread();
                    if (!session.aborted) {
                        Preconditions.checkState(
                                session.captureFuture.delegate.isDone(),
                                "onImageCaptured() must be called before onFinalResult()");

                        session.markComplete();
                        PictureRequest owner = session.pictureRequest;
                        OutputInfo c = (OutputInfo) payload;
                        // Posts opcode 7, which writes the output to the callback's file on the
                        // request's executor.
                        DispatchTask task = new DispatchTask(owner, c, 7);
                        owner.executor.execute(task);
                    }
                    break;
                }
                case 1: {
                    RequestTracker session0 = ((CaptureCallback) target).request;

                    RequestTracker sessionZero = session0;

                    ThreadUtils.checkMainThread();
                    ImageFrame wrapper = (ImageFrame) payload;
                    if (sessionZero.aborted) {
                        // Closing the frame of an aborted request ensures its image is released,
                        // since nothing else will consume it.
                        wrapper.close();
                    } else {
                        Preconditions.checkState(
                                sessionZero.captureFuture.delegate.isDone(),
                                "onImageCaptured() must be called before onFinalResult()");

                        sessionZero.markComplete();

                        PictureRequest ownerz = sessionZero.pictureRequest;
                        // A live frame is marked complete and then handed to the request's
                        // executor for delivery.
                        ownerz.executor.execute(new ResultDelivery(ownerz, wrapper, 0));
                    }
                    break;
                }
                case 0: {
                    ImageListener listener = (ImageListener) target;
                    EventChannel.EventSink parent = listener.sink;
                    ArrayList types = (ArrayList) payload;
                    // Sends the payload list to the event sink unchanged.
                    parent.success(types);
                    break;
                }
            }
        } catch (Throwable undeclared) {
            // Checked throwables leave run() as they are; the call never returns, and the throw
            // statement only satisfies the compiler.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions from the callbacks unchanged, without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, whatever
        // its type.
        throw (T) thrown;
    }
}
