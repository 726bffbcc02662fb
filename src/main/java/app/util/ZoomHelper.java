package app.util;

import app.camera.CameraPreviewBase;

import java.util.List;

/**
 * Zoom factor to zoom level: the index of the first zoom ratio (percent, 100 = no zoom) from
 * start on that reaches the factor, or the last index.
 */
public final class ZoomHelper {
    private ZoomHelper() {
    }

    public static int toZoomIndex(CameraPreviewBase preview, float factor, int start) {
        List ratios = preview.zoomRatios;
        if (ratios == null || ratios.isEmpty()) {
            return 0;
        }
        int percent = Math.round(factor * 100.0F);
        for (int index = start; index < ratios.size(); index++) {
            if (((Number) ratios.get(index)).intValue() >= percent) {
                return index;
            }
        }
        return ratios.size() - 1;
    }
}
