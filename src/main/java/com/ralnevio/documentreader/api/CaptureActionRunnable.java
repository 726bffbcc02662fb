/*
 * Runs one of many small UI and camera actions against a capture activity, chosen by an integer id
 * fixed at construction, so each action can be posted to a view or handler as a Runnable. Most
 * branches set flags on the activity or its shared scan state, update the overlay or camera
 * fragment, or forward to activity methods. The frame-processing branch sends the current frame to
 * the controller either as a decoded bitmap or as raw bytes. Access to the animation pause flag,
 * the multi-page list and the overlay fragment reference happens under the activity's shared frame
 * lock in the branches that touch them.
 */
package com.ralnevio.documentreader.api;

import androidx.fragment.app.FragmentTransaction;

import model.ScenarioParams;
import session.FrameSize;
import session.ProcessingSession;
import app.util.CameraHelper;
import app.util.DocReaderUiStyles;
import app.util.RequestGuard;
import app.util.ResourceFlags;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;


public final class CaptureActionRunnable implements Runnable {

    /**
     * Selects the branch of run(). Ids with no case of their own, such as the 22 posted by case 1,
     * fall through to the default branch, which rebuilds the overlay fragment.
     */
    public final int taskId;
    public final CaptureActivity3 activity;

    public CaptureActionRunnable(CaptureActivity3 activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Acts only while no white reference frame is held. It asks the scan loop for one
                // and resets the target ISO and exposure time to zero.
                if (this.activity.scanState.whiteFrame == null) {
                    this.activity.scanState.whiteFrameNeeded = true;
                    this.activity.scanState.targetIso = 0;
                    this.activity.scanState.targetExposureTime = 0;
                    return;
                }
                return;
            case 1:
                this.activity.active = false;
                // Posting instead of running inline defers the overlay rebuild (default branch, id
                // 22) until a later turn of the root layout's message loop.
                this.activity.rootLayout.post(new CaptureActionRunnable(this.activity, 22));
                return;
            case 2:
                // The null check lets this branch run when no camera fragment exists. The guidance
                // text is redrawn either way.
                if (this.activity.cameraFragment != null) {
                    this.activity.cameraFragment.releaseCamera();
                }
                this.activity.overlayFragment.showGuidanceText(
                        DocReaderUiStyles.getBorderColor(this.activity, this.activity.newUi),
                        this.activity.frameType,
                        false);
                return;
            case 3:
                // The pause flag is cleared under the same shared frame lock that guards the page
                // list and the overlay reference.
                synchronized (CaptureActivity3.FRAME_LOCK) {
                    this.activity.animationPause = false;
                }
                this.activity.overlayFragment.showGuidanceText(
                        DocReaderUiStyles.getBorderColor(this.activity, this.activity.newUi),
                        this.activity.frameType,
                        false);
                return;
            case 4:
                this.activity.cameraFragment.releaseFocusState();
                return;
            case 5:
                // Torch mode 1 recorded here is what case 7 checks to turn the torch off again
                // after sending a bitmap frame.
                this.activity.cameraFragment.setTorch(true);
                this.activity.scanState.torchMode = 1;
                this.activity.scanState.uvFrameAllowed = true;
                return;
            case 6:
                // Replaces the root layout's sizing rule with its current laid-out pixel height.
                // For example, a layout that is 1920 px high gets a fixed height of 1920, so later
                // content changes no longer resize it.
                int height = this.activity.rootLayout.getHeight();
                ViewGroup.LayoutParams layoutParams = this.activity.rootLayout.getLayoutParams();
                layoutParams.height = height;
                this.activity.rootLayout.setLayoutParams(layoutParams);
                return;
            case 7:
                ScanState scanState = this.activity.scanState;
                FrameSize data =
                        scanState.processingFrame.params;
                // Updates the shared frame params in place with the current rotation before either
                // processing path reads them.
                data.rotation = this.activity.getFrameRotation();
                ScenarioParams scenario =
                        DocumentReaderController.getInstance().processParams;
                // The conversion result is stored in the controller's shared scenario params as
                // document types, so any later processing that reads those params sees it.
                scenario.documentTypes = this.activity.convertFrame(
                        scanState.processingFrame.buffer,
                        data.width,
                        data.height,
                        data.type,
                        scanState.processingFrame.rotation);
                // A bitmap source of 1 takes the bitmap path. Any other value sends the raw buffer
                // through a backend database task.
                if (data.bitmapSource == 1) {
                    // Decode the frame into a bitmap before processing it
                    Bitmap bitmap = CameraHelper.nv21ToBitmap(
                            scanState.processingFrame.buffer.array(),
                            this.activity.cameraFragment.getFrameWidth(),
                            this.activity.cameraFragment.getFrameHeight());

                    // If decoding returns null, the frame is skipped with no callback and no log.
                    if (bitmap != null) {
                        DocumentReaderController controller = DocumentReaderController.getInstance();
                        ScenarioParams scenario2 = DocumentReaderController.getInstance().processParams;
                        CaptureCallbacks captureListener = new CaptureCallbacks(this.activity, 5);
                        controller.getClass();
                        boolean isFrameDataValid = RequestGuard.checkInitAndInput(
                                captureListener, false, null, bitmap, data);

                        // Processing and the torch switch-off happen only when the guard returns
                        // true.
                        if (isFrameDataValid) {
                            ProcessingSession session = new ProcessingSession(data, scenario2);
                            controller.engine.sendImage(
                                    12101, bitmap, session, captureListener);

                            // The torch is switched off after the frame is sent, but torchMode
                            // stays at 1.
                            if (scanState.torchMode == 1) {
                                this.activity.cameraFragment.setTorch(false);
                            }
                        }
                    }
                } else {
                    // Packs the bytes and params into one array, so the guard validates the same
                    // array whose first element becomes the task's input.
                    Object[] objArr = {scanState.processingFrame.buffer.array(), data};
                    DocumentReaderController.getInstance().logger.logInfo("{\"currentImageParams\":" + data.toJson() + "}");
                    DocumentReaderController controller = DocumentReaderController.getInstance();
                    CaptureCallbacks captureListener2 = new CaptureCallbacks(this.activity, 7);
                    controller.getClass();
                    boolean isCaptureDataValid = RequestGuard.checkInitAndInput(
                            captureListener2, false, null, objArr);

                    if (isCaptureDataValid) {
                        controller.checkStartBackendProcessing(
                                new DatabaseTask(controller, (byte[]) objArr[0], data, captureListener2, 1),
                                captureListener2,
                                false);
                    }
                }
                return;
            case 8:
                this.activity.scanState.paused = false;
                return;
            case 9:
                this.activity.scanState.paused = false;
                return;
            case 10:
                // Records the panel start position only once (while it is still null) and only
                // when the preview does not fit. The flag check picks the container's Y coordinate
                // when the flag is disabled, otherwise its X.
                if (this.activity.panelStartPosition == null && !this.activity.cameraFragment.previewFits) {
                    this.activity.panelStartPosition = ResourceFlags.isBooleanFlagDisabled(
                            this.activity)
                            ? this.activity.cameraContainer.getY()
                            : this.activity.cameraContainer.getX();
                    return;
                }
                return;
            case 11:
                this.activity.cameraContainer.setVisibility(View.VISIBLE);
                this.activity.backgroundView.setForeground(null);
                return;
            case 12:
                this.activity.livenessStarted = false;
                return;
            case 13:
                this.activity.scanState.paused = false;
                return;
            case 14:
                this.activity.onCloseRequested();
                return;
            case 15:
                // Stops capture and puts the overlay into a loading state before the result
                // callback is notified with code 7 and no payload.
                this.activity.stopCapture();
                this.activity.overlayFragment.hideSkipButton();
                this.activity.overlayFragment.setLoadingVisible(true);
                this.activity.overlayFragment.setFlashButtonEnabled(true);
                DocumentReaderController.getInstance().notifyResultCallback(7, null);
                return;
            case 16:
                CaptureOverlayFragment captureOverlayFragment = this.activity.overlayFragment;
                // The overlay may not exist yet. The visibility flag is set only when the button
                // was actually shown.
                if (captureOverlayFragment != null) {
                    captureOverlayFragment.setCaptureButtonVisible(true);
                    this.activity.captureButtonVisible = true;
                    return;
                }
                return;
            case 17:
                this.activity.scanState.paused = false;
                return;
            case 18:
                this.activity.overlayFragment.setCaptureButtonEnabled(true);
                String statusText = DocumentReaderController.getInstance()
                        .getLocalizedString(this.activity, this.activity.fragment, R.string.status_scanning);
                this.activity.showHint(0, statusText, true);
                return;
            case 19:
                // With finalizing pending, the branch hides the loader and finalizes the page.
                // Otherwise it only stops capture.
                if (this.activity.finalizePending) {
                    this.activity.overlayFragment.setLoadingVisible(false);
                    this.activity.finalizePage();
                    return;
                } else {
                    this.activity.stopCapture();
                    return;
                }
            case 20:
                this.activity.onCloseRequested();
                return;
            case 21:
                synchronized (CaptureActivity3.FRAME_LOCK) {
                    // Pages are sent only when the list exists and is non-empty, and the send runs
                    // while the frame lock is still held.
                    if (this.activity.multiPageList != null && this.activity.multiPageList.size() > 0) {
                        this.activity.sendPortraits(this.activity.multiPageList);
                    }
                    return;
                }
            default:
                // The overlay type is chosen from newUi, and the reference is swapped under the
                // frame lock, so code synchronizing on the same lock sees the new fragment.
                synchronized (CaptureActivity3.FRAME_LOCK) {
                    if (this.activity.newUi) {
                        this.activity.overlayFragment = new CaptureFragment();
                    } else {
                        this.activity.overlayFragment = new CaptureOverlayFragment();
                    }
                }

                // Gives the new overlay the current and last orientation plus the root layout's
                // measured size and edges as arguments.
                Bundle arguments = new Bundle();
                arguments.putInt("Orientation", this.activity.orientation);
                arguments.putInt("LastOrientation", this.activity.lastOrientation);
                arguments.putInt("Width", this.activity.rootLayout.getMeasuredWidth());
                arguments.putInt("Height", this.activity.rootLayout.getMeasuredHeight());
                arguments.putInt("Top", this.activity.rootLayout.getTop());
                arguments.putInt("Bottom", this.activity.rootLayout.getBottom());
                arguments.putInt("Left", this.activity.rootLayout.getLeft());
                arguments.putInt("Right", this.activity.rootLayout.getRight());
                this.activity.overlayFragment.setArguments(arguments);

                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, this.activity.overlayFragment, null);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state was saved. The cost is that the change is lost if that saved state is
                // restored.
                transaction.commitAllowingStateLoss();
        }
    }
}
