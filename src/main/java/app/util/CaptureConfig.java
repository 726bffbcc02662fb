/*
 * Static helpers that decide capture behavior: the preview mode string, capture mode 1 or 2,
 * camera id, output size, zoom, and which light and reader features apply. They read the shared
 * DocumentReaderController instance's externalDeviceApi and processParams settings, plus device
 * checks from CameraHelper and Build.MODEL. Every method reads the live singleton on each call, so
 * nothing is cached and results follow the controller's current settings. isSupportedDevice and
 * shouldUseVideoPreview feed chooseCaptureMode, getCameraId and the feature checks. Two BLE
 * helpers inspect a connected reader's model number and hardware revision.
 */
package app.util;

import android.os.Build;

import app.liveness.ScanParams;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.DocumentReaderController;
import model.ReadRequest;
import model.ReaderConfig;

public abstract class CaptureConfig {
    /**
     * Static and shared by all callers; hasSessionListener reports whether it is set.
     */
    public static ReadRequest sessionListener;

    public static boolean
    isPreviewTorchEnabled() {
        return DocumentReaderController
                .getInstance().externalDeviceApi.p;
    }

    /**
     * When a mode is set, "none" wins if enabled is true and previewMode is false. It also wins if
     * a Capture or FullAuth mode has value equal to expected on a special or legacy device.
     * Otherwise "max" follows when enabled, which at that point means previewMode is true. Failing
     * both, the configured y value is used, defaulting to "id1", and an "id1" result with
     * scanParams present may become "document" or, when both tilts are zero, "max". Example: mode
     * "Capture", enabled true, previewMode true on an ordinary device gives "max".
     */
    public static String
    resolveMode(ScanParams scanParams, boolean enabled, int value, int expected, boolean previewMode) {
        if ((scanParams != null && scanParams.mode != null) && ((enabled && !previewMode)
                || ((scanParams.mode.equals("Capture")
                || scanParams.mode.equals("FullAuth")) && value == expected
                && (CameraHelper.isSpecialModel() || CameraHelper.isLegacyDevice())))) {
            return "none";
        } else if (scanParams != null && scanParams.mode != null && enabled) {
            return "max";
        } else {
            String resolveModeFromFmt = DocumentReaderController
                            .getInstance().externalDeviceApi.y != null
                    ? DocumentReaderController.getInstance().externalDeviceApi.y : "id1";

            if ("id1".equals(resolveModeFromFmt) && scanParams != null) {
                if (scanParams.supportsDocument && DocumentReaderController
                        .getInstance().externalDeviceApi.k) {
                    resolveModeFromFmt = "document";
                } else if (scanParams.tiltX == 0.0 && scanParams.tiltY == 0.0) {
                    resolveModeFromFmt = "max";
                }
            }

            switch (resolveModeFromFmt) {
                case "id1":
                case "max":
                case "none":
                case "document":
                    return resolveModeFromFmt;
                // Any other configured string, such as "auto", falls back to "id1".
                default:
                    return "id1";
            }
        }
    }

    /**
     * Returns 2 straight away when the frame exceeds 2560x1920 on a supported device. Outside
     * FullAuth, and outside Capture with video preview, it returns 2 only if externalDeviceApi.B
     * is 0 or 2 and the device is supported. In the FullAuth or Capture case, only special models
     * get 2. Example: 3840x2160 gives 2 on a supported device, but on an unsupported one it falls
     * through to the scenario checks.
     */
    public static int
    chooseCaptureMode(int width, int height) {
        if (width <= 2560 && height <= 1920 || !isSupportedDevice()) {
            if (!DocumentReaderController.getInstance().processParams.scenario.equals("FullAuth")
                    && (!DocumentReaderController.getInstance().processParams.scenario.equals("Capture")
                    || !shouldUseVideoPreview())) {
                return (DocumentReaderController
                        .getInstance().externalDeviceApi.B == 0 || DocumentReaderController
                        .getInstance().externalDeviceApi.B == 2) && isSupportedDevice() ? 2 : 1;
            } else if (CameraHelper.isSpecialModel()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Forces camera 0 for missing scanParams, FullAuth mode, or Capture with video preview on a
     * special model; otherwise it uses the activity intent's cameraID extra, or -1 when that extra
     * is absent.
     */
    public static int getCameraId(CaptureActivity3 captureActivity, ScanParams scanParams) {
        return scanParams == null || scanParams.mode.equals("FullAuth") ||
                (DocumentReaderController
                .getInstance().processParams.scenario.equals("Capture") && shouldUseVideoPreview() && CameraHelper.isSpecialModel())
                ? 0
                : captureActivity.getIntent().getIntExtra("cameraID", -1);
    }

    /**
     * Passes resultCount through only when it is between 0 and 4; anything else, such as -1 or 7,
     * yields 0.
     */
    public static int getStorageMode() {
        int resultCount = DocumentReaderController.getInstance().externalDeviceApi.resultCount;
        byte b = 0;

        if (resultCount >= 0 && resultCount <= 4) {
            b = (byte) resultCount;
        }

        return b;
    }

    /**
     * A non-null s takes precedence over the scan default and is unboxed to the int; resolveHeight
     * applies the same rule with r.
     */
    public static int resolveWidth(ScanParams scanParams) {
        return DocumentReaderController.getInstance().externalDeviceApi.s != null ?
                DocumentReaderController
                        .getInstance().externalDeviceApi.s : scanParams.defaultWidth;
    }

    public static int resolveHeight(ScanParams scanParams) {
        return DocumentReaderController.getInstance().externalDeviceApi.r != null ?
                DocumentReaderController
                        .getInstance().externalDeviceApi.r : scanParams.defaultHeight;
    }

    /**
     * Only count 0 in the FullAuth scenario on a legacy device gets the fixed 1.3 zoom; every
     * other case uses zoomLevel.
     */
    public static float getZoomRatio(int count) {
        if (CameraHelper.isLegacyDevice() && DocumentReaderController
                .getInstance().processParams.scenario.equals("FullAuth") && 0 == count) {
            return 1.3f;
        }

        return DocumentReaderController.getInstance().externalDeviceApi.zoomLevel;
    }

    /**
     * Returns false when the client is null, disconnected or reports no model number.
     */
    public static boolean
    isModel1120Reader(BLEWrapper bleWrapperClient) {
        if (bleWrapperClient != null && bleWrapperClient.isConnected()) {
            String str = bleWrapperClient.getModelNumber();

            return str == null ? false : str.contains("1120");
        }

        return false;
    }

    /**
     * Returns false for a null or disconnected client, or for a connected 1110 reader whose parsed
     * hardware revision is below 10. Any other connected model returns true, and an unparseable
     * revision is logged and also treated as true. Examples: revision "9" gives false, "12" gives
     * true, and "B2" is logged and gives true.
     */
    public static boolean
    isModel1110Reader(BLEWrapper bleWrapperClient) {
        if (bleWrapperClient != null && bleWrapperClient.isConnected()) {
            String str = bleWrapperClient.getModelNumber();

            if (str != null && str.contains("1110")) {
                try {
                    int i = Integer.parseInt(bleWrapperClient.getHardwareRevision());

                    return i >= 10;
                } catch (NumberFormatException e) {
                    DocumentReaderController.getInstance().logger
                            .logError("Cannot parse hardware revision: " + e
                                                .getMessage());

                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean hasSessionListener() {
        return sessionListener != null;
    }

    /**
     * All three conditions must hold: externalDeviceApi.a is true, the scenario is not Capture,
     * and q is not 2.
     */
    public static boolean isFullAuthAllowed() {
        return DocumentReaderController
                .getInstance().externalDeviceApi.a && !DocumentReaderController
                .getInstance().processParams.scenario.equals("Capture")
                && DocumentReaderController
                .getInstance().externalDeviceApi.q != 2;
    }

    public static boolean isDocumentDetectionEnabled() {
        return DocumentReaderController
                .getInstance().externalDeviceApi.d;
    }

    /**
     * A model listed in externalDeviceApi.C is unsupported, and a null list counts as listing
     * nothing. Unlisted models are then checked against the built-in names by exact match, so
     * "SM-G930F" is not caught by the "SM-G930" case.
     */
    public static boolean
    isSupportedDevice() {
        boolean notListed = DocumentReaderController.getInstance().externalDeviceApi.C != null
                ? !DocumentReaderController.getInstance().externalDeviceApi.C
                .contains(Build.MODEL) : true;

        if (notListed) {
            String strInd = Build.MODEL;

            if (strInd != null) {
                switch (strInd) {
                    case "SM-G920":
                    case "SM-G925":
                    case "SM-G930":
                    case "SM-G935":
                    case "SM-G950":
                    case "SM-G955":
                    case "SM-G960":
                    case "SM-G965":
                    case "SM-N930":
                    case "SM-G891A":
                    case "SM-G900A":
                    case "LG-V495":
                        return false;
                    default:
                        break;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * True when externalDeviceApi.k is set or the device is legacy; chooseCaptureMode, getCameraId
     * and isExtendedModeEnabled all depend on it.
     */
    public static boolean shouldUseVideoPreview() {
        return DocumentReaderController
                .getInstance().externalDeviceApi.k || CameraHelper.isLegacyDevice();
    }

    public static boolean isVideoRecordingEnabled() {
        return DocumentReaderController.getInstance().externalDeviceApi.recordScanningProcess;
    }

    public static boolean isLocateMode() {
        return DocumentReaderController.getInstance().externalDeviceApi.locateMode;
    }

    public static int getOrientationLock() {
        return DocumentReaderController.getInstance().externalDeviceApi.orientationLock;
    }

    public static boolean isFlashButtonEnabled() {
        return DocumentReaderController.getInstance().externalDeviceApi.showTorchButton;
    }

    /** The white and UV lights come from a BLE reader, or from the device's own LEDs on isChameleon devices. */
    public static boolean isExternalLightSupported() {
        return ReaderConfig.isRegulaBleAvailable() || CameraHelper.isChameleon();
    }

    /**
     * Requires a BLE reader reported by ReaderConfig, video preview, and a device that is not
     * legacy.
     */
    public static boolean
    isExtendedModeEnabled() {
        return ReaderConfig.isRegulaBleAvailable() && shouldUseVideoPreview() && !CameraHelper.isLegacyDevice();
    }
}
