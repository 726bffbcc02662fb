/*
 * One Runnable carries a kind code and a target object; run() switches on kind and casts target to
 * the type that branch expects, so the two must be paired or the cast fails. The jobs are
 * unrelated: auto-scroll steps for AutoScrollTouchListener, draining a SequentialExecutor, a
 * once-per-second reporter, a video encoding loop, screen and dialog updates, and API client
 * connect or disconnect calls. Some branches repost this same instance, so one object drives a
 * whole repeating sequence. Any kind outside 0 to 26 falls to the default branch, which expects a
 * WorkDispatcher.
 */
package app.ui.tasks;

import app.docreader.parse.ApiConnection;
import app.docreader.parse.ConnectionHandler;
import app.docreader.parse.ParseResult;
import app.docreader.parse.ParseTask;

import fragment.BaseFragment;
import fragment.MeteringArea;

import app.util.AutoZoomController;
import app.util.EventType;
import app.util.FileUtils;

import app.ble.Logger;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.C_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.ralnevio.documentreader.api.AnimationCallbackListener;
import com.ralnevio.documentreader.api.BaseBleActivity;
import com.ralnevio.documentreader.api.BlePermissionDialog;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.MdlReadActivity;
import com.ralnevio.documentreader.api.ReaderTaskRunnable;
import com.ralnevio.documentreader.api.RfidActivity;
import com.ralnevio.documentreader.api.RfidHintAnimator;
import com.ralnevio.documentreader.api.ScanCropFragment;
import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import call.PendingCall;
import app.camera.Camera2Fragment;
import app.camera.CameraPreviewBase;
import connection.SignOutCallback;
import delayed.DelayedTask;
import dispatch.TaskExecutor;
import events.EventSink;
import executor.ScheduledTask;
import executor.SequentialExecutor;
import executor.WorkerState;
import holder.ValueHolder;
import logging.Logger2;
import reporting.PeriodicReporter;
import request.PendingRequest;
import app.liveness.DocumentCorners;
import rfid.RfidParams;
import serial.SerialTaskExecutor;
import media.video.FrameData;
import media.video.FrameReaderTask;
import media.video.VideoRecorder;
import widget.DropDownList;
import work.WorkDispatcher;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Always kind 4; the task argument is not stored.
     */
    public DispatchRunnable(ParseTask task, ParseResult result) {
        this.kind = 4;
        this.target = result;
    }

    public DispatchRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    /**
     * Always kind 26; n is ignored.
     */
    public DispatchRunnable(ValueHolder holder, int n) {
        this.kind = 26;
        this.target = holder;
    }

    /**
     * Runs the tasks queued on the SequentialExecutor target one after another on the calling
     * thread. The first pass, under the queue lock, returns if a worker is already RUNNING;
     * otherwise it claims the role and counts the run. Later passes only poll. An empty poll sets
     * IDLE under the same lock before returning, so the state and the queue contents change
     * together for anything else that locks the queue. A RuntimeException from a task is logged
     * and the loop moves on; an Error propagates to run().
     */
    public void drainQueue() {
        boolean markedRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque queue = ((SequentialExecutor)this.target).queue;
                Runnable runnable;
                synchronized (queue) {
                    if (!markedRunning) {
                        SequentialExecutor executor = (SequentialExecutor)this.target;
                        WorkerState current = executor.state;
                        WorkerState running = WorkerState.RUNNING;
                        if (current == running) {
                            return;
                        }
                        executor.workerRunCount += 1L;
                        executor.state = running;
                        markedRunning = true;
                    }
                    runnable = ((SequentialExecutor)this.target).queue.poll();
                    if (runnable == null) {
                        ((SequentialExecutor)this.target).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Clear the interrupt flag between tasks; it is restored once the loop exits.
                interrupted |= Thread.interrupted();
                try {
                    runnable.run();
                }
                catch(RuntimeException e) {
                    Logger.logException("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        }
        finally {
            // Re-raises an interrupt swallowed between tasks, so code above this call still sees
            // it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        HashMap hashMap = null;
        switch (this.kind) {
            default: {
                // Queues a new RfidParams that wraps the dispatcher on its executor, which must be
                // a SerialTaskExecutor.
                WorkDispatcher dispatcher = (WorkDispatcher)this.target;
                TaskExecutor taskExecutor = dispatcher.taskExecutor;
                RfidParams selectionParams = new RfidParams(dispatcher, 6);
                ((SerialTaskExecutor)taskExecutor).enqueue(selectionParams);
                return;
            }
            case 26: {
                Object value = ((ValueHolder)this.target).value;
                return;
            }
            case 25: {
                PeriodicReporter reporter = (PeriodicReporter)this.target;
                // The payload is sent only when it is marked pending, and the mark is then
                // cleared, so an unchanged payload is not resent on the next tick.
                if(reporter.pending) {
                    EventSink eventSink0 = reporter.sink;
                    if(eventSink0 != null) {
                        eventSink0.send(reporter.payload);
                    }
                    reporter.pending = false;
                }
                // Reposts itself every 1000 ms whether or not anything was sent, so ticks go on
                // until the callback is removed from the handler.
                reporter.handler.postDelayed(this, 1000L);
                return;
            }
            case 24: {
                ((Toolbar)this.target).hideOverflowMenu();
                return;
            }
            case 23: {
                DropDownList dropDownList = (DropDownList)this.target;
                dropDownList.pendingHoverRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 22: {
                RfidActivity rfidActivity0 = (RfidActivity)this.target;
                rfidActivity0.countryFlag.post(new RfidHintAnimator(this, 0));
                rfidActivity0.chipIcon.post(new RfidHintAnimator(this, 1));
                rfidActivity0.hideAnimatorSet.addListener(new AnimationCallbackListener(this, 1));
                return;
            }
            case 21: {
                DocumentReaderController.getInstance().logger.logInfo("setImagesAndAnimate starts");
                MdlReadActivity mdlReadActivity0 = (MdlReadActivity)this.target;
                mdlReadActivity0.secondaryImageView.post(new ReaderTaskRunnable(this, 6));
                mdlReadActivity0.animatorSet.addListener(new AnimationCallbackListener(this, 0));
                return;
            }
            case 20: {
                ScanCropFragment scanCropFragment0 = (ScanCropFragment)this.target;
                scanCropFragment0.progressBar.setVisibility(8);
                // Proceeds only while the fragment still has a context and a bitmap.
                if(scanCropFragment0.getContext() != null && scanCropFragment0.bitmap != null) {
                    // The factors map view coordinates to bitmap pixels; for example, a 2000 px
                    // wide bitmap in a 1000 px wide view gives scaleX = 2.
                    scanCropFragment0.scaleX = ((float)scanCropFragment0.bitmap.getWidth()) / ((float)scanCropFragment0.imageView.getWidth());
                    scanCropFragment0.scaleY = ((float)scanCropFragment0.bitmap.getHeight()) / ((float)scanCropFragment0.imageView.getHeight());
                    try {
                        // Uses the first detected document position. A NullPointerException
                        // anywhere in that chain is logged and leaves hashMap null.
                        if(DocumentReaderController.getInstance().results.documentPositions.size() > 0) {
                            hashMap = scanCropFragment0.scaleCorners(((DocumentCorners)DocumentReaderController.getInstance().results.documentPositions.get(0)));
                        }
                    }
                    catch(NullPointerException nullPointerException0) {
                        DocumentReaderController.getInstance().logger.logInfoException(nullPointerException0);
                    }
                    scanCropFragment0.polygonView.getClass();
                    // Falls back to the whole bitmap when no four-corner set exists: keys 0 to 3
                    // are top-left, top-right, bottom-left and bottom-right.
                    if(hashMap == null || hashMap.size() != 4) {
                        Bitmap bitmap0 = scanCropFragment0.bitmap;
                        hashMap = new HashMap();
                        hashMap.put(0, new PointF(0.0f, 0.0f));
                        hashMap.put(1,new PointF(((float)bitmap0.getWidth()), 0.0f));
                        hashMap.put(2, new PointF(0.0f, ((float)bitmap0.getHeight())));
                        hashMap.put(3,new PointF(((float)bitmap0.getWidth()), ((float)bitmap0.getHeight())));
                    }
                    PolygonView polygonView = scanCropFragment0.polygonView;
                    float scaleX = scanCropFragment0.scaleX;
                    float scaleY = scanCropFragment0.scaleY;
                    polygonView.scaleX = scaleX;
                    polygonView.scaleY = scaleY;
                    polygonView.setPoints(hashMap);
                    scanCropFragment0.polygonView.setVisibility(0);
                    int v = (int)scanCropFragment0.getResources().getDimension(0x7F060058);
                    // The polygon view is the image view's size plus the dimension resource on
                    // each side; for example, a 600 x 800 view with a 20 px margin gives 640 x
                    // 840.
                    FrameLayout.LayoutParams frameLayout$LayoutParams0 = new FrameLayout.LayoutParams(scanCropFragment0.imageView.getWidth() + v * 2, scanCropFragment0.imageView.getHeight() + v * 2);
                    frameLayout$LayoutParams0.gravity = 0x11;
                    scanCropFragment0.polygonView.setLayoutParams(frameLayout$LayoutParams0);
                }
                return;
            }
            case 19: {
                CaptureActivity3 captureActivity30 = ((CaptureActivity3)((com.ralnevio.documentreader.api.FlashListener)this.target).activity);
                // Changes the overlay only while the activity is marked active.
                if(captureActivity30.active) {
                    captureActivity30.overlayFragment.setBleConnected(false);
                }
                return;
            }
            case 18: {
                BaseBleActivity baseBleActivity0 = (BaseBleActivity)this.target;
                // When the activity is not resumed, the request is kept in pendingBleCheck
                // instead. The dialog is created once and reused, and show is skipped while it is
                // already added or being removed, so it does not stack.
                if(baseBleActivity0.resumed) {
                    if(baseBleActivity0.permissionDialog == null) {
                        baseBleActivity0.permissionDialog = new BlePermissionDialog();
                    }
                    if(!baseBleActivity0.permissionDialog.isAdded() && !baseBleActivity0.permissionDialog.isRemoving()) {
                        baseBleActivity0.permissionDialog.show(baseBleActivity0.getSupportFragmentManager(), "");
                    }
                }
                else {
                    baseBleActivity0.pendingBleCheck = true;
                }
                return;
            }
            case 17: {
                Object object0;
                synchronized (((C_2)this.target).a) {
                    object0 = ((C_2)this.target).f;
                    ((C_2)this.target).f = C_2.k;
                }
                ((C_2)this.target).l(object0);
                return;
            }
            case 16: {
                AutoZoomController zoomController = (AutoZoomController)this.target;
                // All checks run under the controller's lock. A reset needs state 2, a controller
                // that is not released, and a zoom future that exists and is not cancelled. A zoom
                // above 1 then returns to 1 once elapsedMillis reaches resetThreshold.
                synchronized (zoomController.lock) {
                    if(zoomController.state == 2 && !zoomController.released.get()) {
                        Future future0 = zoomController.zoomFuture;
                        if(future0 == null || future0.isCancelled()) {
                            return;
                        }
                        if(zoomController.zoomRatio > 1.0f) {
                            if(zoomController.elapsedMillis() >= zoomController.config.resetThreshold) {
                                AutoZoomController.LOG.info("Reset zoom = 1");
                                zoomController.setZoom(1.0f, EventType.SCANNER_AUTO_ZOOM_AUTO_RESET, null);
                            }
                        }
                    }
                }
                return;
            }
            case 15: {
                FrameData frame;
                VideoRecorder videoRecorder0 = (VideoRecorder)this.target;
                // Encodes frames until state becomes 2. Each poll waits up to 200 ms, and an
                // interrupt during the wait counts as an empty poll.
                while(videoRecorder0.state != 2) {
                    Logger2.debug("Poll new frame for encoder, isFixedVideoSize: false");
                    try {
                        frame = videoRecorder0.frameQueue.poll(200L, TimeUnit.MILLISECONDS);
                        Logger2.debug("New frame has polled for encoder");
                    }
                    catch(InterruptedException interruptedException0) {
                        Logger2.exception(interruptedException0);
                        Logger2.debug("No next frames for encoder");
                        frame = null;
                    }
                    if(frame != null) {
                        // A frame resets the count of empty polls.
                        videoRecorder0.pendingWrites = 0;
                        Logger2.debug("come new frame to store video");
                        try {
                            videoRecorder0.encodeFrame(frame);
                        }
                        catch(OutOfMemoryError outOfMemoryError0) {
                            videoRecorder0.state = 2;
                            Logger2.error(outOfMemoryError0.getMessage());
                        }
                        catch(Exception exception0) {
                            Logger2.error(exception0.getMessage());
                        }
                        // State 3 with an empty queue means the last frame has been written, so
                        // the loop ends.
                        if(videoRecorder0.state == 3 && videoRecorder0.frameQueue.isEmpty()) {
                            Logger2.debug("Last frame added");
                        }
                        else if(videoRecorder0.state != 2) {
                            continue;
                        }
                    }
                    else {
                        // The count is compared before it is incremented, so six empty polls in a
                        // row (about 1.2 s) are ignored. From the seventh on, the loop ends if
                        // state is 3 and the queue is empty, and keeps polling otherwise.
                        if(videoRecorder0.pendingWrites++ <= 5) {
                            continue;
                        }
                        Logger2.debug("Empty frame get, attempt: " + videoRecorder0.pendingWrites);
                        if(videoRecorder0.state != 3 || !videoRecorder0.frameQueue.isEmpty()) {
                            continue;
                        }
                        Logger2.debug("Buffer is empty. Last frame added");
                    }
                    break;
                }
                Logger2.debug("add Frame finished");
                // Finalising runs only when finished is set. Remaining encoder output is drained,
                // and the codec and muxer are stopped and released only if at least one frame was
                // counted.
                if(videoRecorder0.finished) {
                    try {
                        videoRecorder0.drainEncoder();
                        int frameCount = videoRecorder0.pendingFrames;
                        if(frameCount > 0) {
                            Logger2.debug("Total frame count = " + frameCount);
                            MediaCodec codec = videoRecorder0.encoder;
                            if(codec != null) {
                                codec.stop();
                                videoRecorder0.encoder.release();
                                videoRecorder0.encoder = null;
                                Logger2.debug("Release video codec");
                            }
                            MediaMuxer muxer = videoRecorder0.muxer;
                            if(muxer != null) {
                                muxer.stop();
                                videoRecorder0.muxer.release();
                                videoRecorder0.muxer = null;
                                Logger2.debug("Release media muxer");
                            }
                        }
                        else {
                            Logger2.debug("ot added any frame");
                        }
                        videoRecorder0.finished = false;
                        videoRecorder0.trackIndex = 0;
                    }
                    catch(Exception exception1) {
                        Logger2.exception(exception1);
                    }
                }
                // The result posted to the handler is 2 when encoding was stopped and 4 when it
                // ran to the end, while the recorder itself is always left in state 4.
                int finalState = videoRecorder0.state != 2 ? 4 : 2;
                videoRecorder0.state = 4;
                videoRecorder0.handler.post(new FrameReaderTask(videoRecorder0, finalState));
                Logger2.debug("Encode video finished, ms: " + (System.currentTimeMillis() - videoRecorder0.startTimeMs) + " frames: " + videoRecorder0.pendingFrames);
                // The temporary frames are no longer needed once the video is written.
                FileUtils.deleteDirectory(videoRecorder0.tempDir);
                return;
            }
            case 14: {
                PendingCall pendingCall = (PendingCall)this.target;
                CameraPreviewBase preview = (CameraPreviewBase)pendingCall.receiver;
                preview.captureRequested = false;
                preview.startCapture(((CaptureCallbacks)pendingCall.argument));
                return;
            }
            case 13: {
                ((CaptureCallbacks)this.target).showProcessingMessage();
                return;
            }
            case 12: {
                Camera2Fragment camera2Fragment0 = (Camera2Fragment)this.target;
                camera2Fragment0.retryCount = camera2Fragment0.textureView.getMeasuredHeight();
                camera2Fragment0.frameCounter = camera2Fragment0.textureView.getMeasuredWidth();
                return;
            }
            case 11: {
                ((FragmentManager)this.target).executePendingTransactions();
                return;
            }
            case 10: {
                BaseFragment baseFragment1 = (BaseFragment)this.target;
                if(baseFragment1.state != null) {
                    baseFragment1.ensureState().getClass();
                }
                return;
            }
            case 9: {
                MeteringArea meteringArea0 = (MeteringArea)this.target;
                meteringArea0.dismissListener.onDismiss(meteringArea0.dialog);
                return;
            }
            case 8: {
                PendingRequest pendingRequest = (PendingRequest)this.target;
                pendingRequest.listener = null;
                pendingRequest.request = null;
                return;
            }
            case 7: {
                ((Future)this.target).cancel(true);
                return;
            }
            case 6: {
                try {
                    this.drainQueue();
                    return;
                }
                catch(Error error0) {
                    // An Error escaping drainQueue would leave the executor RUNNING, so every
                    // later drain would return at once; resetting to IDLE under the queue lock
                    // before rethrowing prevents that.
                    synchronized (((SequentialExecutor)this.target).queue) {
                        ((SequentialExecutor)this.target).state = WorkerState.IDLE;
                    }
                    throw error0;
                }
            }
            case 5: {
                DelayedTask delayedTask = (DelayedTask)this.target;
                // getAndSet(null) lets only a run that finds a pending value remove the task's
                // callbacks from the handler.
                if(((ScheduledTask)delayedTask.task).pending.getAndSet(null) != null) {
                    ((Handler)delayedTask.handler).removeCallbacks(((ScheduledTask)delayedTask.task));
                }
                return;
            }
            case 4: {
                throw null;
            }
            case 3: {
                ((ConnectionHandler)this.target).listener.onReportServiceBinding(new ConnectionResult(4));
                return;
            }
            case 2: {
                Api.Client apiClient = ((ApiConnection)((SignOutCallback)this.target).connection).client;
                // The disconnect message names the concrete client class.
                apiClient.disconnect(apiClient.getClass().getName() + " disconnecting because it was signed out.");
                return;
            }
            case 1: {
                ((ApiConnection)this.target).connect();
                return;
            }
            case 0: {
                AutoScrollTouchListener autoScrollTouchListener0 = (AutoScrollTouchListener)this.target;
                // Auto-scroll step. It does nothing once active is false, which is how
                // updateScroller cancels a step that has not started yet.
                if(autoScrollTouchListener0.active) {
                    boolean z = autoScrollTouchListener0.needsStart;
                    AuthParams scroller = autoScrollTouchListener0.scroller;
                    // The first step after onTouch scheduled this run sets the clock origin, so
                    // that deltaTime is nonzero before any step takes a delta.
                    if(z) {
                        autoScrollTouchListener0.needsStart = false;
                        long v2 = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.startTime = v2;
                        scroller.deltaTime = v2;
                        scroller.stopValue = 0.5f;
                    }
                    // Keeps stepping while the finger is still down (stopTime is -1), or until
                    // effectiveRampDown milliseconds after release; past that point active is
                    // cleared and the chain ends.
                    if(scroller.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + (((long)scroller.effectiveRampDown))) {
                        if(autoScrollTouchListener0.canScrollInDirection()) {
                            // One cancel event per gesture tells the list to drop its own handling
                            // of the current press once auto-scrolling takes over.
                            if(autoScrollTouchListener0.sendCancel) {
                                autoScrollTouchListener0.sendCancel = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                MotionEvent motionEvent0 = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                                autoScrollTouchListener0.listView.onTouchEvent(motionEvent0);
                                motionEvent0.recycle();
                            }
                            if(scroller.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long v3 = AnimationUtils.currentAnimationTimeMillis();
                            float f1 = scroller.valueAt(v3);
                            long elapsed = v3 - scroller.deltaTime;
                            scroller.deltaTime = v3;
                            // The distance is elapsed ms times (4v - 4v²) times the vertical
                            // velocity, where v is the ramp value; the factor is 1 at v = 0.5 and
                            // 0 at v = 0 or 1. Example: 16 ms with v = 0.5 and velocity -0.63
                            // gives -10.08, which truncates to -10 px. The horizontal velocity is
                            // not used.
                            autoScrollTouchListener0.scrollableList.scrollListBy(((int)(elapsed * (f1 * 4.0f + -4.0f * f1 * f1) * scroller.targetVelocityY)));
                            // Reposts for the next animation frame; the chain ends when a step
                            // finds active false or clears it.
                            autoScrollTouchListener0.listView.postOnAnimation(this);
                            return;
                        }
                        autoScrollTouchListener0.active = false;
                        return;
                    }
                    autoScrollTouchListener0.active = false;
                }
                return;
            }
        }
    }
}
