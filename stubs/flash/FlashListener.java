package flash;

/** Stand-in for CameraX's ImageCapture.ScreenFlashListener (not served): told once the screen flash UI is applied. */
public interface FlashListener {
    void onCompleted();
}
