package scanning;

import android.graphics.Bitmap;

import model.ReadRequest;

/**
 * What a scanner screen is started with (DocumentReaderController.startCameraProcessing): the
 * scenario, the camera id (-1 for the default), an online processing config and the portraits
 * for face matching.
 */
public final class ScanRequest {
    public final String scenario;
    public final int cameraId;
    public final ReadRequest readRequest;
    public final Bitmap livePortrait;
    public final Bitmap extPortrait;

    public ScanRequest(String scenario, int cameraId, ReadRequest readRequest, Bitmap livePortrait, Bitmap extPortrait) {
        this.scenario = scenario;
        this.cameraId = cameraId;
        this.readRequest = readRequest;
        this.livePortrait = livePortrait;
        this.extPortrait = extPortrait;
    }
}
