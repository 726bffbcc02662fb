package camera.pipeline;

import android.media.Image;

/**
 * Stand-in for CameraX's ProcessingNode.InputPacket (not served): a captured image with the
 * request it answers.
 */
public final class ImagePacket {
    /** The capture request's state; aborted once the request is cancelled. */
    public static final class Status {
        public volatile boolean aborted;
    }

    /** The request the image answers. */
    public static final class Request {
        public final Status status = new Status();
    }

    public final Request request;
    public final Image image;

    public ImagePacket(Request request, Image image) {
        this.request = request;
        this.image = image;
    }
}
