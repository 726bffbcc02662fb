package capture;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's Camera2CameraControlImpl (not served): the camera's characteristics, zoom, capture listeners and session updates. */
public class CaptureControl {
    public static final class ZoomControl {
        public Object impl;
    }

    public final CameraCharacteristics characteristics;
    public final ZoomControl zoomControl = new ZoomControl();
    public final List<CaptureListener> listeners = new ArrayList<>();
    private long sessionUpdateId;

    public CaptureControl(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public void addListener(CaptureListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CaptureListener listener) {
        listeners.remove(listener);
    }

    public long refreshSession() {
        return ++sessionUpdateId;
    }

    /** The AF mode the camera supports closest to the preferred one (off when it has no AF). */
    public int resolveAfMode(int preferred) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        for (int mode : modes) {
            if (mode == preferred) {
                return preferred;
            }
        }
        return 0;
    }
}
