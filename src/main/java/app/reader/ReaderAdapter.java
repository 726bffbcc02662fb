/*
 * Combines several unrelated roles in one class, and the constructor used decides which role an
 * instance plays. The roles are: a locked wrapper around an Android ImageReader, a callback that
 * updates a reader manager's source state after a surface update, a projector that grows a bounds
 * box, an attach/restore/save cycle for a saved-state registry, static dynamic-range helpers, a
 * dispatcher queue drained with a task result, an executor-backed logger, and an NFC tag that
 * sends APDUs over BLE. The shared fields state, flag and target change type with the role, and
 * each method casts them to what its role expects.
 */
package app.reader;

import app.task.DefaultPolicy;
import app.internal.async.ResultCallback;

import handlers.SharedHandler;

import callbacks.ImageSource;

import dispatch.bridge.CallbackRunnable;

import video.ReaderManager;
import video.ReaderSession;

import app.util.HexFormatter;

import app.util.Preconditions;

import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import futures.UpdateFuture;


import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import device.DeviceInfo;

import image.AndroidImageFrame;
import image.ImageAvailableRelay;
import image.ImageFrame;
import image.MapEntry;

import observers.RegistryObserver;

import profiles.RangeProfiles;

import events.Dispatcher;
import com.google.android.gms.tasks.Task;

import app.collections.EntryIterator;
import app.collections.SafeIterableMap;

/**
 * Methods cast state and target without checks, so calling a method that belongs to another role
 * fails with a ClassCastException.
 */
public class ReaderAdapter implements ImageSource, IUniversalNfcTag, ResultCallback {

    private static final String LOG = "[RegulaSDK]";
    /**
     * Outer bundle key that holds all component bundles; performRestore2 reads it and performSave2
     * writes it.
     */
    private static final String SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    // Depending on the constructor: executor, lock, latch, bounds, registry, queue or owner of a surface update.
    public Object state;
    // Depending on the role: streaming, closed, attached, verbose logging or draining.
    public boolean flag;
    // Depending on the constructor: image reader, BLE wrapper, logger, saved-state owner, lock or matrix.
    public Object target;
    // As the frame processor: what the core's licence answer tells (DocumentReaderController, InitTask).
    public java.util.Date expiryDate;
    public Object countryFilter;
    public boolean rfidAvailable;
    public boolean ready;

    /**
     * Mode 4 gives only a lock object in target, as used by enqueue and drainQueue. Any other mode
     * creates a single-thread executor for log, so submitted messages are handled one at a time,
     * in order.
     */
    public ReaderAdapter(int mode) {
        switch (mode) {
            case 4:
                target = new Object();
                return;
            default:
                state = Executors.newSingleThreadExecutor();
                flag = false;
                return;
        }
    }

    /**
     * state becomes the private lock for every ImageReader call, and flag starts true because no
     * listener is set yet.
     */
    public ReaderAdapter(ImageReader imageReader) {
        state = new Object();
        flag = true;
        target = imageReader;
    }

    /**
     * The registry starts with an empty component map and is marked active, but it is neither
     * attached nor restored.
     */
    public ReaderAdapter(SavedStateOwner owner) {
        target = owner;
        SavedStateRegistry registry = new SavedStateRegistry();
        registry.components = new SafeIterableMap();
        registry.active = true;
        state = registry;
    }

    /**
     * flag false lets sendApduCommand run at once, and each call replaces the latch.
     */
    public ReaderAdapter(BLEWrapper wrapper) {
        flag = false;
        state = new CountDownLatch(1);
        target = wrapper;
    }

    public ReaderAdapter() {

    }

    @Override
    public ImageFrame acquireNextImage() {
        // Holding the same lock as close() keeps an acquire from overlapping the reader being
        // closed.
        synchronized (state) {
            Image image;
            try {
                image = ((ImageReader) target).acquireNextImage();
            } catch (RuntimeException e) {
                // This exact runtime error is treated as "no image available" and gives null. Any
                // other runtime error is rethrown unchanged.
                if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                    image = null;
                } else {
                    throw e;
                }
            }

            if (image != null) {
                return new AndroidImageFrame(image);
            } else {
                return null;
            }
        }
    }

    @Override
    public ImageFrame acquireLatestImage() {
        synchronized (state) {
            Image image;
            try {
                image = ((ImageReader) target).acquireLatestImage();
            } catch (RuntimeException e) {
                if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                    image = null;
                } else {
                    throw e;
                }
            }

            if (image != null) {
                return new AndroidImageFrame(image);
            } else {
                return null;
            }
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (state) {
            return ((ImageReader) target).getImageFormat();
        }
    }

    @Override
    public int getMaxImages() {
        synchronized (state) {
            return ((ImageReader) target).getMaxImages();
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        synchronized (state) {
            // flag true marks that no listener is set, and setOnImageAvailableListener sets it
            // back to false.
            flag = true;
            ((ImageReader) target).setOnImageAvailableListener(null, null);
        }
    }

    @Override
    public void setOnImageAvailableListener(DefaultPolicy listener, Executor executor) {
        synchronized (state) {
            flag = false;
            ((ImageReader) target).setOnImageAvailableListener(new ImageAvailableRelay(this, executor, listener), SharedHandler.get());
        }
    }

    @Override
    public void close() {
        synchronized (state) {
            ((ImageReader) target).close();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (state) {
            return ((ImageReader) target).getSurface();
        }
    }

    @Override
    public int getWidth() {
        synchronized (state) {
            return ((ImageReader) target).getWidth();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Cancellation is an expected end of a surface update, so only other errors are logged.
        if (!(error instanceof CancellationException)) {
            app.ble.Logger.error("VideoCapture",
                    "Surface update completed with unexpected exception", error);
        }
    }

    // Updates the source state only while this is still the latest surface update.
    @Override
    public void onSuccess(Object result) {
        ReaderManager manager = (ReaderManager) state;
        UpdateFuture pending = manager.surfaceUpdate;
        // target holds the future this callback was made for. If another update has replaced it in
        // the manager, the result is stale and ignored.
        if ((UpdateFuture) target == pending) {
            ReaderSession current = manager.sourceState;
            // An INACTIVE source is never switched to active by a late result.
            if (current != ReaderSession.INACTIVE) {
                ReaderSession next = flag
                        ? ReaderSession.ACTIVE_STREAMING
                        : ReaderSession.ACTIVE_NON_STREAMING;
                // Observers hear only real changes, so repeating the same state sends no
                // notification.
                if (next != current) {
                    manager.sourceState = next;
                    manager.getSourceStateObservable().setState(next);
                }
            }
        }
    }


    @Override
    public int getHeight() {
        synchronized (state) {
            return ((ImageReader) target).getHeight();
        }
    }

    /**
     * target is a 16-element 4x4 matrix read column by column, and the point (x, y, 0, 1) is
     * transformed by it. When flag is false, the result is divided by the projected w
     * (perspective). For example, with an identity matrix and trans[12] = 5, the point (1, 2) maps
     * to (6, 2).
     */
    public void updateBounds(double x, double y) {
        double[] transPoint = new double[3];
        double[] trans = (double[]) target;
        double w = 1;
        if (!flag) {
            w = 1 / (trans[3] * x + trans[7] * y + trans[15]);
        }
        transPoint[0] = (trans[0] * x + trans[4] * y + trans[12]) * w;
        transPoint[1] = (trans[1] *x + trans[5] * y + trans[13]) * w;

        // state holds the box as {minX, maxX, minY, maxY}. Continuing the example, bounds {0, 4,
        // 0, 4} with x' = 6 becomes {0, 6, 0, 4}.
        double[] bounds = (double[]) state;

        // Extend this object's bounds using the transformed point.
        if (transPoint[0] < bounds[0]) {
            bounds[0] = transPoint[0];
        } else if (transPoint[0] > bounds[1]) {
            bounds[1] = transPoint[0];
        }

        if (transPoint[1] < bounds[2]) {
            bounds[2] = transPoint[1];
        } else if (transPoint[1] > bounds[3]) {
            bounds[3] = transPoint[1];
        }

    }

    public void performRestore2(Bundle savedState) {
        // flag records whether performAttach2 has already run, so restoring can attach on demand.
        if (!flag) {
            performAttach2();
        }
        Lifecycle lifecycle = ((SavedStateOwner) target).getLifecycle();
        // Restoring is only allowed before the owner reaches STARTED.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is "
                    + lifecycle.getCurrentState());
        }
        SavedStateRegistry registry = (SavedStateRegistry) state;
        if (!registry.attached) {
            throw new IllegalStateException("You must call performAttach() before calling "
                    + "performRestore(Bundle).");
        }
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }

        // With no saved bundle, or with no entry under the key, restoredState stays null and
        // performSave2 has nothing to merge.
        registry.restoredState = savedState != null ? savedState.getBundle(SAVED_COMPONENTS_KEY) : null;
        registry.restored = true;
    }

    public void performSave2(Bundle out) {
        SavedStateRegistry registry = (SavedStateRegistry) state;
        Bundle components = new Bundle();
        Bundle restoredState = (Bundle) registry.restoredState;
        // Restored entries are copied first, so components that were never re-registered keep
        // their saved data. A live provider with the same key overwrites the copy.
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        SafeIterableMap map = (SafeIterableMap) registry.components;
        EntryIterator it = new EntryIterator(map);
        // The iterator is registered with the map while it is in use.
        map.listeners.put(it, Boolean.FALSE);
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            components.putBundle((String) entry.getKey(), ((androidx.savedstate.SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        // Nothing is written when there is nothing to save, so the output bundle never gets an
        // empty entry.
        if (!components.isEmpty()) {
            out.putBundle(SAVED_COMPONENTS_KEY, components);
        }
    }

    public void performAttach2() {
        LifecycleOwner owner = (SavedStateOwner) target;
        Lifecycle lifecycle = owner.getLifecycle();
        // Attaching is allowed only while the owner's lifecycle is still INITIALIZED.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }

        lifecycle.addObserver(new RestartObserver(owner, 0));
        SavedStateRegistry savedStateRegistry = (SavedStateRegistry) state;
        if (savedStateRegistry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.addObserver(new RegistryObserver(savedStateRegistry, 2));
        // Marking both the registry and this adapter as attached lets performRestore2 skip its own
        // attach.
        savedStateRegistry.attached = true;
        flag = true;
    }

    public static MapEntry resolveDynamicRange(
            MapEntry toResolve,
            LinkedHashSet<MapEntry> alternates,
            HashSet<MapEntry> possibleRanges) {
        // A range to resolve with encoding 1 is never resolved and gives null.
        if (toResolve.encoding == 1) {
            return null;
        }

        // Candidates are tried in insertion order, and the first usable one wins. A null
        // candidate, or one not fully specified, makes Preconditions fail instead of being
        // skipped.
        for (MapEntry current : alternates) {
            Preconditions.requireNotNull(current, "Fully specified DynamicRange cannot be null.");
            Preconditions.checkArgument("Fully specified DynamicRange must have fully defined"
                    + " encoding.", current.isFullySpecified());

            if (current.encoding != 1
                    && ReaderAdapter.isCandidateValid(toResolve, current, possibleRanges)) {
                return current;
            }
        }
        return null;
    }

    public static void applyConstraints(
            HashSet<MapEntry> existingConstraints,
            MapEntry dynamicRange,
            DeviceInfo constraintsMap) {
        Preconditions.checkArgument("Cannot update already-empty constraints.",
                !existingConstraints.isEmpty());

        Set<MapEntry> newConstraint =
                ((RangeProfiles) constraintsMap.rangeProfiles).getConstraints(dynamicRange);
        // An empty profile set places no restriction, so the existing constraints stay as they
        // are.
        if (!newConstraint.isEmpty()) {
            // The copy is kept only for the error message, because retainAll has already changed
            // the original by the time the error is thrown.
            HashSet<MapEntry> prevConstraints = new HashSet<>(existingConstraints);
            existingConstraints.retainAll(newConstraint);
            // If the intersection is empty, the exception leaves existingConstraints empty for the
            // caller.
            if (existingConstraints.isEmpty()) {
                throw new IllegalArgumentException(
                        "Constraints of dynamic range cannot be combined with existing"
                                + " constraints.\nDynamic range:\n  "
                                + dynamicRange + "\nConstraints:\n  "
                                + TextUtils.join(
                                "\n  ", newConstraint) + "\nExisting constraints:\n  "
                                + TextUtils.join(
                                "\n  ", prevConstraints));
            }
        }
    }

    public static boolean isCandidateValid(
            MapEntry toResolve,
            MapEntry candidate,
            HashSet<MapEntry> validRanges) {
        // Membership is checked before compatibility, and a rejection here is logged at debug
        // level.
        if (!validRanges.contains(candidate)) {
            app.ble.Logger.debug("DynamicRangeResolver",
                    "Candidate Dynamic range is not within constraints.\n"
                            + "Dynamic range to resolve:\n  "
                            + toResolve + "\nCandidate dynamic range:\n  "
                            + candidate);
            return false;
        }

        return isCompatible(toResolve, candidate);
    }

    public static boolean isCompatible(
            MapEntry toResolve, MapEntry other) {
        Preconditions.checkArgument(
                "Fully specified range is not actually fully specified.", other.isFullySpecified());

        int fmt1 = toResolve.encoding;
        int fmt2 = other.encoding;
        // An encoding of 0 in toResolve accepts any candidate, and 2 accepts any candidate except
        // 1. Every other value needs an exact match. For example, (2, 10 bits) against (3, 10
        // bits) passes, but against (3, 8 bits) it fails on bit depth.
        if ((fmt1 == 2 && fmt2 == 1) || (fmt1 != 2 && fmt1 != 0 && fmt1 != fmt2)) {
            return false;
        }
        int bit1 = toResolve.bitDepth;
        int bit2 = other.bitDepth;
        // A bit depth of 0 in the range to resolve matches any depth.
        return bit1 == 0 || bit1 == bit2;
    }

    public void enqueue(Dispatcher dropbox) {
        synchronized (target) {
            // The queue is created on the first enqueue, so an adapter that never enqueues has a
            // null state and drainQueue returns at once.
            if (state == null) {
                state = new ArrayDeque<>();
            }

            ((ArrayDeque) state).add(dropbox);
        }
    }

    public void drainQueue(Task result) {
        synchronized (target) {
            // flag marks an active drain, so a second caller returns at once and leaves the queued
            // items to the thread already draining.
            if (state == null || flag) {
                return;
            }
            flag = true;
        }

        while (true) {
            Dispatcher dropbox;
            synchronized (target) {
                dropbox = (Dispatcher) ((ArrayDeque) state).poll();
                // Clearing flag under the same lock as the empty poll means an item added later
                // waits for the next drainQueue call.
                if (dropbox == null) {
                    flag = false;
                    return;
                }
            }

            // Delivery runs outside the lock, so a dispatcher can enqueue more items during
            // delivery, and the loop then picks them up.
            dropbox.deliver(result);
        }
    }

    public void log(Level level, String message, Exception e)
    {
        // Messages are forwarded only when a Logger has been set in target, and the executor in
        // state then runs them asynchronously.
        if ((Logger) target != null) {
            ((ExecutorService) state).submit(new CallbackRunnable(this, message, e, level, 1));
        }
    }

    public void logInfo(String message) {
        // flag enables the extra Android logcat output, and the message is still always passed to
        // log.
        if (flag) {
            Log.d(LOG, message == null ? "Incorrect message: null value" : message);
        }
        log(Level.INFO, message == null ? "Incorrect message: null value" : message, null);
    }

    public void logError(String message) {
        // Errors always go to logcat, whatever flag is set to.
        Log.d(LOG, message == null ? "Incorrect message: null value" : message);
        log(Level.SEVERE, message == null ? "Incorrect message: null value" : message, null);
    }

    public void logInfoException(Exception e) {
        if (flag) {
            Log.d(LOG, "", e);
        }
        log(Level.INFO, "", e);
    }

    public void logErrorException(Exception e) {
        if (flag) {
            Log.d(LOG, "", e);
        }
        log(Level.SEVERE, "", e);
    }

    @Override
    public void connect() {
        // Connecting clears flag, which otherwise makes sendApduCommand return null.
        flag = false;
    }

    @Override
    public void setTransceiveTimeout(int timeout) {}

    @Override
    public int getTransceiveTimeout() {
        return 0;
    }

    @Override
    public byte[] sendApduCommand(byte[] command) {
        com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("Command to BLE: " + HexFormatter.toHex(command));
        if (flag) {
            return null;
        }

        // value[0] holds the reply; until a reply arrives it is the preallocated one-byte array.
        byte[][] value = new byte[1][1];
        long start = System.currentTimeMillis();
        BLEWrapper wrapper = (BLEWrapper) target;
        // Without a BLE wrapper, the preallocated array is returned and nothing is sent.
        if (wrapper == null) {
            return value[0];
        }

        state = new CountDownLatch(1);
        // The reply object gets both the holder and the new latch. The wait below ends when the
        // latch is counted down or after 15 seconds, whichever comes first.
        wrapper.transmitApdu(command, new ApduReply(value, (CountDownLatch) state));

        try {
            ((CountDownLatch) state).await(15, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfoException(e);
            // The interrupt status is restored before the method gives up with null.
            Thread.currentThread().interrupt();
            return null;
        }

        long end = System.currentTimeMillis();
        com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("APDU to CORE (" + (end - start) + " ms): " + HexFormatter.toHex(value[0]));
        // If flag was set during the wait, the reply is dropped. A timeout still returns whatever
        // value[0] holds at that moment.
        return flag ? null : value[0];
    }
}
