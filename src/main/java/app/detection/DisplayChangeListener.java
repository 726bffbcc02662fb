package app.detection;

import android.hardware.display.DisplayManager;

import com.ralnevio.documentreader.api.CaptureActivity3;

/**
 * Follows the display's rotation when the scanner screen has no orientation sensor: each change
 * reaches the activity as the device angle that gives that rotation.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    private final CaptureActivity3 activity;
    public final int kind;

    public DisplayChangeListener(CaptureActivity3 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        activity.onDeviceOrientationChanged((360 - degrees) % 360);
    }
}
