/*
 * Copies a ReaderConfig field by field from src into dst. Most fields are assigned directly, null
 * included. enableBarcode, timeoutSeconds, threshold and retryCount follow extra rules, so an
 * absent or non-positive source value leaves dst unchanged.
 */
package app.util;

import com.ralnevio.documentreader.api.DocumentReaderController;

import model.ReaderConfig;

/**
 * Copies reader configuration fields from one instance to another.
 */
public abstract class SettingsCopier {

    /**
     * dst is changed in place and src is only read; a null argument throws NullPointerException at
     * the first access.
     */
    public static void copyFrom(ReaderConfig dst, ReaderConfig src) {
        dst.enableNfc = src.enableNfc;
        dst.deviceName = src.deviceName;
        dst.licenseKey = src.licenseKey;
        dst.resultCount = src.resultCount;
        dst.enableSound = src.enableSound;
        dst.enableOcr = src.enableOcr;
        dst.enableLogging = src.enableLogging;
        dst.connectTimeoutMs = src.connectTimeoutMs;
        dst.readTimeoutMs = src.readTimeoutMs;
        dst.autoReconnect = src.autoReconnect;
        dst.keepAlive = src.keepAlive;
        dst.debugMode = src.debugMode;
        dst.autoConnect = src.autoConnect;
        dst.checkVersion = src.checkVersion;
        try {
            // enableBarcode becomes true only when the reflective class lookup succeeds, and a
            // false source always clears it.
            if (!src.enableBarcode) {
                dst.enableBarcode = false;
            } else {
                try {
                    Class.forName("com.ralnevio.btdevice.RegulaBleManager");
                    dst.enableBarcode = true;
                } catch (ClassNotFoundException exception) {
                    // This exception is caught by the outer catch and logged at info level.
                    // Copying continues and dst.enableBarcode keeps its previous value.
                    throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with Mobile Authenticator functionality in your project.");
                }
            }
        } catch (Exception exception2) {
            DocumentReaderController.getInstance().logger.logInfoException(exception2);
        }
        dst.enableVibration = src.enableVibration;
        dst.scanMode = src.scanMode;
        dst.useCache = src.useCache;
        Integer maxRetries = src.maxRetries;
        Integer minRetries = src.minRetries;
        // Unlike timeoutSeconds and threshold below, these two are copied as they are, so a null
        // in src clears dst.
        dst.maxRetries = maxRetries;
        dst.minRetries = minRetries;
        dst.enableCamera = src.enableCamera;
        dst.brightness = src.brightness;
        Integer timeoutSeconds = src.timeoutSeconds;
        // A null timeoutSeconds or threshold in src leaves the existing dst value in place.
        if (timeoutSeconds != null) {
            dst.timeoutSeconds = timeoutSeconds;
        }
        Double threshold = src.threshold;
        if (threshold != null) {
            dst.threshold = threshold;
        }
        dst.zoomLevel = src.zoomLevel;
        dst.sampleRate = src.sampleRate;
        dst.supportedTypes = src.supportedTypes;
        dst.enableRfid = src.enableRfid;
        dst.enableFaceMatch = src.enableFaceMatch;
        dst.enableGps = src.enableGps;
        int retryCount = src.retryCount;
        // Only positive counts are copied: src 3 sets dst to 3, while src 0 or -1 leaves dst's
        // value untouched.
        if (retryCount > 0) {
            dst.retryCount = retryCount;
        }
        // The remaining camera and UI fields are copied without conditions.
        dst.useFrontCamera = src.useFrontCamera;
        dst.scaleFactor = src.scaleFactor;
        dst.enableTorch = src.enableTorch;
        dst.captureButtonDelayEnabled = src.captureButtonDelayEnabled;
        dst.captureButtonTimeout = src.captureButtonTimeout;
        dst.documentFoundTimeout = src.documentFoundTimeout;
        dst.continuousSession = src.continuousSession;
        dst.displayMetadata = src.displayMetadata;
        dst.motionDetection = src.motionDetection;
        dst.pageLimit = src.pageLimit;
        dst.preventScreenRecording = src.preventScreenRecording;
        dst.showCameraSwitchButton = src.showCameraSwitchButton;
        dst.showChangeFrameButton = src.showChangeFrameButton;
        dst.showSkipNextPageButton = src.showSkipNextPageButton;
        dst.showTorchButton = src.showTorchButton;
        dst.showTorchButtonNewUi = src.showTorchButtonNewUi;
        dst.skipFocusingFrames = src.skipFocusingFrames;
        dst.zoomEnabled = src.zoomEnabled;
        dst.cameraResolutionWidth = src.cameraResolutionWidth;
        dst.cameraResolutionHeight = src.cameraResolutionHeight;
    }
}
