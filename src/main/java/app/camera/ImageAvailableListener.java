/*
 * Receives images from an ImageReader and uses the fragment's firstFrame flag to keep at most one
 * frame in processing. The flag is cleared when an image is accepted and set again by whichever
 * later step ends the work. Each accepted image is copied into a CameraFrame, closed, and posted
 * to the frame handler as a FrameConvertTask.
 */
package app.camera;

import app.tasks.ActionTask;
import app.support.CameraFrame;
import logging.Logger2;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final Camera2Fragment camera;

    public ImageAvailableListener(Camera2Fragment camera) {
        this.camera = camera;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        Logger2.log("Received new image");
        long timestamp = System.currentTimeMillis();
        Camera2Fragment cam = this.camera;
        long lastTimestamp = cam.lastTimestamp;
        Logger2.log("Performance: onImageAvailable duration between frame = " + (timestamp - lastTimestamp));
        cam.lastTimestamp = System.currentTimeMillis();
        Image image = reader.acquireNextImage();
        if (image == null) {
            Logger2.log("Image object is null");
            return;
        }
        CameraSettings settings = cam.settings;
        new Size(image.getWidth(), image.getHeight());
        settings.getClass();
        settings = cam.settings;
        image.getTimestamp();
        settings.getClass();
        // Images that arrive while a frame is busy are still closed, so the reader gets its buffer
        // back.
        if (!cam.firstFrame) {
            Logger2.log("onImageAvailable is busy, skip Image frame");
            image.close();
            return;
        }
        // previewConfigured makes this post happen only for the first accepted frame.
        if (!cam.previewConfigured) {
            cam.previewConfigured = true;
            cam.mainHandler.post(new ActionTask(this, 11));
        }
        cam.firstFrame = false;
        CameraFrame frame = null;
        try {
            frame = CameraFrame.fromImage(image);
        } catch (IllegalStateException e) {
            Logger2.logException(e);
        }
        // The image is closed before posting, so the later tasks work only from the CameraFrame.
        image.close();
        if (frame == null) {
            cam.firstFrame = true;
        } else {
            Logger2.log(String.format("Performance: Getting camera frame to Camera2Image object: %1$d ms",
                    System.currentTimeMillis() - timestamp));
            // focusState2 is sampled here, so a state change after this image arrived does not
            // alter how it is handled.
            int focus = cam.focusState2;
            Handler handler = cam.frameHandler;
            if (handler != null) {
                handler.post(new FrameConvertTask(this, frame, focus, timestamp, 0));
            } else {
                cam.firstFrame = true;
            }
        }
    }
}
