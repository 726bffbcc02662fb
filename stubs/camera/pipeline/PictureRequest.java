package camera.pipeline;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's TakePictureRequest (not served): the executor its callbacks run on and
 * the app's callback for the picture.
 */
public abstract class PictureRequest {
    public final Executor executor;
    public support.CallbackHolder callback;

    protected PictureRequest(Executor executor) {
        this.executor = executor;
    }

    /** Hands result to the app's callback: 0 the captured image, 1 the postview bitmap. */
    public abstract void deliver(Object result, int kind);
}
