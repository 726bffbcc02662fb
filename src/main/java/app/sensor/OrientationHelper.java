package app.sensor;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ralnevio.documentreader.api.CaptureActivity3;

/** Hands the device's orientation angle from the sensor to the scanner screen. */
public final class OrientationHelper extends OrientationEventListener {
    private final CaptureActivity3 activity;

    public OrientationHelper(Context context, CaptureActivity3 activity, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int angle) {
        activity.onDeviceOrientationChanged(angle);
    }
}
