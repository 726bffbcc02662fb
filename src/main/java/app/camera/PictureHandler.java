package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

/**
 * Receives a legacy camera's JPEG picture: decodes it, hands the bitmap to the capture callback
 * and restarts the preview, which takePicture stops. Kind 0 is a requested capture, kind 1 a
 * picture-mode frame.
 */
public final class PictureHandler implements Camera.PictureCallback {
    public final CameraPreviewController owner;
    public final int kind;

    public PictureHandler(CameraPreviewController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (owner.captureCallback != null) {
            owner.captureCallback.onPictureTaken(bitmap);
        }
        owner.captureRequested = false;
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            owner.previewReady2 = true;
        }
    }
}
