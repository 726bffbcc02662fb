/*
 * Runs one of two bitmap jobs for the capture activity. Id 0 handles a taken picture: it requires
 * the scan state to be ready for a frame, picks the capture-button scenario when one is set
 * (otherwise the regular one), hands the bitmap to the activity, and shuts down its scheduler. Any
 * other id encodes the bitmap into the multi-page list under the frame lock. It then sends the
 * pages once the list reaches the external device page limit.
 */
package com.ralnevio.documentreader.api;

import model.ReadRequest;
import app.util.BitmapEncoder;
import app.util.CaptureConfig;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ImageCaptureTask implements Runnable {

    public final int taskId;

    public final CaptureActivity3 activity;
    public final Bitmap bitmap;

    public ImageCaptureTask(CaptureActivity3 activity, Bitmap bitmap, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // While a recognition frame is still running, the picture is dropped rather than
                // queued, and only a log line records it.
                if (!this.activity.scanState.readyForFrame) {
                    DocumentReaderController.getInstance().logger.logInfo(
                            "Wait until recognition frame will finish");
                    return;
                }
                DocumentReaderController.getInstance().logger.logInfo(
                        "Started recognition bitmap from picture");

                String scenario = DocumentReaderController.getInstance().processParams.getScenario();
                DocumentReaderController.getInstance().logger.logInfo(
                        "Picture taken, scenario: " + scenario);

                if (DocumentReaderController.getInstance().processParams.captureButtonScenario != null) {
                    scenario = DocumentReaderController.getInstance().processParams.captureButtonScenario;
                    DocumentReaderController.getInstance().logger.logInfo(
                            "Updated capture scenario to:" + scenario);
                }
                this.activity.onPictureTaken(this.bitmap, scenario);
                // The scheduler is shut down only on this path, after the picture has been handed
                // over.
                this.activity.scheduler.shutdown();
                return;
            default:
                synchronized (CaptureActivity3.FRAME_LOCK) {
                    ArrayList list = this.activity.multiPageList;
                    ReadRequest request = CaptureConfig.sessionListener;
                    // The conditional yields request in both cases, so the encoder receives either
                    // the session listener or null.
                    list.add(BitmapEncoder.encode(this.bitmap, request == null ? null : request));
                }
                // The size check runs outside the lock. With a limit of 3, the third page added
                // triggers the send, and so does any later add while the list still holds at least
                // 3 entries.
                if (DocumentReaderController.getInstance().externalDeviceApi.pageLimit <= this.activity.multiPageList.size()) {
                    this.activity.sendPortraits(this.activity.multiPageList);
                }
        }
    }
}
