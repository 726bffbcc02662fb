package capture;

import flash.FlashListener;

/** Stand-in for CameraX camera2's ScreenFlashTask (not served): the app's screen flash it applies before capture. */
public final class ScreenFlashStep extends session.FlashControl {
    /** CameraX's ImageCapture.ScreenFlash: applies the flash UI until the deadline, then tells the listener. */
    public interface ScreenFlash {
        void apply(long deadlineMillis, FlashListener listener);
    }

    public final ScreenFlash screenFlash;

    public ScreenFlashStep(ScreenFlash screenFlash) {
        this.screenFlash = screenFlash;
    }
}
