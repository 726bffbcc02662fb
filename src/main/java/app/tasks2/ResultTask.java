/*
 * Carries one deferred action as a target object, an int value and an extra object, and performs
 * the action chosen by mode when run. The modes report reader completion to activities, adapters
 * and JSON callbacks, and play entry animations on two reading screens. Others add a full-window
 * background image, forward BSI results, and do camera work: starting a value-tagged capture
 * request, calling a request handler, and relaying capture-abort and device-error callbacks. run()
 * casts target and extra to whatever the mode expects. A caller must therefore pair each mode with
 * matching object types, or the cast throws ClassCastException.
 */
package app.tasks2;

import actions.ActionResult;
import app.config.binding.EventFactory;
import app.config.binding.ResultListener;
import bsi.BsiParams;
import bsi.DocResult;
import app.camera.CaptureCallbackHolder;
import camera.CameraLockState;
import camera.CaptureRequestBuilder;
import camera.CaptureRequestHandler;
import camera.CaptureResultListener;
import camera.DeviceCallbackHolder;
import control.CameraSession;
import errors.ErrorInfo;
import exceptions.CameraException;
import overlay.OverlayController;
import util.ResultFormat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.MdlReadActivity;
import com.ralnevio.documentreader.api.RfidActivity;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.InitAnimationListener;
import com.ralnevio.documentreader.api.ActionCompletionListener;

import java.io.Serializable;

import org.json.JSONObject;

public final class ResultTask implements Runnable {
    public final Object target;
    public final Object extra;
    /**
     * Depending on mode, this is a result or action code, a duration in ms, a drawable id, a
     * capture sequence id or a device error code.
     */
    public final int value;
    // Selects which deferred action run() performs
    public final int mode;

    /**
     * Differs from the next constructor only in where value sits among the arguments; both fill
     * the same fields.
     */
    public ResultTask(Object target, int value, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    public ResultTask(Object target, Object extra, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.value = value;
    }

    /**
     * Fixes mode 3, in which the result becomes a JSON success flag for the listener.
     */
    public ResultTask(int result, ResultListener listener, ErrorInfo error) {
        this.mode = 3;
        this.value = result;
        this.target = listener;
        this.extra = error;
    }

    /**
     * Each case returns right after its work. Any mode outside 0 to 12 falls through to the
     * camera-device error branch.
     */
    @Override
    public final void run() {
        int result;
        switch (this.mode) {
            case 0:
                ((DispatchRunnable) this.target).callback.onResult(this.value, (Serializable) this.extra);
                return;
            case 1:
                // Logs the action, then finishes the capture activity with that action and the
                // error held in extra.
                CaptureActivity3 captureActivity = (CaptureActivity3) this.target;
                DocumentReaderController.getInstance().logger.logInfo(
                        "Notify document reader completion with action: " + this.value);
                captureActivity.finishWithResult(this.value, (ErrorInfo) this.extra);
                return;
            case 2:
                ActionCompletionListener adapter = (ActionCompletionListener) this.target;
                // A null adapter drops the result without notice.
                if (adapter != null) {
                    adapter.onCompleted(this.value, (ErrorInfo) this.extra);
                    return;
                }
                return;
            case 3:
                result = this.value;
                DocumentReaderController.getInstance().logger.logInfo(
                        "Notify document reader completion with action: " + result);
                ResultListener listener = (ResultListener) this.target;
                ErrorInfo errorInfo = (ErrorInfo) this.extra;
                // Only 0 counts as success: value 0 gives true, while 1 or -1 give false.
                boolean r = result != 0? false : true;
                JSONObject json = EventFactory.toJson(r, errorInfo);
                listener.callback.invoke(json);
                return;
            case 4:
                MdlReadActivity mdlReadActivity = (MdlReadActivity)this.target;
                Runnable animationCallback = (Runnable)this.extra;
                // Example: an 800 px wide image gives offsetX 100 and startX 200. The image fades
                // in while sliding from 200 to 100 over value ms, then slides from 100 to about
                // -266.7.
                float offsetX = mdlReadActivity.secondaryImageView.getWidth() / 8.0f;
                float startX = offsetX * 2.0f;
                final PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, offsetX);
                final PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                final ObjectAnimator duration = ObjectAnimator.ofPropertyValuesHolder(mdlReadActivity.secondaryImageView, new PropertyValuesHolder[]{holder2, holder});
                duration.setDuration(this.value);
                // The second slide ends a third of the width left of the origin and lasts 800 ms,
                // after the delay chosen below.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mdlReadActivity.secondaryImageView, View.TRANSLATION_X, new float[]{offsetX, -mdlReadActivity.secondaryImageView.getWidth() / 3.0f});
                long startDelay;
                // The pause before the second slide is 100 ms while reading and 700 ms otherwise.
                if (mdlReadActivity.isReadingInProgress) {
                    startDelay = 100L;
                }
                else {
                    startDelay = 700L;
                }
                objectAnimator.setStartDelay(startDelay);
                objectAnimator.setDuration(800L);
                (mdlReadActivity.secondAnimatorSet = new AnimatorSet()).playSequentially(new Animator[] { duration, objectAnimator });
                // The listener gets the callback from extra and 0 as its last argument, where the
                // RFID branch passes 1.
                mdlReadActivity.secondAnimatorSet.addListener(new InitAnimationListener(mdlReadActivity, animationCallback, 0));
                mdlReadActivity.secondAnimatorSet.start();
                return;
            case 5:
                RfidActivity rfidActivity = (RfidActivity)this.target;
                // slideX is a quarter of the chip icon width and is used by both branches.
                final float slideX = rfidActivity.chipIcon.getWidth() / 4.0f;
                // In this branch no listener is attached, so the callback in extra is not
                // notified.
                if (rfidActivity.isReading) {
                    final ObjectAnimator animFrame = rfidActivity.createFadeSlideAnimator(0.0f, slideX);
                    animFrame.setDuration((long)this.value);
                    animFrame.start();
                }
                else {
                    // Only result type 2 raises the start offset, and the country check doubles it
                    // further.
                    result = ResultFormat.getResultType(DocumentReaderController.getInstance().results);
                    final float baseY = rfidActivity.chipIcon.getHeight() / 6.0f;
                    final String s = RfidActivity.getCountry();
                    float startY;
                    // Example with a 600 px tall icon: baseY is 100, so type 2 with USA starts at
                    // 200, type 2 elsewhere at 100, and any other type at 70. The null check
                    // guards equals.
                    if (s != null && result == 2 && s.equals("USA")) {
                        startY = baseY * 2.0f;
                    }
                    else if (result == 2) {
                        startY = baseY;
                    }
                    else {
                        startY = baseY * 0.7f;
                    }
                    final ObjectAnimator animFrame2 = rfidActivity.createFadeSlideAnimator(startY, slideX);
                    animFrame2.setDuration((long)this.value);
                    // After the fade-slide, the icon moves back from startY to 0, starting after
                    // 700 ms and lasting 800 ms.
                    final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(rfidActivity.chipIcon, View.TRANSLATION_Y, new float[]{startY, 0.0f});
                    objectAnimator2.setStartDelay(700L);
                    objectAnimator2.setDuration(800L);
                    final AnimatorSet set = new AnimatorSet();
                    set.playSequentially(new Animator[] { animFrame2, objectAnimator2 });
                    // Only this branch hands the callback on, through InitAnimationListener with 1
                    // as its last argument.
                    set.addListener(new InitAnimationListener(rfidActivity, (Runnable)this.extra, 1));
                    set.start();
                }
                return;
            case 6:
                RfidActivity finishedActivity = (RfidActivity) this.target;
                ErrorInfo finishError = (ErrorInfo) this.extra;
                DocumentReaderController.getInstance().logger.logInfo("Processing finished: finished with " + this.value
                        + " action, exception: " + finishError);
                DocumentReaderController.getInstance().finishWithResult(finishedActivity, this.value, finishError);
                // The callback is cleared only after finishWithResult has received the result.
                finishedActivity.callback = null;
                return;
            case 7:
                Activity activity = (Activity)this.target;
                // value is a drawable resource id; the image fills the
                // window, center-cropped.
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(this.value);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // If the decor view is not a ViewGroup, the image is not shown but is still
                // recorded on the controller below.
                View decorView = activity.getWindow().getDecorView();
                ViewGroup viewGroup;
                if (decorView instanceof ViewGroup) {
                    viewGroup = (ViewGroup)decorView;
                }
                else {
                    viewGroup = null;
                }
                if (viewGroup != null) {
                    viewGroup.addView(imageView);
                }
                ((OverlayController)this.extra).backgroundView = imageView;
                return;
            case 8:
                ((BsiParams) this.target).onActionResult(
                        this.value,
                        (ActionResult) this.extra);
                return;
            case 9:
                ((BsiParams) this.target).onDocumentResult(
                        this.value,
                        (DocResult) this.extra);
                return;
            case 10:
                CameraSession session = (CameraSession) this.target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.extra;
                // An inactive session fails the future at once and leaves the builder untouched.
                if (!session.active) {
                    // Inactive camera: reset the pending count and fail the request
                    CameraLockState lockState = (CameraLockState) session.lockState;
                    // pendingCount is written while holding lockState.lock.
                    synchronized (lockState.lock) {
                        lockState.pendingCount = 0;
                    }
                    completer.setException(new CameraException("Camera is not active."));
                    return;
                }
                // prepare() runs before the state checks, so it has already run even if a check
                // then throws.
                session.prepare();
                // checkState throws IllegalStateException while an earlier request's completer or
                // listener is still recorded, so a second request cannot start over a running one.
                Preconditions.checkState(session.completer == null,
                        "mRunningCompleter should be null when starting set a new exposure compensation value");
                Preconditions.checkState(session.resultListener == null,
                        "mRunningCaptureResultListener should be null when starting set a new exposure compensation value");
                // The listener holds value and the completer. Both are stored on the session
                // before submit, so the checks above see them on the next call.
                CaptureResultListener listener2 = new CaptureResultListener(this.value, completer);
                session.resultListener = listener2;
                session.completer = completer;
                CaptureRequestBuilder builder2 = (CaptureRequestBuilder) session.builder;
                builder2.addListener(listener2);
                builder2.submit();
                return;
            case 11:
                ((CaptureRequestHandler) this.target).handle(this.value, (CallbackToFutureAdapter.Completer) this.extra);
                return;
            // value is the capture sequence id passed to onCaptureSequenceAborted, together with
            // the session held in extra.
            case 12:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.target).callback)
                        .onCaptureSequenceAborted(
                                (CameraCaptureSession) this.extra,
                                this.value);
                return;
            // Reached by any mode not matched above, such as 13 or a negative one. value is passed
            // to the device state callback as the error code.
            default:
                ((CameraDevice.StateCallback) ((DeviceCallbackHolder) this.target).callback)
                        .onError(
                                (CameraDevice) this.extra,
                                this.value);
        }
    }
}
