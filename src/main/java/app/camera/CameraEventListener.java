package app.camera;

/**
 * The screen that hosts a camera preview: it receives every preview frame as NV21 and hears
 * whether the camera opened.
 */
public interface CameraEventListener {
    void onFrame(byte[] nv21);

    void onCameraSwitched(boolean ready);
}
