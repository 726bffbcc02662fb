package model;

import java.util.ArrayList;

public final class ReaderConfig {
    public boolean enableCamera;
    public String deviceName;
    public boolean debugMode;
    public boolean autoConnect;
    public boolean autoReconnect;
    public Integer timeoutSeconds;
    public String licenseKey;
    public boolean enableGps;
    public boolean enableLogging;
    public boolean keepAlive;
    public boolean checkVersion;
    public boolean useCache;
    public long connectTimeoutMs;
    public long readTimeoutMs;
    public int scanMode;
    public boolean enableSound;
    public boolean enableTorch;
    public float brightness;
    public int sampleRate;
    public boolean enableFaceMatch;
    public Float scaleFactor;
    public ArrayList supportedTypes;
    public Double threshold;
    public Integer maxRetries;
    public Integer minRetries;
    public int retryCount;
    public float zoomLevel;
    public boolean useFrontCamera;
    public boolean enableRfid;
    public boolean enableBarcode;
    public boolean enableVibration;
    public boolean enableOcr;
    public boolean enableNfc;
    public int resultCount;
    /**
     * Camera settings read by the capture screen (CaptureConfig) under these short names:
     * a full-auth allowed, d document detection, k video preview, p preview torch,
     * v multipage processing; q, B capture modes; r/s frame height/width
     * (null: the scenario's default), y frame type ("id1", "max", "none", "document"),
     * C device models the high-resolution capture is refused on. The storage mode (0-4) is
     * resultCount, the zoom zoomLevel, the capture mode scanMode.
     */
    public boolean a, d, k, p, v;
    public int q, B;
    public Integer r, s;
    public String y;
    public java.util.List<String> C;
    // The scanner screen's camera settings (CaptureActivity3).
    public boolean captureButtonDelayEnabled;
    public long captureButtonTimeout;
    public long documentFoundTimeout;
    public boolean continuousSession;
    public boolean displayMetadata;
    public boolean motionDetection;
    public int pageLimit;
    public boolean preventScreenRecording;
    public boolean showCameraSwitchButton;
    public boolean showChangeFrameButton = true;
    public boolean showSkipNextPageButton = true;
    public boolean showTorchButton = true;
    public boolean showTorchButtonNewUi = true;
    public boolean skipFocusingFrames = true;
    public boolean zoomEnabled;
    public Integer cameraResolutionWidth;
    public Integer cameraResolutionHeight;
    /** Record the scan as video; scan in the "Locate" scenario first; a lock of 2 never allows orientation code 0. */
    public boolean recordScanningProcess;
    public boolean locateMode;
    public int orientationLock;

    /**
     * Fields not assigned here keep Java defaults: false, 0, or null for boxed fields such as
     * timeoutSeconds, scaleFactor and threshold.
     */
    public ReaderConfig() {
        this.deviceName = "Regula 0000";
        this.debugMode = false;
        this.autoConnect = true;
        this.autoReconnect = true;
        this.keepAlive = true;
        this.checkVersion = true;
        this.useCache = false;
        this.connectTimeoutMs = 5;
        this.readTimeoutMs = 10;
        this.scanMode = 0;
        this.brightness = 1.0f;
        this.sampleRate = 1;
        this.supportedTypes = new ArrayList();
        // Left null rather than 0, so callers must null-check before unboxing.
        this.maxRetries = null;
        this.minRetries = null;
        this.zoomLevel = 0.0f;
        this.useFrontCamera = false;
        this.resultCount = 0;
    }

    /**
     * Probes an optional dependency by class name. Class.forName loads and initializes the class
     * when it is present. It returns false only when the class is not found; other linkage errors
     * propagate.
     */
    public static boolean isRegulaBleAvailable() {
        try {
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
