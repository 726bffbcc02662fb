/*
 * Runs a document-scanning camera screen that turns preview frames into recognition requests and
 * reacts to what the recognition core sends back. onCreate picks the main and infrared camera ids
 * and adds the preview fragment, and onResume settles the orientation. onCameraSwitched registers
 * the sensors and calls startScanning. From then on onFrame filters each preview frame, keeps it
 * as lastFrame and hands it to the frame executor, while onFrameProcessingCompleted reads each
 * result and decides whether to keep scanning, change light mode, move to the next page or finish.
 * Multi-step captures (white light, a UV flash through BLE or LED files, then left and right
 * infrared frames on a second camera fragment) are gathered in the shared ScanState and sent
 * together through recognizeSerialImages. Settings, processing params and results live on the
 * DocumentReaderController singleton, and finishWithResult stops frames from reaching the core
 * before it hands the result over.
 */
package com.ralnevio.documentreader.api;

import api.ApiClient;
import app.barcode.DetectionResult;
import app.barcode.Detector;
import callback.BleCallback;
import callbacks.ResultCallback;
import app.camera.Camera2Fragment;
import app.camera.CameraEventListener;
import app.camera.CameraPreviewBase;
import app.camera.CameraPreviewController;
import app.camera.CameraState;
import executor.TaskExecutor;
import app.config.binding.PluginContext;
import app.detection.DisplayChangeListener;
import app.detection.FrameDecoder;
import app.display.LayoutParamsHelper;
import errors.ErrorInfo;
import session.ProcessingSession;
import session.FrameSize;
import processing.DocumentType;
import geometry.Point2;
import app.lens.CameraFacing;
import app.liveness.Bounds;
import app.liveness.ContainerList;
import app.liveness.DocumentCorners;
import app.liveness.DocumentData;
import app.liveness.FieldImage;
import app.liveness.FeatureGroup;
import app.liveness.ScanParams;
import app.liveness.TextField;
import app.liveness.TextResult;
import app.liveness.TextFieldValue;
import logging.Logger2;
import model.ReadRequest;
import model.ReaderConfig;
import enums.AnimationImage;
import images.ImageFieldList;
import app.sensor.OrientationHelper;
import app.tasks.DecoderInitTask;
import app.util.AppInfoUtils;
import app.util.AuthUtils;
import app.util.CameraHelper;
import app.util.CaptureConfig;
import app.util.DeviceModelUtil;
import app.util.DocReaderUiStyles;
import app.util.DocumentReaderRequestBuilder;
import app.util.FileWriteUtils;
import app.util.FlashControl;
import app.util.OrientationUtils;
import app.util.PermissionUtils;
import app.util.ProcessingUtil;
import util.DeviceInfo;
import app.util.RequestGuard;
import app.util.ResourceFlags;
import app.util.SettingsCopier;
import app.util.ViewLocationUtils;
import app.prinoto.LedState;
import media.video.FrameReaderTask;
import media.video.FrameWriterTask;
import media.video.VideoRecorder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnevio.common.ble.BLEWrapper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity3 extends BaseBleActivity implements CameraEventListener, TouchHostCallback, SensorEventListener, ResultCallback {
    /**
     * Static lock shared by every instance of the screen. It guards the skippedFrames increment,
     * deviceMoving, the lastFrame and readyForFrame reset in resetFrameState, and the status and
     * page counter update in finalizePage. Many other ScanState reads and writes happen without
     * it, so it does not make ScanState consistent as a whole.
     */
    public static final Object FRAME_LOCK = new Object();
    /**
     * Set by onResume for auth level 2, so the next onDeviceOrientationChanged applies its result
     * even when the orientation value has not changed. That method clears it on first use.
     */
    public boolean forceRotation;
    /**
     * Raised when onFrame requests a UV flash. While it is set, onFrame makes no second flash
     * request, and a stored UV frame is not combined with the others.
     */
    public boolean flashInProgress;
    public ScanParams scanParams;
    /**
     * Frame shape string from CaptureConfig.resolveMode. "none" makes applyRectToBuffer leave the
     * crop unset and hides the frame-type button. The frame-type button swaps between "max" and
     * the resolved mode.
     */
    public String frameType;
    public SensorManager sensorManager;
    public Sensor motionSensor;
    public Sensor lightSensor;
    public Sensor accelerometer;
    public OrientationHelper orientationListener;
    /**
     * Created lazily by decodeDocumentFrame. onPause and a failed camera switch only mark it
     * closed, while onDestroy also drops the reference.
     */
    public FrameDecoder documentDecoder;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * Time in milliseconds when the UV flash was requested. The "Time: N ms" test fields and
     * fullAuthTime are measured from it.
     */
    public long flashStartTime;
    /**
     * Results kept from an earlier page of a multipage document. The finish and close buttons
     * publish it as the controller's results, or an empty DocumentData when it is null.
     */
    public DocumentData pendingDocument;
    /**
     * Scenario that was in force before locate mode replaced it with "Locate". finishWithResult
     * and the locate branch of onFrameProcessingCompleted put it back.
     */
    public String lockedScenario;
    /**
     * Pictures collected for a request of kind 0. onPictureTaken compares its size plus one with
     * the page limit.
     */
    public ArrayList multiPageList;
    public boolean cropRequested;
    /**
     * True while the screen swaps to the infrared camera fragment, so onCameraSwitched does not
     * restart video for that swap. onCameraSwitched clears it.
     */
    public boolean switchingCamera;
    public RelativeLayout rootLayout;
    /**
     * ISO saved when white-light mode starts; savedExposure holds the exposure in seconds.
     * restoreCameraState gives both back to the camera.
     */
    public Integer savedIso;
    public RelativeLayout cameraContainer;
    public Float savedExposure;
    public View backgroundView;
    /**
     * Width chosen for the infrared camera in onFrame. restoreResolution writes it back into the
     * reader config when it differs from the scenario width.
     */
    public int lastResolvedWidth;
    public CaptureOverlayFragment overlayFragment;
    public ScheduledExecutorService scheduler;
    /**
     * Number of cameras counted in onCreate, through Camera2 or the legacy camera API depending on
     * the chosen capture mode. The switch button cycles through ids below this count.
     */
    public int cameraCount;
    /**
     * Read from the "new_ui" intent extra. Most defaults in applyUiSettings (colors, text sizes,
     * border width, frame ratio and icons) depend on it.
     */
    public boolean newUi;
    /**
     * Set in onCreate to the reader config's scan mode when the scenario has a capture button,
     * otherwise to 2. In mode 1 the first capture press only starts video and switches to mode 0.
     * In modes 1 and 2, onFrame sends no frame while the status is 1.
     */
    public int manualMode;
    public File pendingFile;
    /**
     * View visibility code that showHint applies whenever it writes the top line (0 visible, 4
     * invisible). bottomMessageVisibility does the same for the bottom line.
     */
    public int topMessageVisibility;
    public boolean irFocusPending;
    public int bottomMessageVisibility;
    public DisplayManager displayManager;
    /**
     * Last linear-acceleration x component; onSensorChanged compares the sum of these three
     * components with the next sample to detect movement.
     */
    public float lastAccelX;
    public int initialRotation;
    public float lastAccelY;
    public float lastAccelZ;
    /**
     * Set from the motion sensor. While it is true and checks are enabled, onFrame drops frames.
     */
    public boolean deviceMoving;
    /**
     * Set by finalizePage between pages. onFrame drops frames until endAnimationPause or
     * startScanning clears it.
     */
    public boolean animationPause;
    /**
     * Set while the settings pin a top status text, so showHint refuses to replace the top line.
     * bottomMessageLocked does the same for the bottom line.
     */
    public boolean topMessageLocked;
    public boolean bottomMessageLocked;
    public boolean helpAnimationShown;
    /**
     * True while the screen is scanning. startScanning sets it; stopCapture, onDestroy and a
     * missing orientation sensor in onResume clear it. onFrame, createFrameData, showHint and
     * onPictureTaken do nothing without it.
     */
    public boolean active;
    public boolean nextPageButtonShown;
    public boolean captureButtonVisible;
    // Video recording: the orientation it started in (-1 until known), whether it is on, and the
    // time of the last frame written.
    public int videoOrientation = -1;
    public boolean videoRecording;
    public long lastVideoFrameTime;
    public boolean cameraOpened;
    public boolean finalizePending;
    /**
     * Current screen orientation code, 0, 1 or 2, chosen by onDeviceOrientationChanged or
     * onResume; -1 until first set.
     */
    public int orientation = -1;
    public int lastOrientation = -1;
    /**
     * Raw sensor angle of the last applied orientation change. A new angle must differ from it by
     * more than 15 degrees before it is applied.
     */
    public int lastRawAngle = -1;
    /**
     * Index of the page being scanned. It picks this page's document position and image-quality
     * group from each result, and finalizePage adds one to it.
     */
    public int pageCounter = 0;
    public long lastSensorTime = 0L;
    /**
     * Mutable scan state shared by the frame, result and flash paths: which frames are stored,
     * whether a frame may be sent, and the current processing status.
     */
    public final ScanState scanState;
    /**
     * Once destroyed or cancelled is set, onFrameProcessingCompleted ignores results; cancelled
     * also stops onFrame from sending frames.
     */
    public boolean destroyed;
    public boolean cancelled;
    /**
     * Reset by setCameraIndex and read only to log elapsed times.
     */
    public long startTime;
    public long fullAuthTime;
    /**
     * Id of the infrared camera found in onCreate, or -1 when the device has none. Many branches
     * compare cameraFragment.cameraId with it.
     */
    public int readerCameraId;
    /**
     * Null unless a session request existed when the activity was constructed. sendPortraits sends
     * its request through it.
     */
    public final ApiClient apiClient;
    public final Object stateLock;
    /**
     * Time of the first result on the current page, -1 until then. Once a result without a
     * document position arrives more than 3000 ms after that time, focusOnCenterFrame runs, and it
     * runs again on each later such result.
     */
    public long centerFocusStart;
    public long focusTime;
    public Float panelStartPosition;
    /**
     * Set to 1 by the close button.
     */
    public int closeAction;
    /**
     * Set when the first document position arrives with status 102. While it is true, onFrame
     * hands no frame on.
     */
    public boolean livenessStarted;
    public Float lastZoom;
    /**
     * Runs crop, picture and session tasks; frameExecutor runs frame recognition.
     */
    public final TaskExecutor workExecutor;
    public final TaskExecutor frameExecutor;
    public final ResultListener resultListener;
    public final DisplayChangeListener displayListener;
    public final CapturePresenter capturePresenter;
    public final TouchListener touchListener;
    public final PinchListener pinchListener;
    public int frameCounter;
    public JSONArray frameInfo;
    /**
     * Runnables posted on mainHandler. bottomMessageAction and topMessageAction follow timed
     * hints, and hintAction follows a found document by 1000 ms. fallbackAction follows
     * showMessageText by 1000 ms, and irFocusAction follows the switch to the infrared camera on
     * listed models by 2000 ms.
     */
    public final DelayedAction bottomMessageAction;
    public final CaptureActionRunnable topMessageAction;
    public final DelayedAction hintAction;
    public final DelayedAction fallbackAction;
    public final DelayedAction irFocusAction;
    /**
     * Receives BLE callbacks, and is also handed to FlashControl.startFlash on isChameleon
     * devices.
     */
    public final FlashListener flashListener;

    public CaptureActivity3() {
        // Starts paused with readyForFrame and canSendToCore true and processingStatus 1, so no
        // frame is processed until something clears paused. The first frame after that can then go
        // straight to recognition. No frames are stored and no target ISO or exposure is set.
        ScanState state = new ScanState();
        state.paused = true;
        state.readyForFrame = true;
        state.canSendToCore = true;
        state.checksEnabled = true;
        state.whiteFrameNeeded = false;
        state.uvFrameAllowed = false;
        state.exposureFromCoreApplied = false;
        state.targetIso = 0;
        state.targetExposureTime = 0L;
        state.processingStatus = 1;
        state.resultAction = -1;
        state.mainFrame = null;
        state.whiteFrame = null;
        state.uvFrame = null;
        state.irLeftFrame = null;
        state.irRightFrame = null;
        state.lastFrame = null;
        state.processingFrame = null;
        scanState = state;
        destroyed = false;
        cancelled = false;
        startTime = System.currentTimeMillis();
        fullAuthTime = 0L;
        readerCameraId = -1;
        // The session request present at construction decides apiClient; the base client built
        // from it is wrapped in a second ApiClient.
        ReadRequest request = CaptureConfig.sessionListener;
        ApiClient client;
        if (request != null) {
            ApiClient baseClient = new ApiClient(request);
            client = new ApiClient(baseClient);
        } else {
            client = null;
        }
        apiClient = client;
        stateLock = new Object();
        centerFocusStart = -1L;
        livenessStarted = false;
        lastZoom = null;
        workExecutor = DocReaderHolder.getDocReaderExecutor();
        frameExecutor = DocReaderHolder.getCoreExecutor();
        resultListener = new ResultListener(this);
        displayListener = new DisplayChangeListener(this, 1);
        capturePresenter = new CapturePresenter(this);
        touchListener = new TouchListener(this);
        pinchListener = new PinchListener(this);
        frameCounter = 0;
        frameInfo = new JSONArray();
        bottomMessageAction = new DelayedAction(this, 0);
        topMessageAction = new CaptureActionRunnable(this, 20);
        hintAction = new DelayedAction(this, 1);
        fallbackAction = new DelayedAction(this, 2);
        irFocusAction = new DelayedAction(this, 3);
        flashListener = new FlashListener(this, 0);
    }

    /** Deletes a recorded video that is not kept. */
    public static void discardFile(File file) {
        file.delete();
    }

    public static void notifyVideoComplete(File file) {
        // Sends a "video_encoder_completion" event carrying the video path only when the
        // controller holds a plugin context whose referent is still present; otherwise nothing
        // happens.
        if ((DocumentReaderController.getInstance().pluginContext != null
                ? (PluginContext) DocumentReaderController.getInstance().pluginContext.get() : null) != null) {
            DocumentReaderController.getInstance().sessionId.toString();
            PluginContext.sendEvent(file.getPath(), "video_encoder_completion");
        }
    }

    @Override
    public final void disconnectBle() {
        // Turns external lights off: the BLE device first, then, on isChameleon devices, the IR
        // and UV LEDs through their brightness files. Each flag is cleared before its write, so an
        // LED that is already off is not written again, and the base class disconnect runs last.
        BLEWrapper wrapper = bleWrapper;
        if (wrapper != null) {
            wrapper.requestTurnOffAll();
        }
        if (CameraHelper.isChameleon()) {
            if (FlashControl.irActive) {
                FlashControl.irActive = false;
                FileWriteUtils.writeValueToFile("/sys/class/leds/ir_led/brightness", LedState.DISABLE.ordinal(), 0);
            }
            if (FlashControl.uvActive) {
                FlashControl.uvActive = false;
                FlashControl.uvReady = false;
                FileWriteUtils.writeValueToFile("/sys/class/leds/uv_led/brightness", LedState.DISABLE.ordinal(), 0);
            }
        }
        super.disconnectBle();
    }

    // Maps the on-screen document frame into the preview frame coordinates.
    public final void applyRectToBuffer(FrameSize params) {
        CameraPreviewBase camera = cameraFragment;
        View previewRoot = camera.previewView;
        CaptureOverlayFragment overlay = this.overlayFragment;
        // Leaves params without a crop when the frame type is "none" or when the preview view or
        // overlay is missing.
        if (!frameType.equals("none") && previewRoot != null && overlay != null) {
            int currentOrientation = this.orientation;
            Rect rect = null;
            // In orientation 0 with the resource flag disabled, the document bounds are used as
            // they are. In every other case x and y are swapped (top becomes left, bottom becomes
            // right), which puts the rectangle on the frame's axes.
            if (currentOrientation == 0 && ResourceFlags.isBooleanFlagDisabled(this)) {
                Rect documentBounds = overlay.getDocumentBounds();
                if (documentBounds != null) {
                    rect = new Rect(documentBounds);
                }
            } else {
                Rect documentBounds = overlay.getDocumentBounds();
                if (documentBounds != null) {
                    int top = documentBounds.top;
                    int left = documentBounds.left;
                    int bottom = documentBounds.bottom;
                    int right = documentBounds.right;
                    rect = new Rect(top, left, bottom, right);
                }
            }
            if (rect != null) {
                // For orientation 1 with the flag disabled, the vertical offset is measured
                // between the far edges of the container and the root instead of their top-left
                // corners.
                boolean reversed = this.orientation == 1 && ResourceFlags.isBooleanFlagDisabled(this);
                View root = rootLayout;
                View container = cameraContainer;
                int[] rootLocation = new int[2];
                int[] containerLocation = new int[2];
                ViewLocationUtils.getScreenLocationOrdered(root, rootLocation);
                ViewLocationUtils.getScreenLocationOrdered(container, containerLocation);
                // The offsets move the rect from root-layout coordinates into camera-container
                // coordinates. A root at (0, 120) over a container at (0, 0) shifts the rect 120
                // px down.
                int offsetX = rootLocation[0] - containerLocation[0];
                int offsetY = rootLocation[1] - containerLocation[1];
                if (reversed) {
                    int containerSize = ResourceFlags.isBooleanFlagDisabled(container.getContext())
                            ? container.getMeasuredHeight() : container.getMeasuredWidth();
                    int rootSize = ResourceFlags.isBooleanFlagDisabled(root.getContext())
                            ? root.getMeasuredHeight() : root.getMeasuredWidth();
                    // Example: a container at y 0 with size 1000 and a root at y 100 with size 800
                    // give offsetY = 0 + 1000 - (100 + 800) = 100.
                    offsetY = containerLocation[1] + containerSize - (rootLocation[1] + rootSize);
                }
                Rect shifted = new Rect(rect.left + offsetX, rect.top + offsetY, rect.right + offsetX, rect.bottom + offsetY);
                int previewWidth = camera.getPreviewWidth();
                int previewHeight = camera.getPreviewHeight();
                int viewHeight = ResourceFlags.isBooleanFlagDisabled(previewRoot.getContext()) ? previewRoot.getWidth() : previewRoot.getHeight();
                int viewWidth = ResourceFlags.isBooleanFlagDisabled(previewRoot.getContext()) ? previewRoot.getHeight() : previewRoot.getWidth();
                // These factors turn view pixels into preview pixels. A preview 1920 px across
                // shown on 960 view pixels gives 2.0, so a shifted top of 150 becomes a cropTop of
                // 300.
                float scaleX = (float) previewHeight / viewHeight;
                float scaleY = (float) previewWidth / viewWidth;
                int cropTop = params.cropTop = (int) (shifted.top * scaleY);
                int cropBottom = params.cropBottom = (int) (shifted.bottom * scaleY);
                int cropLeft = params.cropLeft = (int) (shifted.left * scaleX);
                int cropRight = params.cropRight = (int) (shifted.right * scaleX);
                // Clamps top and left at 0, bottom at params.width and right at params.height,
                // crossed like the swapped rect. The checks use the unclamped values that were
                // just stored.
                if (cropTop < 0) {
                    params.cropTop = 0;
                }
                int width = params.width;
                if (cropBottom > width) {
                    params.cropBottom = width;
                }
                if (cropLeft < 0) {
                    params.cropLeft = 0;
                }
                int height = params.height;
                if (cropRight > height) {
                    params.cropRight = height;
                }
            }
        }
    }

    public final void showMessageText(String text) {
        // Shows the text only when the reader config enables displayMetadata. The fallback action
        // is removed and posted again 1000 ms out on every call, so a stream of calls keeps
        // pushing it back.
        if (!DocumentReaderController.getInstance().externalDeviceApi.displayMetadata) {
            return;
        }
        overlayFragment.showMessage(text);
        Handler handler = mainHandler;
        DelayedAction action = this.fallbackAction;
        handler.removeCallbacks(action);
        handler.postDelayed(action, 1000L);
    }

    @Override
    public final BleCallback getBleCallback() {
        // flashListener is the callback the base activity uses for BLE events.
        return flashListener;
    }

    @Override
    public final boolean isReaderReady() {
        if (!super.isReaderReady()) {
            return false;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras count as granted and available. Denied permission finishes with
            // action 4 and error 29; no available camera finishes with action 4 and error 30.
            if (!intent.getBooleanExtra("PermissionGranted", true)) {
                DocumentReaderController.getInstance().logger.logInfo("Don't have permissions to use camera");
                String message = DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559136);
                finishWithResult(4, new ErrorInfo(29, message));
                return false;
            }
            if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
                DocumentReaderController.getInstance().logger.logInfo("Camera is not available");
                String message = DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559207);
                finishWithResult(4, new ErrorInfo(30, message));
                return false;
            }
        }
        // The scenario check is skipped when a session listener exists. An invalid scenario only
        // resets the session and returns false, with no finishWithResult.
        if (!CaptureConfig.hasSessionListener() && !RequestGuard.checkScenarioReady(DocumentReaderController.getInstance().currentCallback)) {
            DocumentReaderController.getInstance().logger.logInfo("Scenario is invalid");
            DocumentReaderController.getInstance().resetSession();
            return false;
        }
        return true;
    }

    @Override
    public final void applyUiSettings() {
        CaptureOverlayFragment overlay = this.overlayFragment;
        // Without an overlay there is nothing to style; startScanning calls this method again once
        // the overlay exists.
        if (overlay == null) {
            return;
        }
        String statusText = DocumentReaderController.getInstance().settings.statusText;
        Handler handler = mainHandler;
        int defaultLayoutMode = 0;
        // A configured status text is pinned. The lock is dropped just long enough for showHint to
        // write the text and is then set again, so later hints cannot replace it. The pending hide
        // of the top line is cancelled only when the line was not already pinned.
        if (statusText != null) {
            if (!topMessageLocked) {
                handler.removeCallbacks(topMessageAction);
            }
            topMessageLocked = false;
            showHint(0, statusText, true);
            topMessageLocked = true;
        } else {
            topMessageLocked = false;
        }
        String resultStatusText = DocumentReaderController.getInstance().settings.resultStatusText;
        DelayedAction bottomAction = this.bottomMessageAction;
        // Same pinning for the bottom line using the result status text; an unset text unpins it.
        if (resultStatusText != null) {
            if (!bottomMessageLocked) {
                handler.removeCallbacks(bottomAction);
            }
            bottomMessageLocked = false;
            showHint(0, resultStatusText, false);
            bottomMessageLocked = true;
        } else {
            bottomMessageLocked = false;
        }
        // The visibility codes are stored so that later showHint calls reuse them: 0 shows the
        // line and 4 hides it. Hiding the bottom line also cancels its pending hide.
        if (DocumentReaderController.getInstance().settings.showStatusMessages) {
            topMessageVisibility = 0;
        } else {
            topMessageVisibility = 4;
        }
        overlay.setTextVisibility(topMessageVisibility, true);
        if (!DocumentReaderController.getInstance().settings.showResultStatusMessages) {
            handler.removeCallbacks(bottomAction);
            bottomMessageVisibility = 4;
        } else {
            bottomMessageVisibility = 0;
        }
        overlay.setLoadingVisible(DocumentReaderController.getInstance().settings.loadingIndicatorVisible);
        overlay.setTextVisibility(bottomMessageVisibility, false);
        boolean dark = this.newUi;
        // -16777216 is opaque black (0xFF000000). The status text defaults to black in the new UI
        // and to white (-1) otherwise.
        int maskColor = -16777216;
        int statusTextColor = dark ? -16777216 : -1;
        String statusColorText = DocumentReaderController.getInstance().settings.statusTextColor;
        // A color string that Color.parseColor rejects is logged, and the default color is kept.
        if (statusColorText != null && !statusColorText.isEmpty()) {
            try {
                statusTextColor = Color.parseColor(statusColorText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }
        overlay.setTextColor(statusTextColor, true);
        Typeface defaultStatusFont = Typeface.DEFAULT;
        Typeface statusFont = DocumentReaderController.getInstance().settings.statusTextFont;
        overlay.setTextTypeface(true, statusFont != null ? statusFont : defaultStatusFont);
        boolean darkForSize = this.newUi;
        int resultTextSize = 14;
        int tipTextSize = 20;
        int statusTextSize = darkForSize ? 20 : 14;
        // A status size that is unset or below 8 falls back to 20 in the new UI and 14 otherwise.
        // The result line falls back to 14 and the tip to 20 under the same rule.
        overlay.setTextSize(DocumentReaderController.getInstance().settings.statusTextSize != null
                && DocumentReaderController.getInstance().settings.statusTextSize.intValue() >= 8
                ? DocumentReaderController.getInstance().settings.statusTextSize.intValue() : statusTextSize, true);
        boolean darkForBackground = this.newUi;
        int statusBackground = DocReaderUiStyles.getDefaultTextColor(this, darkForBackground);
        String statusBackgroundText = DocumentReaderController.getInstance().settings.statusBackgroundColor;
        // Status background: a parse failure or an empty string gives transparent (0). An unset
        // value keeps the style default only in the new UI and is transparent in the old one.
        if (statusBackgroundText != null && !statusBackgroundText.isEmpty()) {
            try {
                statusBackground = Color.parseColor(statusBackgroundText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
                statusBackground = 0;
            }
        } else if (statusBackgroundText != null || !darkForBackground) {
            statusBackground = 0;
        }
        overlay.setTextBackgroundColor(statusBackground, true);
        String resultColorText = DocumentReaderController.getInstance().settings.resultStatusTextColor;
        int resultTextColor;
        // The result text color defaults to white (-1), also after a parse failure. Its background
        // keeps the style default on a parse failure, unlike the status background.
        if (resultColorText != null && !resultColorText.isEmpty()) {
            try {
                resultTextColor = Color.parseColor(resultColorText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
                resultTextColor = -1;
            }
        } else {
            resultTextColor = -1;
        }
        overlay.setTextColor(resultTextColor, false);
        Typeface defaultResultFont = Typeface.DEFAULT;
        Typeface resultFont = DocumentReaderController.getInstance().settings.resultStatusTextFont;
        overlay.setTextTypeface(false, resultFont != null ? resultFont : defaultResultFont);
        overlay.setTextSize(DocumentReaderController.getInstance().settings.resultStatusTextSize != null
                && DocumentReaderController.getInstance().settings.resultStatusTextSize.intValue() >= 8
                ? DocumentReaderController.getInstance().settings.resultStatusTextSize.intValue() : resultTextSize, false);
        int resultBackground = DocReaderUiStyles.getDefaultTextColor(this, this.newUi);
        String resultBackgroundText = DocumentReaderController.getInstance().settings.resultStatusBackgroundColor;
        if (resultBackgroundText != null && !resultBackgroundText.isEmpty()) {
            try {
                resultBackground = Color.parseColor(resultBackgroundText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }
        overlay.setTextBackgroundColor(resultBackground, false);
        int frameDefaultColor = DocReaderUiStyles.getDefaultTextColor(this, this.newUi);
        String frameColorText = DocumentReaderController.getInstance().settings.cameraFrameDefaultColor;
        if (frameColorText != null && !frameColorText.isEmpty()) {
            try {
                frameDefaultColor = Color.parseColor(frameColorText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }
        overlay.setCameraFrameDefaultColor(frameDefaultColor);
        overlay.setTipText(DocumentReaderController.getInstance().settings.tipText);
        int tipColor = getResources().getColor(2131034229);
        String tipColorText = DocumentReaderController.getInstance().settings.tipTextColor;
        if (tipColorText != null && !tipColorText.isEmpty()) {
            try {
                tipColor = Color.parseColor(tipColorText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }
        overlay.setTipTextColor(tipColor);
        Typeface defaultTipFont = Typeface.DEFAULT;
        Typeface tipFont = DocumentReaderController.getInstance().settings.tipTextFont;
        overlay.setTipTextFont(tipFont != null ? tipFont : defaultTipFont);
        overlay.setTipTextSize(DocumentReaderController.getInstance().settings.tipTextSize != null
                && DocumentReaderController.getInstance().settings.tipTextSize.intValue() >= 8
                ? DocumentReaderController.getInstance().settings.tipTextSize.intValue() : tipTextSize);
        Float tipPosition = DocumentReaderController.getInstance().settings.tipPositionMultiplier;
        double defaultMultiplier = -1.0;
        // Position multipliers that are unset or negative are passed to the overlay as -1.0.
        overlay.setTopRatio(tipPosition != null
                && DocumentReaderController.getInstance().settings.tipPositionMultiplier.floatValue() >= 0.0F
                ? DocumentReaderController.getInstance().settings.tipPositionMultiplier.floatValue() : -1.0);
        overlay.setRectangleColor(getResources().getColor(2131034218));
        overlay.setActiveFrameColor(DocReaderUiStyles.getBorderColor(this, this.newUi));
        overlay.setInactiveFrameColor(DocReaderUiStyles.getDefaultFrameColor());
        overlay.setDocumentRatio(DocumentReaderController.getInstance().settings.statusPositionMultiplier != null
                && DocumentReaderController.getInstance().settings.statusPositionMultiplier.floatValue() >= 0.0F
                ? DocumentReaderController.getInstance().settings.statusPositionMultiplier.floatValue() : -1.0);
        // The result status position multiplier goes straight into the overlay's leftRatio under
        // the same -1.0 rule.
        overlay.leftRatio = DocumentReaderController.getInstance().settings.resultStatusPositionMultiplier != null
                && DocumentReaderController.getInstance().settings.resultStatusPositionMultiplier.floatValue() >= 0.0F
                ? DocumentReaderController.getInstance().settings.resultStatusPositionMultiplier.floatValue() : -1.0;
        BitmapDrawable borderImage = DocumentReaderController.getInstance().settings.borderBackgroundImage;
        Drawable borderDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.BORDER_BACKGROUND, borderImage);
        // When neither the settings nor the defaults supply a border image, a transparent color
        // drawable is used instead.
        if (borderDrawable == null) {
            borderDrawable = ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null);
        }
        ImageView.ScaleType defaultBorderScale = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType borderScale = DocumentReaderController.getInstance().settings.borderBackgroundImageScaleType;
        overlay.setPhotoImage(borderDrawable, borderScale != null ? borderScale : defaultBorderScale,
                DocumentReaderController.getInstance().settings.borderBackgroundImageMatrix);
        overlay.setCameraFrameShape(DocumentReaderController.getInstance().settings.cameraFrameShape);
        overlay.setCameraFrameVerticalPositionMultiplier(DocumentReaderController.getInstance().settings.cameraFrameVerticalPositionMultiplier != null
                && DocumentReaderController.getInstance().settings.cameraFrameVerticalPositionMultiplier.floatValue() >= 0.0F
                ? DocumentReaderController.getInstance().settings.cameraFrameVerticalPositionMultiplier.floatValue() : defaultMultiplier);
        boolean showMask;
        // New UI always shows the mask. In the old UI the mask is hidden for the Capture and
        // FullAuth scenarios on the infrared camera of a device with IR hardware or isChameleon,
        // and otherwise follows showBackgroundMask.
        if (!this.newUi) {
            ScanParams params = scanParams;
            int cameraId = cameraFragment.cameraId;
            int irCameraId = readerCameraId;
            if (!params.name.equals("Capture") && !params.name.equals("FullAuth") || cameraId != irCameraId
                    || !CameraHelper.hasIrCamera() && !CameraHelper.isChameleon()
                    ? !DocumentReaderController.getInstance().settings.showBackgroundMask : true) {
                showMask = false;
            } else {
                showMask = true;
            }
        } else {
            showMask = true;
        }
        float maskAlpha;
        if (showMask) {
            // Alpha defaults to 1.0 in the new UI and 0.3 in the old one. A setting is used only
            // inside 0.0 to 1.0 (0.5 is taken, 1.5 is ignored), and a hidden mask gets 0.
            maskAlpha = this.newUi ? 1.0F : 0.3F;
            if (DocumentReaderController.getInstance().settings.backgroundMaskAlpha != null
                    && DocumentReaderController.getInstance().settings.backgroundMaskAlpha >= 0.0F
                    && DocumentReaderController.getInstance().settings.backgroundMaskAlpha <= 1.0F) {
                maskAlpha = DocumentReaderController.getInstance().settings.backgroundMaskAlpha;
            }
        } else {
            maskAlpha = 0.0F;
        }
        overlay.setMaskAlpha(maskAlpha);
        // New UI: a resource color, replaced by any non-null setting; an unparsable or empty
        // setting is logged and ignored. Old UI: transparent when the mask is hidden, otherwise
        // black or a non-empty setting.
        if (this.newUi) {
            maskColor = getResources().getColor(2131034212);
            if (DocumentReaderController.getInstance().settings.backgroundMaskColor != null) {
                try {
                    maskColor = Color.parseColor(DocumentReaderController.getInstance().settings.backgroundMaskColor);
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logErrorException(e);
                }
            }
        } else if (!showMask) {
            maskColor = 0;
        } else {
            String maskColorText = DocumentReaderController.getInstance().settings.backgroundMaskColor;
            if (maskColorText != null && !maskColorText.isEmpty()) {
                try {
                    maskColor = Color.parseColor(maskColorText);
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logErrorException(e);
                }
            }
        }
        overlay.setMaskColor(maskColor);
        // Border width defaults to 40 in the new UI and 10 in the old one; a negative setting is
        // ignored.
        float defaultBorderWidth = this.newUi ? 40.0F : 10.0F;
        overlay.setCameraFrameBorderWidth(DocumentReaderController.getInstance().settings.cameraFrameBorderWidth != null
                && DocumentReaderController.getInstance().settings.cameraFrameBorderWidth.floatValue() >= 0.0F
                ? DocumentReaderController.getInstance().settings.cameraFrameBorderWidth.floatValue() : defaultBorderWidth);
        Paint.Cap defaultCap = Paint.Cap.ROUND;
        Paint.Cap lineCap = DocumentReaderController.getInstance().settings.strokeCap;
        overlay.setStrokeCap(lineCap != null ? lineCap : defaultCap);
        int offsetWidth = (int) getResources().getDimension(2131099777);
        // A setting of zero or more replaces the dimension resource. A resulting offset of 0 on a
        // rugged device that uses BLE light becomes 115.
        if (DocumentReaderController.getInstance().settings.cameraFrameOffsetWidth != null
                && DocumentReaderController.getInstance().settings.cameraFrameOffsetWidth.intValue() >= 0) {
            offsetWidth = DocumentReaderController.getInstance().settings.cameraFrameOffsetWidth;
        }
        overlay.setCameraFrameOffsetWidth(offsetWidth == 0 && CameraHelper.isRuggedDevice() && shouldUseBle() ? 115 : offsetWidth);
        boolean darkForRatio = this.newUi;
        ScanParams params = scanParams;
        double aspectRatio;
        // FullAuth on a FullAuth device always gets 1.25. Otherwise a setting inside 0.0 to 2.0 is
        // used, or else -1 in the new UI and 1 in the old one.
        if (params != null && params.name.equals("FullAuth") && CameraHelper.isFullAuthDevice()) {
            aspectRatio = 1.25;
        } else {
            int defaultRatio = darkForRatio ? -1 : 1;
            aspectRatio = DocumentReaderController.getInstance().settings.cameraFrameAspectRatio != null
                    && DocumentReaderController.getInstance().settings.cameraFrameAspectRatio.floatValue() >= 0.0F
                    && DocumentReaderController.getInstance().settings.cameraFrameAspectRatio.floatValue() <= 2.0F
                    ? (double) DocumentReaderController.getInstance().settings.cameraFrameAspectRatio.floatValue() : defaultRatio;
        }
        overlay.setCameraFrameAspectRatio(aspectRatio);
        boolean darkForRadius = this.newUi;
        int cornerRadius = (int) getResources().getDimension(darkForRadius ? 2131099774 : 2131099773);
        Integer radius = DocumentReaderController.getInstance().settings.cameraFrameCornerRadius;
        // The radius setting is in dp and is converted with TypedValue unit 1 (dip): 12 dp on a
        // density-3 display gives 36 px. A zero or negative setting keeps the dimension resource.
        if (radius != null && radius.intValue() > 0) {
            Resources resources = getResources();
            cornerRadius = (int) TypedValue.applyDimension(1, radius.intValue(), resources.getDisplayMetrics());
        }
        overlay.setCornerRadius(cornerRadius);
        // Left and top ratios are accepted only inside 0.0 to 2.0; anything else becomes -1.
        overlay.frameLeftRatio = DocumentReaderController.getInstance().settings.cameraFrameLeftRatio != null
                && DocumentReaderController.getInstance().settings.cameraFrameLeftRatio.floatValue() >= 0.0F
                && DocumentReaderController.getInstance().settings.cameraFrameLeftRatio.floatValue() <= 2.0F
                ? (double) DocumentReaderController.getInstance().settings.cameraFrameLeftRatio.floatValue() : -1;
        overlay.frameTopRatio = DocumentReaderController.getInstance().settings.cameraFrameTopRatio != null
                && DocumentReaderController.getInstance().settings.cameraFrameTopRatio.floatValue() >= 0.0F
                && DocumentReaderController.getInstance().settings.cameraFrameTopRatio.floatValue() <= 2.0F
                ? (double) DocumentReaderController.getInstance().settings.cameraFrameTopRatio.floatValue() : -1;
        Integer layoutMode = DocumentReaderController.getInstance().settings.cameraFrameLayoutMode;
        // Only layout modes 0 and 1 are accepted; any other value becomes 0.
        overlay.setLayoutMode(layoutMode.intValue() >= 0 && layoutMode.intValue() <= 1 ? layoutMode.intValue() : defaultLayoutMode);
        Integer lineLength = DocumentReaderController.getInstance().settings.cameraFrameLineLength;
        // Line length in dp, converted to px, with 25 dp when the setting is not positive.
        overlay.setLineLength((int) TypedValue.applyDimension(1, lineLength.intValue() > 0 ? lineLength.intValue() : 25,
                getResources().getDisplayMetrics()));
        boolean darkForClose = this.newUi;
        BitmapDrawable closeImage = DocumentReaderController.getInstance().settings.closeButtonImage;
        Drawable closeDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.CLOSE_BUTTON, closeImage);
        // Each button icon comes from the settings image or getDrawableOrDefault; without one, a
        // resource chosen by the UI variant is used.
        if (closeDrawable == null) {
            int resId = darkForClose ? 2131165359 : 2131165341;
            closeDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        }
        overlay.setCloseButtonImage(closeDrawable);
        boolean darkForMultipage = this.newUi;
        BitmapDrawable multipageImage = DocumentReaderController.getInstance().settings.multipageButtonImage;
        Drawable multipageDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.MULTIPAGE_BUTTON, multipageImage);
        if (multipageDrawable == null) {
            int resId = darkForMultipage ? 2131165389 : 2131165391;
            multipageDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        }
        overlay.setSkipButtonImage(multipageDrawable);
        boolean darkForSwitch = this.newUi;
        BitmapDrawable switchImage = DocumentReaderController.getInstance().settings.switchButtonImage;
        Drawable switchDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.SWITCH_BUTTON, switchImage);
        if (switchDrawable == null) {
            int resId = darkForSwitch ? 2131165335 : 2131165334;
            switchDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        }
        overlay.setGalleryButtonImage(switchDrawable);
        // The flash icon mirrors the current torch state, so reapplying the settings after a
        // toggle keeps the icon right.
        if (cameraFragment.isTorchOn()) {
            overlay.setFlashButtonImage(DocReaderUiStyles.getTorchOnIcon(this, this.newUi));
        } else {
            overlay.setFlashButtonImage(DocReaderUiStyles.getTorchOffIcon(this, this.newUi));
        }
        overlay.setHelpButtonImage(getFrameTypeDrawable(frameType));
        boolean darkForCapture = this.newUi;
        BitmapDrawable captureImage = DocumentReaderController.getInstance().settings.captureButtonImage;
        Drawable captureDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.CAPTURE_BUTTON, captureImage);
        if (captureDrawable == null) {
            int resId = darkForCapture ? 2131165339 : 2131165338;
            captureDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        }
        overlay.setCaptureButtonImage(captureDrawable);
        boolean darkForToolbar = this.newUi;
        float toolbarDimension = getResources().getDimension(darkForToolbar ? 2131099780 : 2131099781);
        // A positive toolbar size in dp is converted to px; otherwise the dimension resource for
        // the UI variant is used. The result is truncated to an int.
        overlay.setCornerMargin((int) (DocumentReaderController.getInstance().settings.toolbarSize != null
                && DocumentReaderController.getInstance().settings.toolbarSize.floatValue() > 0.0F
                ? TypedValue.applyDimension(1, DocumentReaderController.getInstance().settings.toolbarSize.floatValue(), getResources().getDisplayMetrics())
                : toolbarDimension));
    }

    @Override
    public final boolean shouldUseBle() {
        // BLE light is used only when the config supports external light and the scenario asks for
        // it.
        return CaptureConfig.isExternalLightSupported() && scanParams.externalLight;
    }

    public final void runOnMain(Runnable runnable) {
        // Off the main thread the runnable is posted and runs later; on the main thread it runs
        // before this method returns.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            mainHandler.post(runnable);
            return;
        }
        runnable.run();
    }

    public final void controlWhiteLight(boolean on) {
        DocumentReaderController.getInstance().logger.logInfo("controlWhiteLight: " + on);
        // Marks the frame state not ready, so no new recognition starts while the torch changes.
        // The torch is toggled only when its state differs from the request. Action 5 then follows
        // after 700 ms when turning on and 300 ms when turning off.
        resetFrameState(false);
        int delay = on ? 700 : 300;
        if (on && !cameraFragment.isTorchOn()) {
            overlayFragment.toggleTorch();
        } else if (!on && cameraFragment.isTorchOn()) {
            overlayFragment.toggleTorch();
        }
        CaptureActionRunnable action = new CaptureActionRunnable(this, 5);
        mainHandler.postDelayed(action, delay);
    }

    public final void resetUiState() {
        // Disables all overlay buttons, hides the info panel and stops every sensor before a
        // capture or finish.
        overlayFragment.setCaptureButtonEnabled(false);
        overlayFragment.setButtonsEnabled(false);
        overlayFragment.setCloseButtonEnabled(false);
        overlayFragment.hideInfoPanel();
        stopSensors();
    }

    public final FrameData createFrameData(byte[] frame, int frameFlags, int pageIndex) {
        // Returns null unless scanning is active, both fragments exist and the preview view is
        // present.
        if (active && cameraFragment != null && overlayFragment != null) {
            long currentTimeMillis = System.currentTimeMillis();
            CameraPreviewBase camera = cameraFragment;
            if (camera.previewView != null) {
                FrameSize params;
                // With zoom, the NV21 bytes are turned into a bitmap only to read the zoomed size,
                // and the params get format 254. Otherwise the params use the preview size and
                // format 17 (NV21). imageFormat is then set to 17 in both cases.
                if (camera.isZoomSupported()) {
                    Bitmap bitmap = CameraHelper.nv21ToBitmap(frame, camera.getFrameWidth(), camera.getFrameHeight());
                    if (bitmap == null) {
                        return null;
                    }
                    params = buildFrameParams(bitmap.getWidth(), bitmap.getHeight(), 254);
                } else {
                    params = buildFrameParams(camera.getPreviewWidth(), camera.getPreviewHeight(), 17);
                }
                if (shouldUseBle()) {
                    // Color gains are copied only when BLE light is used.
                    CameraState gains = camera.colorGains;
                    params.blueGain = gains.blue;
                    params.greenOddGain = gains.greenOdd;
                    params.greenEvenGain = gains.greenEven;
                    params.redGain = gains.red;
                }
                // Non-zero flags from the caller (6 for the white frame, 128 for UV in onFrame)
                // replace the flags from buildFrameParams.
                if (frameFlags != 0) {
                    params.frameFlags = frameFlags;
                }
                params.bitmapSource = camera.isZoomSupported() ? 1 : 0;
                params.externalLight = isWhiteLightActive();
                params.imageFormat = 17;
                params.timestamp = currentTimeMillis;
                applyRectToBuffer(params);
                // Rotation in quarter turns, made positive. An orientation of 0 degrees with
                // cameraRotation 90 gives (0 - 90) / 90 = -1, stored as 1. A full 360 degrees with
                // camera rotation 0 gives 4, stored as 0.
                int rotation = (OrientationUtils.toDegrees(orientation) - camera.cameraRotation) / 90;
                if (rotation < 0) {
                    rotation *= -1;
                }
                int frameRotation = rotation == 4 ? 0 : rotation;
                FrameData task = new FrameData();
                // The frame bytes are copied, so the FrameData shares no array with the caller.
                task.buffer = ByteBuffer.wrap(Arrays.copyOf(frame, frame.length));
                task.params = params;
                task.pageIndex = pageIndex;
                task.rotation = frameRotation;
                return task;
            }
        }
        return null;
    }

    public final DetectionResult[] decodeDocumentFrame(ByteBuffer buffer, int width, int height, int format, int rotation) {
        // Gives null when the scenario does not scan barcodes, which also makes convertFrame
        // return null.
        if (!scanParams.barcodeScanning) {
            return null;
        }
        // The decoder is created once. Its init task is queued only when Play Services reports
        // success (0), and decode is called right away, even before that task has run.
        if (documentDecoder == null) {
            Context applicationContext = getApplicationContext();
            FrameDecoder decoder = new FrameDecoder();
            if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(applicationContext, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
                DocReaderHolder.getDocReaderExecutor().execute(new DecoderInitTask(decoder, applicationContext, 1));
            }
            documentDecoder = decoder;
        }
        return documentDecoder.decode(buffer, width, height, format, rotation, 0);
    }

    /**
     * The faces found in a frame, as the processing params' face metadata: id, roll angle and
     * bounds. Null while no faces are looked for.
     */
    public final DocumentType[] convertFrame(ByteBuffer buffer, int width, int height, int format, int rotation) {
        DetectionResult[] faces = decodeDocumentFrame(buffer, width, height, format, rotation);
        if (faces == null) {
            return null;
        }
        DocumentType[] metadata = new DocumentType[faces.length];
        for (int i = 0; i < faces.length; i++) {
            Bounds bounds = new Bounds();
            bounds.x = faces[i].bounds.left;
            bounds.y = faces[i].bounds.top;
            bounds.width = faces[i].bounds.width();
            bounds.height = faces[i].bounds.height();
            metadata[i] = new DocumentType();
            metadata[i].id = faces[i].trackingId;
            metadata[i].rollAngle = faces[i].rollAngle;
            metadata[i].bounds = bounds;
        }
        return metadata;
    }

    /** The rotation that buildFrameParams gives a frame taken now. */
    public final int getFrameRotation() {
        return buildFrameParams(0, 0, 0).rotation;
    }

    /** The timed hide of the top message (topMessageAction); a pinned top message stays. */
    public final void onCloseRequested() {
        CaptureOverlayFragment overlay = this.overlayFragment;
        if (overlay != null && !topMessageLocked) {
            overlay.setTextVisibility(4, true);
        }
    }

    public final Point mapTouchToPreview(float x, float y) {
        // Returns null when the camera does not allow focus areas or when the overlay has no
        // document bounds.
        if (!cameraFragment.focusAreaEnabled) {
            return null;
        }
        Rect rect = overlayFragment.getDocumentBounds();
        if (rect == null) {
            return null;
        }
        int adjustedX;
        int adjustedY;
        // x and y are taken relative to the document bounds. Orientation 1 measures back from the
        // right and bottom edges; the others measure from left and top. With bounds at left 100
        // and top 200, the point (50, 40) becomes (150, 240).
        if (this.orientation == 1) {
            adjustedX = rect.right - (int) x;
            adjustedY = rect.bottom - (int) y;
        } else {
            adjustedX = rect.left + (int) x;
            adjustedY = rect.top + (int) y;
        }
        Point point = new Point((int) x, (int) y);
        int currentOrientation = this.orientation;
        // Orientation 0 rotates the point through cameraRotation into preview-parent coordinates.
        // Orientations 1 and 2 return the offset point, and any other value (such as -1 before the
        // orientation is set) returns the raw point.
        if (currentOrientation != 2 && currentOrientation != 1) {
            if (currentOrientation == 0) {
                Point adjusted = new Point(adjustedX, adjustedY);
                CameraPreviewBase camera = cameraFragment;
                return CameraHelper.rotatePoint(adjusted, camera.cameraRotation, camera.getPreviewParentWidth(),
                        cameraFragment.getPreviewParentHeight());
            }
            return point;
        }
        return new Point(adjustedX, adjustedY);
    }

    public final Drawable getFrameTypeDrawable(String type) {
        // "max" gets the expand icon and any other type the collapse icon; a settings image
        // overrides each default.
        if (type.equals("max")) {
            Drawable drawable = getResources().getDrawable(2131165343);
            return DocumentReaderController.getInstance().settings.frameExpandImage != null
                    ? DocumentReaderController.getInstance().settings.frameExpandImage : drawable;
        }
        Drawable drawable = getResources().getDrawable(2131165347);
        return DocumentReaderController.getInstance().settings.frameCollapseImage != null
                ? DocumentReaderController.getInstance().settings.frameCollapseImage : drawable;
    }

    public final FrameSize buildFrameParams(int width, int height, int format) {
        // Light counts as available on isChameleon devices without further checks, and otherwise
        // only with a connected BLE device.
        boolean chameleon = CameraHelper.isChameleon();
        int defaultAutoFocusState = 1;
        boolean lightAvailable;
        if (!chameleon) {
            BLEWrapper wrapper = bleWrapper;
            lightAvailable = wrapper != null && wrapper.isConnected();
        } else {
            lightAvailable = true;
        }
        CameraPreviewBase camera = cameraFragment;
        // Frame flags: 24 on the infrared camera with light available, 67108870 with the torch on
        // in white-light mode, and 6 otherwise.
        int frameFlags = camera.cameraId == readerCameraId && lightAvailable ? 24
                : camera.isTorchOn() && scanState.whiteLightMode ? 67108870 : 6;
        CameraPreviewBase preview = cameraFragment;
        int currentOrientation = this.orientation;
        FrameSize params = new FrameSize(width, height, format);
        // Missing camera readings become -1, and a missing autoFocusState becomes 1. Brightness is
        // computed from exposure, ISO and saturation.
        Integer iso = preview.getIso();
        Float focusDistance = preview.getMinFocusDistance();
        Float exposureTime = preview.getExposureTime();
        Integer autoFocusState = preview.getSensorRotation();
        params.autoFocusState = autoFocusState != null ? autoFocusState.intValue() : defaultAutoFocusState;
        params.iso = iso != null ? iso.intValue() : -1;
        params.focusDistance = focusDistance != null ? focusDistance.floatValue() : -1.0;
        params.exposureTime = exposureTime != null ? exposureTime.floatValue() : -1.0;
        params.brightness = CameraHelper.calculateBrightness(exposureTime, iso, preview.getSaturation());
        // Front camera: (degrees - cameraRotation) % 360. Back camera: -cameraRotation - degrees.
        // With cameraRotation 90 and 0 degrees, both give -90; for a back camera at 270 degrees,
        // -90 - 270 gives -360.
        if (preview.getCameraFacing(null, preview.cameraId) == CameraFacing.FRONT) {
            params.rotation = (OrientationUtils.toDegrees(currentOrientation) - preview.cameraRotation) % 360;
        } else {
            params.rotation = -preview.cameraRotation - OrientationUtils.toDegrees(currentOrientation);
        }
        params.frameFlags = frameFlags;
        // isChameleon devices normalise -270 to 90, 270 to -90 and -180 to 0; other values, such
        // as -90 or 180, stay as they are.
        if (CameraHelper.isChameleon()) {
            int rotation = params.rotation;
            if (rotation == -270) {
                params.rotation = 90;
                return params;
            }
            if (rotation == 270) {
                params.rotation = -90;
                return params;
            }
            if (rotation == -180) {
                params.rotation = 0;
            }
        }
        return params;
    }

    public final void handleProcessingResult(DocumentData results, int action) {
        // Leaves white-light mode first if it is on, and gives back the reader resolution changed
        // for the infrared camera, before choosing between the next page and finishing.
        ScanState state = this.scanState;
        if (state.whiteLightMode) {
            restoreCameraState();
        }
        restoreResolution();
        boolean resultsMissing = true;
        if (results != null) {
            // Reaching the page limit turns multipage off for this result. With a limit of 2 and
            // pagesCount 2, scanning stops after this page.
            Boolean multipage = DocumentReaderController.getInstance().processParams.multipageProcessing;
            if (DocumentReaderController.getInstance().externalDeviceApi.pageLimit > 0
                    && results.statusInfo.opticalDetails.pagesCount >= DocumentReaderController.getInstance().externalDeviceApi.pageLimit) {
                multipage = Boolean.FALSE;
            }
            // A next page is started only when the scenario is not single-page, the capture was
            // not manual, multipage is on and results.lastIndex is not 0.
            if (!scanParams.singlePage && !state.manualCapture && multipage != null && multipage && results.lastIndex != 0) {
                DocumentReaderController.getInstance().logger.logInfo("Visual Processing finished: More pages available for document");
                // Keeps this page's results and notifies status 2 before starting the new page. It
                // re-enables the buttons, clears the stored UV, IR and white frames, and clears
                // the exposure flag so the next page meters again.
                pendingDocument = results;
                DocumentReaderController.getInstance().notifyResultCallback(2, null);
                DocumentReaderController.getInstance().startNewPage();
                overlayFragment.setLoadingVisible(false);
                OrientationEventListener listener = orientationListener;
                if (listener != null && listener.canDetectOrientation()) {
                    orientationListener.disable();
                }
                overlayFragment.setCaptureButtonEnabled(true);
                overlayFragment.setButtonsEnabled(true);
                overlayFragment.hideInfoPanel();
                finalizePending = true;
                state.paused = false;
                state.uvFrame = null;
                state.irLeftFrame = null;
                state.irRightFrame = null;
                state.whiteFrame = null;
                state.exposureFromCoreApplied = false;
                // On the infrared camera in FullAuth the screen switches back to the main camera,
                // with its resolution and zoom, and returns. finalizePage is left for
                // startScanning to call later, because finalizePending stays set.
                if (CameraHelper.hasIrCamera() && cameraFragment.cameraId == readerCameraId && scanParams.name.equals("FullAuth")) {
                    int cameraId = CaptureConfig.getCameraId(this, scanParams);
                    if (CameraHelper.isFullAuthDevice() || CameraHelper.isRuggedDevice()) {
                        CameraPreviewBase camera = cameraFragment;
                        int width = CaptureConfig.resolveWidth(scanParams);
                        int height = CaptureConfig.resolveHeight(scanParams);
                        if (width > 0) {
                            camera.targetWidth = width;
                        }
                        if (height > 0) {
                            camera.targetHeight = height;
                        }
                        cameraFragment.setZoom(CaptureConfig.getZoomRatio(cameraId));
                    }
                    setCameraIndex(cameraId);
                    return;
                }
                finalizePage();
                return;
            }
        }
        // Finishing path: capture stops first. For a request of kind 1, a crop from the results is
        // tried, and closing continues only when no crop task started.
        stopCapture();
        ReadRequest request = CaptureConfig.sessionListener;
        if ((request != null ? request.kind : -1) != 1 || !startCropFromResults()) {
            ResultCallback completion = DocumentReaderController.getInstance().currentCallback;
            DocumentReaderController.getInstance().logger.logInfo("Processing finished: closing CaptureActivity");
            state.resultAction = action;
            VideoRecorder recorder = videoEncoder;
            boolean finishNow;
            // While the video encoder is still running (state not 4) with backend processing and
            // recording on, the UI is reset, loading is shown and the close button stays enabled.
            // finishWithResult is not called on this path.
            if (recorder != null && recorder.state != 4 && isBackendProcessingEnabled() && CaptureConfig.isVideoRecordingEnabled()) {
                resetUiState();
                overlayFragment.setLoadingVisible(true);
                overlayFragment.setCloseButtonEnabled(true);
                boolean dark = this.newUi;
                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131558846), dark);
                finishNow = false;
            } else {
                finishNow = true;
            }
            // Manual crop requires canStartSession to pass. Null reader results post
            // ErrorResultTask kind 1. Otherwise CropImageActivity starts with the saved callback,
            // and a failed start reports the exception and resets the session.
            if (DocumentReaderController.getInstance().processParams.isManualCropNeeded() && results != null) {
                DocumentReaderController.getInstance().onCaptureFinished(this);
                DocumentReaderController.getInstance().logger.logInfo("Processing finished: start Manual Crop process");
                DocumentReaderController reader = DocumentReaderController.getInstance();
                boolean manualCrop = DocumentReaderController.getInstance().processParams.isManualCropNeeded();
                if (RequestGuard.canStartSession(this, completion, reader.cameraActive, false, null)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    if (!manualCrop) {
                        handler.post(new ErrorResultTask(completion, 0));
                        return;
                    }
                    if (reader.results == null) {
                        handler.post(new ErrorResultTask(completion, 1));
                        return;
                    }
                    try {
                        reader.currentCallback = completion;
                        reader.setupLogHandler(false);
                        startActivity(new Intent(this, CropImageActivity.class));
                        return;
                    } catch (Exception e) {
                        reader.logger.logErrorException(e);
                        handler.post(new ExceptionResultTask(completion, e, 0));
                        reader.resetSession();
                        return;
                    }
                }
            } else {
                DocumentReaderController.getInstance().logger
                        .logInfo(new StringBuilder("Processing finished: skip manual crop, results is null: ")
                        .append(results != null ? false : resultsMissing).toString());
                // With a pending video file, backend processing queues ProgressTask kind 4 and no
                // backend sends the completion event. Both return without calling finishWithResult
                // here.
                File file = this.pendingFile;
                if (file != null) {
                    if (isBackendProcessingEnabled()) {
                        ProgressTask task = new ProgressTask(this, file, 4);
                        this.frameExecutor.execute(task);
                        return;
                    }
                    notifyVideoComplete(file);
                    return;
                }
                // The plain finish uses the result action stored above.
                if (finishNow) {
                    finishWithResult(state.resultAction, null);
                }
            }
        }
    }

    public final boolean isBackendProcessingEnabled() {
        // True when backend processing is configured and no session listener exists, except for a
        // continuous session in manualMode 2.
        return DocumentReaderController.getInstance().processParams.backendProcessing != null && !CaptureConfig.hasSessionListener()
                && (!DocumentReaderController.getInstance().externalDeviceApi.continuousSession || manualMode != 2);
    }

    public final boolean checkOrientationLock() {
        // True only when the app targets SDK 36 or higher, the device runs 36 or higher and the
        // smallest width is at least 600 dp; a 411 dp phone gives false. A JSON failure is logged
        // and the value is still returned.
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int deviceSdkVersion = Build.VERSION.SDK_INT;
        int smallestScreenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        boolean ignored;
        if (targetSdkVersion >= 36 && deviceSdkVersion >= 36 && smallestScreenWidthDp >= 600) {
            ignored = true;
        } else {
            ignored = false;
        }
        try {
            Logger2.debug(new JSONObject()
                    .put("isOrientationLockIgnored",
                    new JSONObject().put("appTargetSdkVersion", targetSdkVersion).put("deviceSdkVersion", deviceSdkVersion)
                    .put("smallestScreenWidthDp", smallestScreenWidthDp).put("isIgnored", ignored)).toString());
            return ignored;
        } catch (JSONException e) {
            Logger2.error(e);
            return ignored;
        }
    }

    /** True once a camera has opened for this screen (ProgressTask's frame batches). */
    public final boolean isCameraActive() {
        return cameraOpened;
    }

    public final boolean isWhiteLightActive() {
        // True only when BLE light is in use and either the device is isChameleon or a BLE device
        // is connected.
        if (!CameraHelper.isChameleon()) {
            BLEWrapper wrapper = bleWrapper;
            if (wrapper == null || !wrapper.isConnected()) {
                return false;
            }
        }
        if (shouldUseBle()) {
            return true;
        }
        return false;
    }

    public final void toggleTorch() {
        // The icon follows the state before the flip: a torch that was off gets the on icon.
        boolean torchOn = cameraFragment.isTorchOn();
        cameraFragment.setTorchEnabled(!torchOn);
        if (!torchOn) {
            overlayFragment.setFlashButtonImage(DocReaderUiStyles.getTorchOnIcon(this, newUi));
            return;
        }
        overlayFragment.setFlashButtonImage(DocReaderUiStyles.getTorchOffIcon(this, newUi));
    }

    public final void finishWithResult(int action, ErrorInfo error) {
        // canSendToCore is cleared first so queued frames are not sent, and the locate-mode
        // scenario is restored after the controller has finished.
        scanState.canSendToCore = false;
        DocumentReaderController.getInstance().finishWithResult(this, action, error);
        if (lockedScenario != null) {
            DocumentReaderController.getInstance().processParams.scenario = lockedScenario;
        }
    }

    @Override
    public final void onFrameProcessingCompleted(int action, DocumentData results, ErrorInfo error) {
        DocumentReaderController.getInstance().logger.logInfo("onFrameProcessingCompleted: action, " + action + ", error: " + error
                + ", isActivityDestroyed: " + destroyed);
        // Results that arrive after destroy or cancel are dropped.
        if (!destroyed && !cancelled) {
            // The core's results become the controller's, which the scan finishes with.
            if (results != null) {
                DocumentReaderController.getInstance().results = results;
            }
            ScanState state = this.scanState;
            state.processingStatus = action;
            // Serial recognition has returned, so the flash button, hidden by
            // recognizeSerialImages, follows the config again.
            if (state.serialRecognition) {
                state.serialRecognition = false;
                boolean flashVisible = CaptureConfig.isFlashButtonEnabled();
                CaptureOverlayFragment overlay = this.overlayFragment;
                if (overlay != null) {
                    overlay.setFlashButtonVisible(flashVisible);
                }
            }
            // Builds a debug line from ISO, exposure formatted in nanoseconds (0.01 s becomes
            // 10,000,000 ns) and brightness when a threshold is set; showMessageText shows it only
            // when displayMetadata is on.
            Integer iso = cameraFragment.getIso();
            Float exposureTime = cameraFragment.getExposureTime();
            StringBuilder builder = new StringBuilder();
            if (iso != null) {
                builder.append("iso: ");
                builder.append(iso);
            }
            if (exposureTime != null) {
                builder.append(" exp time: ");
                builder.append(CameraHelper.formatExposureTime((long) (exposureTime.floatValue() * 1E09F)));
            }
            FrameData processingFrame = state.processingFrame;
            if (processingFrame != null) {
                FrameSize params = processingFrame.params;
                if (params != null && params.brightness != null
                        && DocumentReaderController.getInstance().processParams.imageQa.brightnessThreshold != null) {
                    builder.append("\n");
                    builder.append(DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559694));
                    builder.append(": ");
                    builder.append(state.processingFrame.params.brightness);
                }
            }
            showMessageText(builder.toString());
            if (results != null) {
                if (CaptureConfig.isVideoRecordingEnabled() && DocumentReaderController.getInstance().sessionId != null) {
                    DocumentReaderController.getInstance().sessionId.toString();
                }
                // For a non-zero action, containerObject supplies the ev values for the value bar.
                // When useUvPossible is false, status 102 is downgraded to 1, so no white/UV stage
                // starts. Without containerObject, UV counts as possible.
                if (action != 0) {
                    boolean uvPossible;
                    if (results.containerObject != null) {
                        DocumentReaderController.getInstance().logger.logInfo("results.imageInputParamUv = " + results.containerObject);
                        float ev = (float) results.containerObject.optDouble("ev", 0.0);
                        float evMax = (float) results.containerObject.optDouble("evMax", 0.0);
                        float evMin = (float) results.containerObject.optDouble("evMin", 0.0);
                        uvPossible = results.containerObject.optBoolean("useUvPossible");
                        this.overlayFragment.updateValueBar(ev, evMin, evMax);
                    } else {
                        uvPossible = true;
                    }
                    if (!uvPossible && action == 102) {
                        state.processingStatus = 1;
                        action = 1;
                    }
                }
            }
            // Dispatch on status: 0 and 6 skip to the finishing code below. 4 finishes with the
            // error. 1, 5 and 102 run the analysis block, and any other status goes straight to
            // the document-position handling.
            int status = state.processingStatus;
            Handler handler = mainHandler;
            DelayedAction hint = this.hintAction;
            finishing: {
                if (status != 0) {
                    analysis: {
                        if (status != 1) {
                            if (status == 4) {
                                stopCapture();
                                finishWithResult(4, error);
                                return;
                            }
                            if (status != 5) {
                                if (status == 6) {
                                    break finishing;
                                }
                                if (status != 102) {
                                    break analysis;
                                }
                            }
                        }
                        // A manual capture takes no guidance from the core: the frame state
                        // becomes ready again and the status goes back to 1.
                        if (state.manualCapture) {
                            DocumentReaderController.getInstance().logger.logInfo("Skip analyzing core results");
                            resetFrameState(true);
                            state.processingStatus = 1;
                            return;
                        }
                        if (results != null) {
                            CameraPreviewBase camera = cameraFragment;
                            if (camera != null) {
                                camera.applyExposureCorrection(results.exposureCorrection);
                            }
                        }
                        // First-page status 102 before exposure has been applied goes back to 1
                        // and scanning continues. Otherwise the buttons are disabled, the UV and
                        // IR frames are cleared, and the core's ISO and exposure from
                        // containerArray[0] are applied.
                        if (action == 102) {
                            if (this.pageCounter == 0 && !state.exposureFromCoreApplied) {
                                DocumentReaderController.getInstance().logger.logInfo("onCompleted: set currentProcessingStatus to PROCESS");
                                state.processingStatus = 1;
                            } else {
                                this.overlayFragment.setCaptureButtonEnabled(false);
                                this.overlayFragment.setButtonsEnabled(false);
                                state.uvFrame = null;
                                state.irLeftFrame = null;
                                state.irRightFrame = null;
                                state.focusWaitEnabled = DocumentReaderController.getInstance().externalDeviceApi.skipFocusingFrames;
                                boolean cameraSettingsApplied;
                                if (results != null) {
                                    JSONArray settings = results.containerArray;
                                    if (settings != null && settings.length() > 0) {
                                        JSONObject object = results.containerArray.optJSONObject(0);
                                        DocumentReaderController.getInstance().logger.logInfo("setIsoAndExposureFromCore = " + results.containerObject);
                                        if (object != null) {
                                            // The core's exposureTime is in seconds: 0.02 is
                                            // stored as 20,000,000 ns. Only positive values are
                                            // applied, and sensorSensitivity goes to setFocusMode.
                                            int sensitivity = object.optInt("sensorSensitivity", 0);
                                            double exposure = object.optDouble("exposureTime", 0.0);
                                            if (sensitivity > 0) {
                                                state.targetIso = sensitivity;
                                                cameraFragment.setFocusMode(sensitivity);
                                            }
                                            if (exposure > 0.0) {
                                                long nanos = state.targetExposureTime = (long) (1E09 * exposure);
                                                cameraFragment.setExposureTime(nanos);
                                            }
                                            cameraSettingsApplied = true;
                                        } else {
                                            cameraSettingsApplied = false;
                                        }
                                    } else {
                                        cameraSettingsApplied = false;
                                    }
                                } else {
                                    cameraSettingsApplied = false;
                                }
                                // With settings applied, runnable 0 runs after 800 ms. Without
                                // them, whiteFrameNeeded makes the next white/UV-stage frame the
                                // stored white frame.
                                if (cameraSettingsApplied) {
                                    new Handler().postDelayed(new CaptureActionRunnable(this, 0), 800L);
                                } else {
                                    state.whiteFrameNeeded = true;
                                }
                            }
                        } else {
                            CameraPreviewBase camera = cameraFragment;
                            // Only flash-capable cameras take part in white-light mode; without
                            // flash the status returns to 1.
                            if (camera != null && camera.flashSupported) {
                                int currentStatus = state.processingStatus;
                                if (currentStatus != 1) {
                                    if (currentStatus == 5) {
                                        OrientationEventListener listener = orientationListener;
                                        if (listener != null && listener.canDetectOrientation()) {
                                            orientationListener.disable();
                                        }
                                        this.overlayFragment.setCaptureButtonEnabled(false);
                                        this.overlayFragment.setButtonsEnabled(false);
                                        DocumentReaderController.getInstance().notifyResultCallback(action, error);
                                        this.overlayFragment.hideInfoPanel();
                                        state.checksEnabled = false;
                                        state.focusWaitEnabled = true;
                                        // Entering white-light mode: the preview stops, ISO and
                                        // exposure are saved for restoreCameraState, and the torch
                                        // goes on. The liveness animation and its hint are shown,
                                        // and the method returns.
                                        if (!state.whiteLightMode || !cameraFragment.isTorchOn()) {
                                            state.whiteLightMode = true;
                                            cameraFragment.stopPreview();
                                            savedIso = cameraFragment.getIso();
                                            savedExposure = cameraFragment.getExposureTime();
                                            DocumentReaderController.getInstance().logger.logInfo("saveCameraState iso = " + savedIso + " exposureTime = " + savedExposure);
                                            controlWhiteLight(true);
                                            if (results != null) {
                                                int position = results.livenessPosition;
                                                int documentType = results.livenessDocumentType;
                                                CaptureOverlayFragment overlay = this.overlayFragment;
                                                int currentOrientation = this.orientation;
                                                BitmapDrawable livenessImage = DocumentReaderController.getInstance().settings.livenessAnimationImage;
                                                Drawable livenessDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.LIVENESS_ANIMATION, livenessImage);
                                                if (livenessDrawable == null) {
                                                    int resId = DocReaderUiStyles.getIconResForType(documentType);
                                                    livenessDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
                                                }
                                                // The liveness animation position multiplier
                                                // defaults to 1.0 when unset or negative.
                                                double positionMultiplier = DocumentReaderController.getInstance().settings.livenessAnimationPositionMultiplier != null
                                                        && DocumentReaderController.getInstance().settings.livenessAnimationPositionMultiplier.floatValue() >= 0.0F
                                                        ? DocumentReaderController.getInstance().settings.livenessAnimationPositionMultiplier.floatValue() : 1.0;
                                                ImageView.ScaleType defaultScale = ImageView.ScaleType.CENTER_INSIDE;
                                                ImageView.ScaleType scaleType = DocumentReaderController.getInstance().settings.livenessAnimationImageScaleType;
                                                overlay.showPhotoWithAnimation(currentOrientation, position, livenessDrawable, positionMultiplier,
                                                        scaleType != null ? scaleType : defaultScale,
                                                        DocumentReaderController.getInstance().settings.livenessAnimationImageMatrix);
                                            }
                                            boolean dark = this.newUi;
                                            showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131560043), dark);
                                            return;
                                        }
                                        // Already in white light with the torch on, status 5 goes
                                        // back to 1 and the liveness rects are drawn.
                                        state.processingStatus = 1;
                                        if (results != null) {
                                            this.overlayFragment.setLivenessRects(results.livenessRects);
                                        }
                                    }
                                } else if (state.whiteLightMode && camera.isTorchOn()) {
                                    // Status 1 while still in white light with the torch on leaves
                                    // white-light mode at once.
                                    restoreCameraState();
                                    return;
                                }
                            } else {
                                state.focusWaitEnabled = DocumentReaderController.getInstance().externalDeviceApi.skipFocusingFrames;
                                state.processingStatus = 1;
                            }
                        }
                    }
                    boolean documentFound;
                    if (results != null) {
                        // The first result on a page starts the timer for the center-focus
                        // fallback.
                        if (this.centerFocusStart == -1L) {
                            this.centerFocusStart = System.currentTimeMillis();
                        }
                        ArrayList positions = results.documentPositions;
                        int size = positions.size();
                        int page = this.pageCounter;
                        boolean hintShown;
                        // documentPositions is indexed by pageCounter, so a result only counts as
                        // found when it holds a position for the current page.
                        if (size > page) {
                            DocumentCorners corners = (DocumentCorners) positions.get(page);
                            if (!state.whiteLightMode) {
                                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559911), true);
                            }
                            // The first status 102 with a document sets exposureFromCoreApplied
                            // and livenessStarted, and posts runnable 12 after 900 ms. It then
                            // meters exposure on the document center.
                            if (!state.exposureFromCoreApplied && action == 102) {
                                state.exposureFromCoreApplied = true;
                                this.livenessStarted = true;
                                new Handler().postDelayed(new CaptureActionRunnable(this, 12), 900L);
                                if (corners != null) {
                                    Point2 leftTop = corners.leftTop;
                                    Point2 rightBottom = corners.rightBottom;
                                    if (leftTop != null && rightBottom != null) {
                                        float left = leftTop.x;
                                        float top = leftTop.y;
                                        float right = rightBottom.x;
                                        float bottom = rightBottom.y;
                                        RectF documentRect = new RectF(left, top, right, bottom);
                                        Rect rect = this.overlayFragment.getDocumentBounds();
                                        if (rect != null) {
                                            float boundsLeft = rect.left;
                                            // Corners are flipped against the bottom of the
                                            // bounds. With bounds left 100 and bottom 900, corners
                                            // (10,20)-(210,320) map to (110,580)-(310,880), giving
                                            // center (210,730) and a metering area of 200 / 4 =
                                            // 50.
                                            float screenLeft = documentRect.left + boundsLeft;
                                            float boundsBottom = rect.bottom;
                                            float screenTop = boundsBottom - documentRect.bottom;
                                            float screenRight = boundsLeft + documentRect.right;
                                            float screenBottom = boundsBottom - documentRect.top;
                                            RectF screenRect = new RectF(screenLeft, screenTop, screenRight, screenBottom);
                                            if (screenRect.width() != 0.0F && screenRect.height() != 0.0F) {
                                                int centerX = (int) screenRect.centerX();
                                                int centerY = (int) screenRect.centerY();
                                                Point point = new Point(centerX, centerY);
                                                CameraPreviewBase camera = cameraFragment;
                                                Point previewPoint = CameraHelper.rotatePoint(point, camera.cameraRotation,
                                                        camera.getPreviewParentWidth(), cameraFragment.getPreviewParentHeight());
                                                DocumentReaderController.getInstance().logger.logInfo("exposureOnDocument x = " + previewPoint.x + " y = " + previewPoint.y);
                                                CameraPreviewBase preview = cameraFragment;
                                                int areaSize = (int) Math.abs(screenRect.width() / 4.0F);
                                                Logger2.debug("ExposureAreas size = " + areaSize);
                                                preview.setMeteringAreas(CameraHelper.buildFocusAreas(previewPoint.x, previewPoint.y, areaSize,
                                                        preview.getPreviewParentHeight(), preview.getPreviewParentWidth(), preview.cameraId == 1,
                                                        preview instanceof Camera2Fragment, preview.displayRotation, preview.cameraRotation));
                                            }
                                        }
                                    }
                                }
                            }
                            // The tilt angle, and brightness when a threshold is set, are shown as
                            // debug text.
                            StringBuilder angleBuilder = new StringBuilder();
                            angleBuilder.append(DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559868));
                            angleBuilder.append(": ");
                            angleBuilder.append(corners.objIntAngleDev);
                            if (state.processingFrame.params.brightness != null
                                    && DocumentReaderController.getInstance().processParams.imageQa.brightnessThreshold != null) {
                                angleBuilder.append("\n");
                                angleBuilder.append(DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559694));
                                angleBuilder.append(": ");
                                angleBuilder.append(state.processingFrame.params.brightness);
                            }
                            showMessageText(angleBuilder.toString());
                            DocumentReaderController.getInstance().logger.logInfo("Document tilt angle:" + corners.objIntAngleDev);
                            DocumentReaderController.getInstance().logger.logInfo("Document occupied area:" + corners.objArea);
                            DocumentReaderController.getInstance().logger.logInfo("Brightness:" + state.processingFrame.params.brightness);
                            // An occupied area below 50 shows the too-small hint. A tilt above 5
                            // with the torch off shows the angle hint, and either hint suppresses
                            // the glare check below.
                            if (corners.objArea < 50) {
                                if (this.newUi) {
                                    int resId = state.whiteLightMode ? 2131560043 : 2131559879;
                                    showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, resId), true);
                                } else {
                                    int resId = state.whiteLightMode ? 2131560043 : 2131559524;
                                    showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, resId), false);
                                }
                                hintShown = true;
                            } else if (corners.objIntAngleDev <= 5 || cameraFragment.isTorchOn()) {
                                hintShown = false;
                            } else {
                                boolean dark = this.newUi;
                                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559667), dark);
                                hintShown = true;
                            }
                            documentFound = true;
                        } else {
                            // No position for this page: more than 3000 ms after the first result,
                            // each such result asks for center focus.
                            if (System.currentTimeMillis() - this.centerFocusStart > 3000L) {
                                focusOnCenterFrame();
                            }
                            documentFound = false;
                            hintShown = false;
                        }
                        // Glare check for this page's quality groups: a type 0 check with result 0
                        // shows the glare hint. When iteration fails with
                        // ConcurrentModificationException, the value found so far is kept, or 2 if
                        // the iterator could not be created.
                        if (!hintShown && !state.whiteLightMode) {
                            int currentPage = this.pageCounter;
                            ArrayList qualityGroups = results.imageQualityGroups;
                            int glareResult;
                            glareCheck: {
                                glareDefault: {
                                    if (qualityGroups != null) {
                                        Iterator iterator;
                                        try {
                                            iterator = qualityGroups.iterator();
                                            glareResult = 2;
                                        } catch (ConcurrentModificationException e) {
                                            break glareDefault;
                                        }
                                        try {
                                            while (iterator.hasNext()) {
                                                ContainerList group = (ContainerList) iterator.next();
                                                if (group != null && group.pageIndex == currentPage) {
                                                    for (FeatureGroup check : (ArrayList<FeatureGroup>) group.containers) {
                                                        if (check != null && check.type == 0) {
                                                            int checkResult = check.result;
                                                            if (checkResult == 0) {
                                                                glareResult = 0;
                                                                break;
                                                            }
                                                            if (checkResult == 1) {
                                                                glareResult = checkResult;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break glareCheck;
                                        } catch (ConcurrentModificationException e) {
                                            break glareCheck;
                                        }
                                    }
                                }
                                glareResult = 2;
                            }
                            if (glareResult == 0) {
                                boolean dark = this.newUi;
                                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559657), dark);
                            }
                        }
                    } else {
                        documentFound = false;
                    }
                    // A found document gets the guidance text and the hint action 1000 ms later.
                    // The capture button is scheduled after documentFoundTimeout seconds (0 to 29,
                    // else 5) when scanMode is neither 1 nor 2 and the scenario has a button;
                    // otherwise it is scheduled at once.
                    if (documentFound) {
                        CaptureOverlayFragment overlay = this.overlayFragment;
                        String type = frameType;
                        overlay.showGuidanceText(DocReaderUiStyles.getTitleColor(this, true), type, true);
                        handler.removeCallbacks(hint);
                        handler.postDelayed(hint, 1000L);
                        boolean captureButton = scanParams.captureButton;
                        int captureMode = DocumentReaderController.getInstance().externalDeviceApi.scanMode;
                        long delay = 0L;
                        if (captureMode != 2 && DocumentReaderController.getInstance().externalDeviceApi.scanMode != 1 && captureButton) {
                            long timeout = DocumentReaderController.getInstance().externalDeviceApi.documentFoundTimeout;
                            delay = timeout >= 0L && timeout < 30L ? timeout : 5L;
                        }
                        scheduleCaptureButton(delay);
                    }
                    DocumentReaderController.getInstance().logger.logInfo("onCompleted: finished with status " + action);
                    if (action == 1) {
                        // During a manual white/UV process, status becomes 5 and the stored frames
                        // are dropped, so onFrame starts the white-light stage instead of
                        // recognition.
                        if (state.manualWhiteUvProcess) {
                            DocumentReaderController.getInstance().logger.logInfo("onCompleted: changed processing status to PROCESS_WHITE_FLASHLIGHT");
                            state.processingStatus = 5;
                            state.readyForFrame = true;
                            state.lastFrame = null;
                            state.processingFrame = null;
                            return;
                        }
                        // Status 1 notifies listeners when there are results, then at once
                        // recognizes the frame saved while the core was busy, so no camera frame
                        // is waited for.
                        if (results != null) {
                            DocumentReaderController.getInstance().notifyResultCallback(action, error);
                        }
                        FrameData lastFrame = state.lastFrame;
                        DocumentReaderController.getInstance().logger.logInfo("onCompleted: starting to process frame from memory");
                        recognizeImageProcessing(lastFrame);
                        state.lastFrame = null;
                        return;
                    }
                    // Other statuses notify listeners (except 5), and readyForFrame lets the next
                    // onFrame start recognition.
                    if (action != 5) {
                        DocumentReaderController.getInstance().notifyResultCallback(action, error);
                    }
                    DocumentReaderController.getInstance().logger.logInfo("onCompleted: finished with status " + action);
                    state.readyForFrame = true;
                    return;
                }
            }
            handler.removeCallbacks(hint);
            // Locate mode restores the saved scenario, resets the UI and starts a manual capture
            // with callbacks 0 and 1, unless a capture is already requested.
            if (CaptureConfig.isLocateMode()) {
                if (CaptureConfig.isLocateMode()) {
                    String scenario = lockedScenario;
                    if (scenario != null && !scenario.isEmpty()) {
                        DocumentReaderController.getInstance().processParams.scenario = lockedScenario;
                        state.processingStatus = 1;
                    }
                    resetUiState();
                    state.manualCapture = true;
                    CameraPreviewBase camera = cameraFragment;
                    CaptureCallbacks onCaptured = new CaptureCallbacks(this, 0);
                    CaptureCallbacks onFocus = new CaptureCallbacks(this, 1);
                    if (!camera.captureRequested) {
                        camera.focusCallback = onFocus;
                        camera.startCapture(onCaptured);
                        return;
                    }
                }
            } else {
                // Outside locate mode, the final status goes to handleProcessingResult for the
                // next page or the finish.
                handleProcessingResult(results, state.processingStatus);
            }
        }
    }

    /** The custom layout shows its frame outline once laid out: scanning starts then. */
    public final void onOutlineShown() {
        startScanning();
    }

    public final void endAnimationPause() {
        // Clears the pause between pages and passes the current orientation's angle back through
        // onDeviceOrientationChanged.
        animationPause = false;
        onDeviceOrientationChanged(OrientationUtils.toDegrees(orientation));
    }

    public final void onButtonClick(int viewId) {
        int noMode = -1;
        // Finish button: stops animations and capture, shows loading, and publishes
        // pendingDocument (or an empty DocumentData) as the results. A session request not of kind
        // 1 runs runnable 21 on the work executor; kind 1 tries a crop first; otherwise the screen
        // finishes with action 0.
        if (viewId == 2131231022) {
            overlayFragment.stopAnimations();
            overlayFragment.hideAnimatedImages();
            overlayFragment.setLoadingVisible(true);
            stopCapture();
            DocumentReaderController reader = DocumentReaderController.getInstance();
            DocumentData document = pendingDocument;
            if (document == null) {
                document = new DocumentData();
            }
            reader.results = document;
            if (CaptureConfig.hasSessionListener()) {
                ReadRequest request = CaptureConfig.sessionListener;
                if ((request != null ? request.kind : noMode) != 1) {
                    CaptureActionRunnable task = new CaptureActionRunnable(this, 21);
                    workExecutor.execute(task);
                    return;
                }
                if (startCropFromResults()) {
                    return;
                }
            }
            finishWithResult(0, null);
            return;
        }
        // Switch button: moves to the next camera id and wraps to 0. With 3 cameras and id 2, the
        // next is 0. For FullAuth, front cameras are skipped. The session restarts, and a running
        // video restarts with the current orientation.
        if (viewId == 2131231047) {
            ReadRequest request = CaptureConfig.sessionListener;
            ScanParams params = ProcessingUtil.resolveScanParams(DocumentReaderController.getInstance().processParams.scenario, request);
            int totalCameras = cameraCount;
            CameraPreviewBase camera = cameraFragment;
            int nextCameraId = camera.cameraId + 1;
            if (nextCameraId >= totalCameras) {
                nextCameraId = 0;
            }
            if (params.name.equals("FullAuth")) {
                while (camera.getCameraFacing(this, nextCameraId) == CameraFacing.FRONT) {
                    if (++nextCameraId >= totalCameras) {
                        nextCameraId = 0;
                    }
                }
            }
            setCameraIndex(nextCameraId);
            overlayFragment.setFlashButtonImage(DocReaderUiStyles.getTorchOffIcon(this, newUi));
            DocumentReaderController.getInstance().startNewSession(null);
            VideoRecorder recorder = videoEncoder;
            if (recorder != null) {
                recorder.release();
                videoOrientation = orientation;
                videoEncoder = null;
                startVideoEncoding();
                return;
            }
        } else if (viewId == 2131230822) {
            // Capture button: in manualMode 1 the first press only starts video and shows the
            // capture hint. Otherwise a manual capture begins.
            if (manualMode == 1) {
                manualMode = 0;
                overlayFragment.setCaptureButtonEnabled(false);
                startVideoEncoding();
                showCaptureHint();
                return;
            }
            if (!CaptureConfig.hasSessionListener()) {
                resetUiState();
            }
            ScanState state = this.scanState;
            state.manualCapture = true;
            overlayFragment.setCaptureButtonEnabled(false);
            // With white light active, the press starts the manual white/UV process. Stored frames
            // are cleared, a white frame is requested, checks are disabled and manualMode becomes
            // 0; onFrame then drives the flash stages.
            if (isWhiteLightActive()) {
                DocumentReaderController.getInstance().logger.logInfo("captureBtnClick - isManualWhiteUvProcess");
                state.manualWhiteUvProcess = true;
                state.uvFrame = null;
                state.irLeftFrame = null;
                state.irRightFrame = null;
                if (manualMode == 2) {
                    DocumentReaderController.getInstance().startNewSession(null);
                }
                state.whiteFrameNeeded = true;
                state.checksEnabled = false;
                manualMode = 0;
                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559911), true);
                return;
            }
            // Without white light, a still capture starts with callbacks 10 and 11, unless one is
            // already requested.
            CameraPreviewBase camera = cameraFragment;
            CaptureCallbacks onCaptured = new CaptureCallbacks(this, 10);
            CaptureCallbacks onFocus = new CaptureCallbacks(this, 11);
            if (!camera.captureRequested) {
                camera.focusCallback = onFocus;
                camera.startCapture(onCaptured);
                return;
            }
        } else {
            if (viewId == 2131230871) {
                // Close button: stops capture, publishes pendingDocument (or an empty
                // DocumentData), marks the screen cancelled and finishes with action 3.
                DocumentReaderController.getInstance().logger.logInfo("Click on close button");
                cropRequested = false;
                closeAction = 1;
                stopCapture();
                DocumentReaderController reader = DocumentReaderController.getInstance();
                DocumentData document = pendingDocument;
                if (document == null) {
                    document = new DocumentData();
                }
                reader.results = document;
                cancelled = true;
                finishWithResult(3, null);
                return;
            }
            if (viewId == 2131230912) {
                toggleTorch();
                return;
            }
            if (viewId == 2131230827) {
                // The frame-type button leaves "max" for the resolved mode, or for "id1" when the
                // mode also resolves to "max"; any other type becomes "max".
                String current = frameType;
                String next = "max";
                if (current.equals("max")) {
                    String resolved = CaptureConfig.resolveMode(scanParams, DocumentReaderController.getInstance().processParams.isManualCropNeeded(), -1, -1, false);
                    next = "max".equals(resolved) ? "id1" : resolved;
                }
                frameType = next;
                overlayFragment.setHelpButtonImage(getFrameTypeDrawable(next));
                overlayFragment.showGuidanceText(-1, frameType, false);
            }
        }
    }

    public final void onCameraSwitched(boolean ready) {
        DocumentReaderController.getInstance().logger.logInfo("switch camera, ms: " + (System.currentTimeMillis() - startTime));
        ScanState state = this.scanState;
        boolean autoTorchDisabled = false;
        // skippedFrames is reset so the first 3 frames from the new camera are dropped. paused
        // survives only when backend processing is on and it was already set.
        state.skippedFrames = 0;
        state.paused = isBackendProcessingEnabled() && state.paused;
        boolean rugged = CameraHelper.isRuggedDevice();
        Handler handler = mainHandler;
        // A rugged device on the infrared camera pauses frames and resumes through runnable 8
        // after 300 ms.
        if (rugged && cameraFragment.cameraId == readerCameraId) {
            state.paused = true;
            handler.postDelayed(new CaptureActionRunnable(this, 8), 300L);
        }
        // A camera that failed to open closes the decoder and finishes with error 30.
        if (!ready) {
            FrameDecoder decoder = documentDecoder;
            if (decoder != null) {
                decoder.closed = true;
                Detector detector = (Detector) decoder.detector;
                if (detector != null) {
                    detector.close();
                }
            }
            String message = DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559207);
            finishWithResult(4, new ErrorInfo(30, message));
            return;
        }
        int cameraId = cameraFragment.cameraId;
        // The frame type is resolved again, because it depends on which camera is open.
        frameType = CaptureConfig.resolveMode(scanParams, DocumentReaderController.getInstance().processParams.isManualCropNeeded(), cameraId, readerCameraId, newUi);
        // On isChameleon devices the infrared camera turns its IR LED on at brightness 100 and
        // pauses frames, with runnable 9 after 300 ms.
        if (CameraHelper.isChameleon() && cameraId == readerCameraId) {
            FlashControl.irActive = true;
            FileWriteUtils.writeValueToFile("/sys/class/leds/ir_led/brightness", LedState.ENABLE.ordinal(), 100);
            state.paused = true;
            handler.postDelayed(new CaptureActionRunnable(this, 9), 300L);
        }
        cameraOpened = true;
        // The motion and light sensors register only once a camera is open; stopSensors removes
        // them again.
        Sensor motion = motionSensor;
        if (motion != null) {
            SensorManager manager = sensorManager;
            if (manager != null) {
                manager.registerListener(this, motion, SensorManager.SENSOR_DELAY_UI);
            }
        }
        Sensor light = lightSensor;
        if (light != null) {
            SensorManager manager = sensorManager;
            if (manager != null) {
                manager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // Video restarts for a normal camera open once the orientation is known, but not for the
        // swap to the infrared camera.
        if (videoOrientation != -1 && !switchingCamera) {
            videoEncoder = null;
            startVideoEncoding();
            videoRecording = CaptureConfig.isVideoRecordingEnabled();
        }
        switchingCamera = false;
        // The torch turns on automatically when enableTorch is set, unless the scenario is
        // FullAuth or liveness is checked.
        boolean autoTorch = DocumentReaderController.getInstance().externalDeviceApi.enableTorch;
        model.AuthParams auth = DocumentReaderController.getInstance().processParams.authParams;
        boolean liveness = auth != null && Boolean.TRUE.equals(auth.checkLiveness);
        if ((!DocumentReaderController.getInstance().processParams.getScenario().equals("FullAuth") && !liveness ? autoTorch : autoTorchDisabled)
                && !cameraFragment.isTorchOn()) {
            toggleTorch();
        }
        // Scanning starts here only if the screen is already active; otherwise onOutlineShown
        // starts it later.
        if (active) {
            startScanning();
        }
    }

    public final void onPreviewTouch(MotionEvent event) {
        // Pinch gestures reach the scale detector only when both the camera and the reader config
        // allow zoom; taps always reach the gesture detector.
        if (cameraFragment.zoomEnabled && DocumentReaderController.getInstance().externalDeviceApi.zoomEnabled) {
            ScaleGestureDetector detector = scaleDetector;
            if (detector != null) {
                detector.onTouchEvent(event);
            }
        }
        GestureDetector detector = gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(event);
        }
    }

    public final void onFrame(byte[] frame) {
        // Video path: while recording with a known orientation, each frame is written to a temp
        // .nv21 file named with the time, orientation and camera facing, on its own thread.
        int recordingOrientation = videoOrientation;
        int irCameraId = -1;
        if (recordingOrientation != -1) {
            VideoRecorder recorder = videoEncoder;
            if (recorder != null && videoRecording && recordingOrientation != -1) {
                int width = cameraFragment.getPreviewWidth();
                int height = cameraFragment.getPreviewHeight();
                recorder.width = width;
                recorder.height = height;
                long interval;
                if (lastVideoFrameTime > 0L) {
                    interval = System.currentTimeMillis() - lastVideoFrameTime;
                    Logger2.debug("Performance: Time between video frames " + interval);
                } else {
                    interval = 0L;
                }
                lastVideoFrameTime = System.currentTimeMillis();
                VideoRecorder encoder = videoEncoder;
                int angle = videoOrientation;
                CameraPreviewBase camera = cameraFragment;
                boolean front = camera.getCameraFacing(null, camera.cameraId) == CameraFacing.FRONT;
                int encoderState = encoder.state;
                // Frames are written only while the encoder state is not 2, 3 or 4. At most 15
                // writer threads are kept in the list, and frames beyond that are not written.
                if (encoderState != 2 && encoderState != 3 && encoderState != 4 && frame != null) {
                    CopyOnWriteArrayList writers = encoder.threads;
                    if (writers.size() < 15) {
                        long currentTimeMillis = System.currentTimeMillis();
                        File file = new File(encoder.tempDir + "/Live_" + currentTimeMillis + "_" + angle + "_" + front + ".nv21");
                        Thread thread = new Thread(new FrameWriterTask(encoder, frame, file, interval));
                        writers.add(thread);
                        thread.start();
                        Logger2.debug("Current thread count: " + writers.size());
                    }
                }
            }
        }
        ScanState state = this.scanState;
        // The first 3 frames after a camera switch are only counted; with skippedFrames at 2, this
        // frame is dropped and the count becomes 3.
        if (state.skippedFrames < 3) {
            DocumentReaderController.getInstance().logger.logInfo("Skipping frame " + this.scanState.skippedFrames + " of 3");
            synchronized (FRAME_LOCK) {
                this.scanState.skippedFrames++;
            }
        } else if (!this.livenessStarted) {
            // Frames are ignored while the camera is still focusing, when focus waiting and checks
            // are enabled.
            if (state.focusWaitEnabled && cameraFragment.focusPending && state.checksEnabled) {
                DocumentReaderController.getInstance().logger.logInfo("Focusing pause, ignoring");
            } else if (!state.paused && active) {
                int mode = this.manualMode;
                // In manual modes 1 and 2, status 1 means the screen waits for the capture button,
                // so frames are dropped; status 0 means processing is already done.
                if (mode != 1 && mode != 2 || state.processingStatus != 1) {
                    if (state.processingStatus == 0) {
                        DocumentReaderController.getInstance().logger.logInfo("onFrame: Preview frame when completed already, ignoring");
                    } else if (deviceMoving && state.checksEnabled) {
                        DocumentReaderController.getInstance().logger.logInfo("onFrame: Device is moving, ignoring");
                    } else if (animationPause) {
                        DocumentReaderController.getInstance().logger.logInfo("onFrame: Animation pause, ignoring");
                    } else {
                        if (!cancelled) {
                            // When the expected flags contain 9, a brightness below the threshold
                            // drops the frame with a hint; with brightness 40 and threshold 50 the
                            // frame is skipped. Only the first 9 is checked, and missing values
                            // skip the check.
                            int[] checks = DocumentReaderController.getInstance().processParams.imageQa.expectedPassFlags;
                            if (checks != null) {
                                for (int check : checks) {
                                    if (check == 9) {
                                        Integer iso = cameraFragment.getIso();
                                        Float brightness = CameraHelper.calculateBrightness(cameraFragment.getExposureTime(), iso, cameraFragment.getSaturation());
                                        Double threshold = DocumentReaderController.getInstance().processParams.imageQa.brightnessThreshold;
                                        if (brightness != null && threshold != null) {
                                            if (brightness.floatValue() < threshold) {
                                                DocumentReaderController.getInstance().logger
                                                        .logInfo("Skip frame by brightness, current brightnessValue: " + brightness
                                                        + ", brightnessThreshold: " + threshold);
                                                showMessageText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559694) + ": " + brightness);
                                                boolean dark = this.newUi;
                                                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131558844), dark);
                                                DocumentReaderController.getInstance().logger.logInfo("Skip frame");
                                                return;
                                            }
                                            break;
                                        }
                                        DocumentReaderController.getInstance().logger
                                                .logInfo("Skip brightness check, brightnessValue=" + brightness
                                                + ", brightnessThreshold=" + threshold);
                                        break;
                                    }
                                }
                            }
                            if (cameraFragment.paused) {
                                DocumentReaderController.getInstance().logger.logInfo("exposure stable");
                            }
                            // Every frame that passes is kept as lastFrame, even while the core is
                            // busy, so a finishing result can use it at once.
                            this.scanState.lastFrame = createFrameData(frame, 0, 0);
                            DocumentReaderController.getInstance().logger.logInfo("onFrame: last frame saved to memory");
                            ScanState current = this.scanState;
                            // White/UV stage: a manual white/UV process waiting for a frame, or
                            // status 102.
                            boolean whiteUvStage = current.manualWhiteUvProcess && current.readyForFrame || current.processingStatus == 102;
                            flashing: {
                                // With BLE light, frames wait while a BLE device is searching or
                                // connecting (states 0 and 1). Outside the white/UV stage, or when
                                // not connected (state 2), normal handling continues.
                                if (shouldUseBle()) {
                                    if (CameraHelper.isChameleon()) {
                                        if (!whiteUvStage) {
                                            break flashing;
                                        }
                                    } else {
                                        BLEWrapper wrapper = bleWrapper;
                                        if (wrapper == null) {
                                            return;
                                        }
                                        if (wrapper.getConnectionState() == BLEWrapper.STATE_SEARCHING) {
                                            DocumentReaderController.getInstance().logger.logInfo("Searching BLE device, pausing");
                                            return;
                                        }
                                        if (bleWrapper.getConnectionState() == 1 || bleWrapper.getConnectionState() == 0) {
                                            DocumentReaderController.getInstance().logger.logInfo("BLE device is connecting, pausing");
                                            return;
                                        }
                                        if (!whiteUvStage || bleWrapper.getConnectionState() != 2) {
                                            break flashing;
                                        }
                                    }
                                    ScanState flashState = this.scanState;
                                    // Once a white frame is stored and no UV frame is, a UV flash
                                    // is requested once. lastFrame becomes the processing frame if
                                    // there is none, and the method returns.
                                    if (flashState.uvFrame == null && flashState.whiteFrame != null) {
                                        if (CameraHelper.isChameleon()) {
                                            if (FlashControl.uvReady || FlashControl.uvActive) {
                                                DocumentReaderController.getInstance().logger.logInfo("Already flashing chameleon");
                                                break flashing;
                                            }
                                        } else {
                                            BLEWrapper wrapper = bleWrapper;
                                            if (wrapper == null || flashInProgress || wrapper.isFlashing() || bleWrapper.isCommandWriting()) {
                                                DocumentReaderController.getInstance().logger.logInfo("Already flashing using 1120 or 1110");
                                                break flashing;
                                            }
                                        }
                                        DocumentReaderController.getInstance().logger.logInfo("Start request flashing");
                                        ScanState requestState = this.scanState;
                                        requestState.uvFrame = null;
                                        requestState.irLeftFrame = null;
                                        requestState.irRightFrame = null;
                                        flashInProgress = true;
                                        if (requestState.processingFrame == null) {
                                            requestState.processingFrame = requestState.lastFrame;
                                        }
                                        if (requestState.processingFrame != null) {
                                            flashStartTime = System.currentTimeMillis();
                                            requestState.checksEnabled = false;
                                            if (CameraHelper.isChameleon()) {
                                                FlashControl.startFlash(flashListener);
                                                return;
                                            }
                                            DocumentReaderController.getInstance().logger.logInfo("bleManager.requestFlashing UV");
                                            bleWrapper.requestFlashing();
                                            return;
                                        }
                                    }
                                }
                            }
                            ScanState targetState = this.scanState;
                            // With a target ISO and exposure from the core, frames are dropped
                            // until the camera reports both. A target of 20,000,000 ns is 0.02 s,
                            // so 0.0205 s passes (a difference under 0.001). Then frames pause,
                            // runnable 17 runs after 150 ms, a white frame is requested and the
                            // targets are cleared.
                            if (targetState.targetExposureTime != 0L && targetState.targetIso != 0) {
                                Integer iso = cameraFragment.getIso();
                                Float exposureTime = cameraFragment.getExposureTime();
                                DocumentReaderController.getInstance().logger.logInfo("Frame check target iso" + targetState.targetIso + " expTime = " + targetState.targetExposureTime);
                                if (iso != null && exposureTime != null) {
                                    DocumentReaderController.getInstance().logger.logInfo("Frame current iso" + targetState.targetIso + " expTime = " + targetState.targetExposureTime);
                                    float targetSeconds = targetState.targetExposureTime / 1E09F;
                                    if (iso.intValue() != targetState.targetIso || !(Math.abs(exposureTime.floatValue() - targetSeconds) < 0.001F)) {
                                        return;
                                    }
                                    targetState.paused = true;
                                    mainHandler.postDelayed(new CaptureActionRunnable(this, 17), 150L);
                                    targetState.whiteFrameNeeded = true;
                                    targetState.targetIso = 0;
                                    targetState.targetExposureTime = 0L;
                                }
                            }
                            // Recognition and the flash stages run only when the camera supports
                            // both autofocus and focus.
                            if (cameraFragment.isAutoFocusSupported() && cameraFragment.isFocusSupported()) {
                                if (whiteUvStage) {
                                    ScanState pairState = this.scanState;
                                    if (pairState.readyForFrame) {
                                        // The first stage frame is stored as the white frame with
                                        // flags 6 on page 1. During a flash that allows it, a
                                        // frame is stored as UV with flags 128.
                                        if (pairState.whiteFrameNeeded && pairState.whiteFrame == null) {
                                            DocumentReaderController.getInstance().logger.logInfo("processFindingCoupleImages: Stored White with pageIndex: 1");
                                            pairState.whiteFrameNeeded = false;
                                            pairState.whiteFrame = createFrameData(frame, 6, 1);
                                        } else if ((CameraHelper.isChameleon() && FlashControl.uvActive || bleWrapper != null && bleWrapper.isFlashing())
                                                && pairState.uvFrameAllowed && pairState.uvFrame == null) {
                                            DocumentReaderController.getInstance().logger.logInfo("processFindingCoupleImages: Stored UV Image with pageIndex: 1");
                                            pairState.uvFrame = createFrameData(frame, 128, 1);
                                        }
                                        // With the UV frame stored and the flash over, the main
                                        // frame is fixed. Without IR hardware the main, UV and
                                        // white frames go to serial recognition; otherwise the
                                        // infrared stage begins.
                                        if (pairState.uvFrame != null && !flashInProgress) {
                                            ScanState mainState = this.scanState;
                                            mainState.mainFrame = mainState.processingFrame;
                                            if (!CameraHelper.hasIrCamera() && !CameraHelper.isChameleon()) {
                                                this.overlayFragment.setLoadingVisible(true);
                                                FrameData[] frames = new FrameData[3];
                                                ScanState framesState = this.scanState;
                                                frames[0] = framesState.processingFrame;
                                                frames[1] = framesState.uvFrame;
                                                frames[2] = framesState.whiteFrame;
                                                recognizeSerialImages(frames);
                                            } else {
                                                // Status 103 marks the infrared stage. The BLE
                                                // device flashes the left IR light, or the full IR
                                                // light for the Test3 scenario, the manual flags are
                                                // cleared and the skip button appears.
                                                this.scanState.processingStatus = 103;
                                                if (DocumentReaderController.getInstance().processParams.scenario.equals("Test3")) {
                                                    ScanState testState = this.scanState;
                                                    testState.mainFrame = testState.lastFrame;
                                                    if (!CameraHelper.isChameleon()) {
                                                        bleWrapper.requestFlashingFullIR();
                                                    }
                                                } else if (!CameraHelper.isChameleon()) {
                                                    bleWrapper.requestFlashingLeftIR();
                                                }
                                                ScanState irState = this.scanState;
                                                irState.manualWhiteUvProcess = false;
                                                irState.manualCapture = false;
                                                this.overlayFragment.showSkipButton();
                                                float zoom = DocumentReaderController.getInstance().externalDeviceApi.zoomLevel;
                                                // On FullAuth or rugged devices with white light, a
                                                // 4:3 size for the infrared camera is looked for. At
                                                // 1920x1080 the ratio is about 1.78, so the
                                                // candidate is 1080 / 0.75 = 1440, used only when
                                                // that camera lists 1440x1080.
                                                if ((CameraHelper.isFullAuthDevice() || CameraHelper.isRuggedDevice()) && isWhiteLightActive()) {
                                                    int width = CaptureConfig.resolveWidth(scanParams);
                                                    lastResolvedWidth = width;
                                                    int height = CaptureConfig.resolveHeight(scanParams);
                                                    if (width != 0 && height != 0) {
                                                        switch (DeviceModelUtil.getModel()) {
                                                            case "Armor 27 Pro":
                                                            case "WP7":
                                                                irCameraId = 2;
                                                                break;
                                                            case "WP35":
                                                            case "WP62":
                                                            case "WP19 Pro":
                                                                irCameraId = 3;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        CameraManager systemService = (CameraManager) getSystemService("camera");
                                                        Size[] sizes = null;
                                                        try {
                                                            sizes = systemService.getCameraCharacteristics(String.valueOf(irCameraId))
                                                                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                                                    .getOutputSizes(SurfaceTexture.class);
                                                        } catch (Exception e) {}
                                                        if (sizes != null && sizes.length != 0) {
                                                            float heightF = height;
                                                            int candidateWidth;
                                                            if (Math.abs(width / heightF - 1.77F) < 0.1) {
                                                                candidateWidth = (int) (heightF / 0.75F);
                                                            } else {
                                                                candidateWidth = width;
                                                            }
                                                            int length = sizes.length;
                                                            for (int index = 0; index < length; index++) {
                                                                Size size = sizes[index];
                                                                if (candidateWidth == size.getWidth() && height == size.getHeight()) {
                                                                    width = candidateWidth;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (lastResolvedWidth != width) {
                                                        zoom = DocumentReaderController.getInstance().externalDeviceApi.zoomLevel;
                                                        switch (DeviceModelUtil.getModel()) {
                                                            case "WP7":
                                                            case "WP35":
                                                            case "WP62":
                                                            case "WP19 Pro":
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    // The chosen resolution is written into the reader
                                                    // config; restoreResolution writes lastResolvedWidth
                                                    // back later.
                                                    ReaderConfig currentConfig = DocumentReaderController.getInstance().externalDeviceApi;
                                                    ReaderConfig updated = new ReaderConfig();
                                                    SettingsCopier.copyFrom(updated, currentConfig);
                                                    Integer resolutionWidth = width;
                                                    Integer resolutionHeight = CaptureConfig.resolveHeight(scanParams);
                                                    updated.cameraResolutionWidth = resolutionWidth;
                                                    updated.cameraResolutionHeight = resolutionHeight;
                                                    SettingsCopier.copyFrom(currentConfig, updated);
                                                }
                                                // switchingCamera stops onCameraSwitched from
                                                // restarting video for this swap. On two listed
                                                // models a 2000 ms IR focus timer is also armed.
                                                switchingCamera = true;
                                                String model = DeviceModelUtil.getModel();
                                                if (model.equals("WP35") || model.equals("WP62")) {
                                                    DocumentReaderController.getInstance().logger.logInfo("Setup focusIrTimer");
                                                    irFocusPending = true;
                                                    mainHandler.postDelayed(irFocusAction, 2000L);
                                                }
                                                // A new preview fragment for the infrared camera
                                                // replaces the old one under the same tag, so
                                                // onCreate finds it after recreation; target size
                                                // and zoom are then set on it.
                                                cameraFragment = CaptureConfig.chooseCaptureMode(CaptureConfig.resolveWidth(scanParams), CaptureConfig.resolveHeight(scanParams)) == 2
                                                        ? new Camera2Fragment() : new CameraPreviewController();
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("cameraID", readerCameraId);
                                                cameraFragment.setArguments(bundle);
                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                transaction.replace(2131230821, cameraFragment, "cameraFragmentTag");
                                                transaction.commit();
                                                updateCameraState();
                                                CameraPreviewBase camera = cameraFragment;
                                                int previewWidth = CaptureConfig.resolveWidth(scanParams);
                                                int previewHeight = CaptureConfig.resolveHeight(scanParams);
                                                if (previewWidth > 0) {
                                                    camera.targetWidth = previewWidth;
                                                }
                                                if (previewHeight > 0) {
                                                    camera.targetHeight = previewHeight;
                                                }
                                                cameraFragment.setZoom(zoom);
                                                cameraFragment.previewSizeType = Build.VERSION.SDK_INT >= 26 ? 3 : 4;
                                            }
                                            this.scanState.checksEnabled = true;
                                        }
                                    }
                                } else {
                                    // Outside the white/UV stage, status 1 normally sends
                                    // lastFrame to recognition when the frame state is ready.
                                    int status = this.scanState.processingStatus;
                                    if (status == 1) {
                                        // The Test and Test2 scenarios on the infrared camera
                                        // finish at once with a type-25 field holding the time
                                        // since flashStartTime.
                                        if (cameraFragment.cameraId == readerCameraId
                                                && (DocumentReaderController.getInstance().processParams.scenario.equals("Test")
                                                || DocumentReaderController.getInstance().processParams.scenario.equals("Test2"))) {
                                            this.scanState.processingStatus = 0;
                                            if (DocumentReaderController.getInstance().results == null) {
                                                DocumentReaderController.getInstance().results = new DocumentData();
                                            }
                                            long currentTimeMillis = System.currentTimeMillis();
                                            DocumentReaderController.getInstance().results.fieldData = new TextResult();
                                            TextField field = new TextField();
                                            field.fieldType = 25;
                                            TextFieldValue value = new TextFieldValue(0);
                                            value.containerType = 3;
                                            value.value = "Time: " + (currentTimeMillis - flashStartTime) + " ms";
                                            field.values.add(value);
                                            if (DocumentReaderController.getInstance().results.fieldData == null) {
                                                DocumentReaderController.getInstance().results.fieldData = new TextResult();
                                            }
                                            TextResult textResult = DocumentReaderController.getInstance().results.fieldData;
                                            Objects.requireNonNull(textResult);
                                            textResult.fields.add(field);
                                            finishWithResult(0, null);
                                            return;
                                        }
                                        if (this.scanState.readyForFrame) {
                                            DocumentReaderController.getInstance().logger.logInfo("onFrame: starting frame processing from camera");
                                            recognizeImageProcessing(this.scanState.lastFrame);
                                            return;
                                        }
                                    } else if (cameraFragment.cameraId == readerCameraId && status == 103) {
                                        if (DocumentReaderController.getInstance().processParams.scenario.equals("Test3")) {
                                            this.scanState.processingStatus = 0;
                                            long currentTimeMillis = System.currentTimeMillis();
                                            DocumentReaderController.getInstance().results.fieldData = new TextResult();
                                            TextField field = new TextField();
                                            field.fieldType = 25;
                                            TextFieldValue value = new TextFieldValue(0);
                                            value.containerType = 3;
                                            value.value = "Time: " + (currentTimeMillis - flashStartTime) + " ms";
                                            field.values.add(value);
                                            DocumentReaderController.getInstance().results.fieldData.fields.add(field);
                                            bleWrapper.requestTurnOffAll();
                                            finishWithResult(0, null);
                                            return;
                                        }
                                        if (irFocusPending && cameraFragment.focusPending) {
                                            DocumentReaderController.getInstance().logger.logInfo("Waiting autofocus for Ir camera ");
                                            return;
                                        }
                                        ScanState irState = this.scanState;
                                        // First IR frame: lastFrame with flags 8 becomes the left
                                        // frame. The torch turns on, the BLE device flashes the
                                        // right IR light, and frames pause for 200 ms on four
                                        // listed models and 100 ms otherwise.
                                        if (irState.irLeftFrame == null) {
                                            mainHandler.removeCallbacks(irFocusAction);
                                            long currentTimeMillis = System.currentTimeMillis();
                                            DocumentReaderController.getInstance().logger.logInfo("first IR frame, ms: " + (currentTimeMillis - startTime));
                                            cameraFragment.setTorch(true);
                                            ScanState leftState = this.scanState;
                                            (leftState.irLeftFrame = leftState.lastFrame).params.frameFlags = 8;
                                            if (!CameraHelper.isChameleon()) {
                                                bleWrapper.requestFlashingRightIR();
                                            }
                                            this.scanState.paused = true;
                                            Handler handler = mainHandler;
                                            CaptureActionRunnable resume = new CaptureActionRunnable(this, 13);
                                            String model = DeviceModelUtil.getModel();
                                            int modelIndex;
                                            switch (model) {
                                                case "Armor 27 Pro":
                                                    modelIndex = 3;
                                                    break;
                                                case "WP7":
                                                    modelIndex = 4;
                                                    break;
                                                case "WP35":
                                                    modelIndex = 0;
                                                    break;
                                                case "WP62":
                                                    modelIndex = 1;
                                                    break;
                                                case "WP19 Pro":
                                                    modelIndex = 2;
                                                    break;
                                                default:
                                                    modelIndex = -1;
                                                    break;
                                            }
                                            handler.postDelayed(resume,
                                                    modelIndex != 0 && modelIndex != 1 && modelIndex != 2 && modelIndex != 3 ? 100 : 200);
                                            return;
                                        }
                                        // Second IR frame: lastFrame with flags 16 becomes the
                                        // right frame, fullAuthTime is recorded and the lights
                                        // turn off. Capture stops, and the five frames go to
                                        // serial recognition in the order main, white, UV, left
                                        // IR, right IR.
                                        if (irState.irRightFrame == null) {
                                            fullAuthTime = System.currentTimeMillis() - flashStartTime;
                                            String time = "Time: " + fullAuthTime + " ms";
                                            DocumentReaderController.getInstance().logger.logInfo("FullAuth time: " + time);
                                            ScanState rightState = this.scanState;
                                            (rightState.irRightFrame = rightState.lastFrame).params.frameFlags = 16;
                                            rightState.paused = true;
                                            this.overlayFragment.setLoadingVisible(true);
                                            CameraPreviewBase camera = cameraFragment;
                                            if (camera != null) {
                                                camera.setTorch(false);
                                                if (CameraHelper.isChameleon()) {
                                                    if (FlashControl.irActive) {
                                                        FlashControl.irActive = false;
                                                        FileWriteUtils.writeValueToFile("/sys/class/leds/ir_led/brightness",
                                                                LedState.DISABLE.ordinal(), 0);
                                                    }
                                                } else {
                                                    bleWrapper.requestTurnOffAll();
                                                }
                                            }
                                            stopCapture();
                                            FrameData[] frames = new FrameData[5];
                                            ScanState framesState = this.scanState;
                                            frames[0] = framesState.mainFrame;
                                            frames[1] = framesState.whiteFrame;
                                            frames[2] = framesState.uvFrame;
                                            frames[3] = framesState.irLeftFrame;
                                            frames[4] = framesState.irRightFrame;
                                            recognizeSerialImages(frames);
                                        }
                                    }
                                }
                            }
                            return;
                        }
                        DocumentReaderController.getInstance().logger.logInfo("onFrame: Processing canceled");
                    }
                }
            }
        }
        // Each early exit that falls through the gates above ends here.
        DocumentReaderController.getInstance().logger.logInfo("Skip frame");
    }

    public final void showHelpAnimation() {
        CaptureOverlayFragment overlay = this.overlayFragment;
        // Shown at most once, and only when the settings enable it. The default image follows the
        // scenario name (Mrz, Barcode, CreditCard, or a general one), and the overlay's return
        // value decides whether it counts as shown.
        if (overlay != null && DocumentReaderController.getInstance().settings.showHelpAnimation && !helpAnimationShown) {
            ScanParams params = scanParams;
            BitmapDrawable helpImage = DocumentReaderController.getInstance().settings.helpAnimationImage;
            Drawable helpDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.HELP_ANIMATION, helpImage);
            if (helpDrawable == null) {
                String scenario = params.name;
                switch (scenario) {
                    case "Mrz":
                        {
                            helpDrawable = ResourcesCompat.getDrawable(getResources(), 2131165377, null);
                            break;
                        }
                    case "Barcode":
                        {
                            helpDrawable = ResourcesCompat.getDrawable(getResources(), 2131165363, null);
                            break;
                        }
                    case "CreditCard":
                        {
                            helpDrawable = ResourcesCompat.getDrawable(getResources(), 2131165332, null);
                            break;
                        }
                    default:
                        {
                            helpDrawable = ResourcesCompat.getDrawable(getResources(), 2131165366, null);
                            break;
                        }
                }
            }
            ImageView.ScaleType defaultScale = ImageView.ScaleType.CENTER_INSIDE;
            ImageView.ScaleType scaleType = DocumentReaderController.getInstance().settings.helpAnimationImageScaleType;
            helpAnimationShown = overlay.showFrame(helpDrawable, scaleType != null ? scaleType : defaultScale,
                    DocumentReaderController.getInstance().settings.helpAnimationImageMatrix);
        }
    }

    @Override
    public final void finish() {
        // Stops frames from reaching the core before the activity finishes.
        scanState.canSendToCore = false;
        super.finish();
    }

    public final void startScanning() {
        // Needs both the scan params and the overlay; onOutlineShown and onCameraSwitched call it
        // again once they exist.
        if (scanParams == null || this.overlayFragment == null) {
            return;
        }
        if (cameraOpened) {
            startVideoEncoding();
        }
        CaptureOverlayFragment overlay = this.overlayFragment;
        overlay.setStateListener(capturePresenter);
        active = true;
        animationPause = false;
        applyUiSettings();
        // With backend processing still paused, the loading indicator stays up.
        if (isBackendProcessingEnabled() && this.scanState.paused) {
            this.overlayFragment.setLoadingVisible(true);
        }
        // On the normal camera the capture hint waits for a connected BLE device when BLE light is
        // used; manual modes 1 and 2 show their own hint.
        if (cameraFragment.cameraId != readerCameraId) {
            int mode = this.manualMode;
            if (mode != 1 && mode != 2) {
                if (shouldUseBle()) {
                    BLEWrapper wrapper = bleWrapper;
                    if (wrapper != null && wrapper.isConnected()) {
                        showCaptureHint();
                    }
                } else {
                    showCaptureHint();
                }
            } else {
                showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559880), true);
            }
        }
        overlay.setEventListener(scanParams);
        overlay.setDisplayMode(DocumentReaderController.getInstance().settings.cameraFrameShape);
        // Once a camera is open, the overlay gets the preview rotation and size (swapped when the
        // resource flag is disabled) and the preview fit mode.
        if (cameraOpened) {
            cameraContainer.post(new CaptureActionRunnable(this, 10));
            CameraPreviewBase camera = cameraFragment;
            int rotation = camera.cameraRotation;
            int previewWidth = ResourceFlags.isBooleanFlagDisabled(this) ? camera.getPreviewParentHeight() : camera.getPreviewParentWidth();
            CameraPreviewBase preview = cameraFragment;
            overlay.setOrientationOffsets(rotation, previewWidth, ResourceFlags.isBooleanFlagDisabled(this) ? preview.getPreviewParentWidth() : preview.getPreviewParentHeight());
            overlay.previewMode = cameraFragment.previewFits;
            String type = frameType;
            overlay.showGuidanceText(DocReaderUiStyles.getBorderColor(this, this.newUi), type, false);
        }
        if (nextPageButtonShown) {
            overlay.showSkipButton();
        }
        boolean captureButton = scanParams.captureButton;
        int captureMode = DocumentReaderController.getInstance().externalDeviceApi.scanMode;
        long delay = 0L;
        // The capture button appears after captureButtonTimeout seconds (0 to 59, else 10) when
        // scanMode is neither 1 nor 2 and the scenario has a button; otherwise it is scheduled at
        // once.
        if (captureMode != 2 && DocumentReaderController.getInstance().externalDeviceApi.scanMode != 1 && captureButton) {
            long timeout = DocumentReaderController.getInstance().externalDeviceApi.captureButtonTimeout;
            delay = timeout >= 0L && timeout < 60L ? timeout : 10L;
        }
        scheduleCaptureButton(delay);
        ScanParams params = scanParams;
        int totalCameras = cameraCount;
        CameraPreviewBase camera = cameraFragment;
        boolean switchVisible;
        switchCheck: {
            // For FullAuth with exactly one back camera, the switch button is hidden. Otherwise it
            // shows with more than one camera when the config allows it.
            if (params.name.equals("FullAuth")) {
                int frontCount = 0;
                for (int index = 0; index < totalCameras; index++) {
                    if (camera.getCameraFacing(this, index) == CameraFacing.FRONT) {
                        frontCount++;
                    }
                }
                if (totalCameras - frontCount == 1) {
                    switchVisible = false;
                    break switchCheck;
                }
            }
            if (totalCameras > 1) {
                switchVisible = DocumentReaderController.getInstance().externalDeviceApi.showCameraSwitchButton;
            } else {
                switchVisible = false;
            }
        }
        overlay.setGalleryButtonVisible(switchVisible);
        boolean torchVisible;
        // The torch button needs flash support and a scenario other than FullAuth, and follows the
        // config flag for the UI variant.
        if (cameraFragment.flashSupported) {
            boolean dark = this.newUi;
            if (scanParams.name.equals("FullAuth") ? false : dark
                    ? DocumentReaderController.getInstance().externalDeviceApi.showTorchButtonNewUi
                    : DocumentReaderController.getInstance().externalDeviceApi.showTorchButton) {
                torchVisible = true;
            } else {
                torchVisible = false;
            }
        } else {
            torchVisible = false;
        }
        overlay.setFlashButtonVisible(torchVisible);
        overlay.setHelpButtonVisible(DocumentReaderController.getInstance().externalDeviceApi.showChangeFrameButton && !frameType.equals("none"));
        overlay.setCaptureButtonVisible(captureButtonVisible);
        // With BLE light, the indicator shows the connection state; isChameleon devices get no
        // indicator. The battery icon is set for one reader type, except on one listed model.
        if (shouldUseBle()) {
            if (!CameraHelper.isChameleon()) {
                overlay.setBleIndicatorVisible(true);
            }
            BLEWrapper wrapper = bleWrapper;
            if (wrapper != null && wrapper.isConnected()) {
                overlay.setBleConnected(true);
                if (!Build.MODEL.equalsIgnoreCase("WP7") && CaptureConfig.isModel1110Reader(bleWrapper)) {
                    BaseBleActivity.setBatteryLevelIcon(bleWrapper.getBatteryValue(), overlay.getBatteryView());
                }
            } else {
                overlay.setBleConnected(false);
            }
        } else {
            overlay.setBleIndicatorVisible(false);
        }
        rootLayout.postDelayed(new CaptureActionRunnable(this, 11), 200L);
        // Ends with finalizePage, which only acts while a page is pending.
        finalizePage();
    }

    public final void onDeviceOrientationChanged(int angle) {
        // -1 means no reading and is ignored; the first real reading always applies.
        if (angle != -1) {
            int previousAngle = this.lastRawAngle;
            int newOrientation = 1;
            boolean firstChange;
            if (previousAngle == -1) {
                this.lastRawAngle = angle;
                firstChange = true;
            } else {
                firstChange = false;
            }
            int current = this.orientation;
            // Angle to orientation: 66 to 155 gives 1, 206 to 295 (or -204 to -116) gives 2, and
            // above 335, -24 to 25 or 156 to 205 give 0. The bands in between keep the current
            // value: 90 gives 1, 250 gives 2, 10 gives 0 and 45 keeps the current one.
            if (angle <= 335 && (angle > 25 || angle <= -25) && (angle > 205 || angle <= 155)) {
                if (angle <= 65 || angle > 155) {
                    if (angle > 205 && angle <= 295 || angle < -115 && angle > -205) {
                        newOrientation = 2;
                    } else {
                        newOrientation = current;
                    }
                }
            } else {
                newOrientation = 0;
            }
            // With a landscape lock, from the config or the scenario, orientation 0 is refused and
            // the current value stays.
            if ((CaptureConfig.getOrientationLock() == 2 || scanParams.orientation == 2) && newOrientation == 0) {
                newOrientation = this.orientation;
            }
            // lastOrientation is updated as a side effect. A change, or a forced rotation, still
            // needs the raw angle to move more than 15 degrees from the last applied one: after
            // 90, a reading of 100 is ignored.
            if ((lastOrientation = this.orientation) != newOrientation || forceRotation) {
                forceRotation = false;
                if (Math.abs(this.lastRawAngle - angle) > 15 || firstChange) {
                    this.orientation = newOrientation;
                    if (videoOrientation == -1) {
                        videoOrientation = newOrientation;
                    }
                    // Video starts here when recording is not yet on and a camera is open.
                    if (!videoRecording && cameraOpened) {
                        videoEncoder = null;
                        startVideoEncoding();
                        videoRecording = CaptureConfig.isVideoRecordingEnabled();
                    }
                    if (newUi) {
                        // The new UI hides the camera container before runnable 1 relays out the
                        // screen.
                        cameraContainer.setVisibility(4);
                    }
                    CaptureActionRunnable action = new CaptureActionRunnable(this, 1);
                    mainHandler.post(action);
                    this.lastRawAngle = angle;
                    // The saved frame was taken at the old orientation, so it is dropped.
                    scanState.lastFrame = null;
                    VideoRecorder recorder = videoEncoder;
                    // A running video is released and started again with the new orientation.
                    if (recorder != null) {
                        recorder.release();
                        videoOrientation = this.orientation;
                        videoEncoder = null;
                        startVideoEncoding();
                    }
                    // A later orientation change starts a new session, unless the session is
                    // continuous or a manual mode is on.
                    if (!firstChange && !DocumentReaderController.getInstance().externalDeviceApi.continuousSession && manualMode == 0) {
                        DocumentReaderController.getInstance().startNewSession(null);
                    }
                }
            }
        }
    }

    public final boolean startCropFromResults() {
        // Collects the images of field type 207 from the results; when any of them has container
        // type 16, only those are cropped. Returns true only when the crop task was queued.
        if (DocumentReaderController.getInstance().results != null && DocumentReaderController.getInstance().results.containerList != null) {
            DocumentData results = DocumentReaderController.getInstance().results;
            ArrayList images = new ArrayList<>();
            ArrayList portraits = new ArrayList<>();
            if (results != null) {
                ImageFieldList graphics = results.containerList;
                if (graphics != null) {
                    for (FieldImage field : (ArrayList<FieldImage>) graphics.fields) {
                        if (field.fieldType == 207) {
                            if (field.containerType == 16) {
                                portraits.add(field.getBitmap());
                                continue;
                            }
                            images.add(field.getBitmap());
                        }
                    }
                }
            }
            if (!portraits.isEmpty()) {
                images = portraits;
            }
            if (images.size() > 0) {
                ProgressTask task = new ProgressTask(this, images, 6);
                workExecutor.execute(task);
                return true;
            }
        }
        return false;
    }

    public final void onPictureTaken(Bitmap bitmap, String scenario) {
        if (active) {
            ReadRequest request = CaptureConfig.sessionListener;
            // A request of kind 0 collects pages. With a page limit of 3, the first picture gives
            // nextPage 1 and the second 2, so both schedule another page through runnable 18; the
            // third does not.
            if ((request != null ? request.kind : -1) == 0) {
                scanState.canSendToCore = true;
                if (multiPageList == null) {
                    multiPageList = new ArrayList<>();
                }
                int pageLimit = DocumentReaderController.getInstance().externalDeviceApi.pageLimit;
                int nextPage = multiPageList.size() + 1;
                Handler handler = mainHandler;
                if (pageLimit > nextPage) {
                    finalizePending = true;
                    handler.post(new CaptureActionRunnable(this, 18));
                }
                BitmapTask task = new BitmapTask(this, bitmap, 1);
                workExecutor.execute(task);
                handler.post(new CaptureActionRunnable(this, 19));
                return;
            }
            // A null bitmap finishes with error 500.
            if (bitmap == null) {
                finishWithResult(4, new ErrorInfo(500, "Bitmap taken by the camera is null"));
                return;
            }
            // Frame params use format 254 and the on-screen crop. The scenario is switched to the
            // requested one for this call, and the previous one is handed to the callback.
            FrameSize params = buildFrameParams(bitmap.getWidth(), bitmap.getHeight(), 254);
            applyRectToBuffer(params);
            String previousScenario = DocumentReaderController.getInstance().processParams.getScenario();
            DocumentReaderController.getInstance().processParams.scenario = scenario;
            DocumentReaderController.getInstance().logger.logInfo("Recognize bitmap");
            DocumentReaderController reader = DocumentReaderController.getInstance();
            ProcessingSession frameRequest = new ProcessingSession(params, DocumentReaderController.getInstance().processParams);
            RecognitionCallback callback = new RecognitionCallback(this, previousScenario, 1);
            if (RequestGuard.checkInitAndInput(callback, false, CaptureConfig.sessionListener, bitmap, frameRequest)) {
                // A busy engine reports error 25 through the callback. Without backend processing
                // the bitmap is recognized locally after a new session; otherwise it is recognized
                // online.
                if (reader.engine.busy) {
                    callback.onFrameProcessingCompleted(4, null, new ErrorInfo(25, "Recognition already in process"));
                    return;
                }
                if (reader.processParams.backendProcessing == null) {
                    reader.startNewSession(new DatabaseTask(reader, bitmap, frameRequest, callback, 5));
                    return;
                }
                reader.recognizeBitmapOnline(bitmap, frameRequest, callback);
                return;
            }
        }
    }

    public final void resetFrameState(boolean ready) {
        DocumentReaderController.getInstance().logger.logInfo("Recognition task frame finished without frame: " + ready);
        // Drops the saved frame under the frame lock and sets readiness; false stops onFrame from
        // starting recognition until something sets it back.
        synchronized (FRAME_LOCK) {
            ScanState state = this.scanState;
            state.lastFrame = null;
            state.readyForFrame = ready;
            return;
        }
    }

    public final void recognizeImageProcessing(FrameData frame) {
        DocumentReaderController.getInstance().logger.logInfo("recognizeImageProcessing");
        ScanState state = this.scanState;
        // After finish, frames are not sent, but readiness is restored.
        if (!state.canSendToCore) {
            state.readyForFrame = true;
            DocumentReaderController.getInstance().logger.logInfo("Do not send frame to core");
            return;
        }
        if (frame != null && frame.buffer != null) {
            FrameSize params = frame.params;
            // A frame with a zero width or height counts as empty. A valid frame marks the state
            // busy and becomes processingFrame, and runnable 7 sends it on the frame executor.
            if (params.width != 0 && params.height != 0) {
                DocumentReaderController.getInstance().logger.logInfo("Recognition process has started");
                state.readyForFrame = false;
                state.processingFrame = frame;
                CaptureActionRunnable task = new CaptureActionRunnable(this, 7);
                frameExecutor.execute(task);
                return;
            }
        }
        DocumentReaderController.getInstance().logger.logInfo("Empty data to recognition frame");
        state.readyForFrame = true;
    }

    public final void recognizeSerialImages(FrameData... frames) {
        DocumentReaderController.getInstance().logger.logInfo("recognizeSerialImages: starting recognizing serial images");
        ScanState state = this.scanState;
        if (!state.canSendToCore) {
            DocumentReaderController.getInstance().logger.logInfo("Do not send frames to core");
            state.readyForFrame = true;
            return;
        }
        // A new batch starts only when no recognition is running. serialRecognition blocks the
        // back button, and the flash button is hidden until the result arrives.
        if (!state.readyForFrame) {
            DocumentReaderController.getInstance().logger.logInfo("Skip recognize image frames");
            return;
        }
        state.serialRecognition = true;
        state.readyForFrame = false;
        CaptureOverlayFragment overlay = this.overlayFragment;
        if (overlay != null) {
            overlay.setFlashButtonVisible(false);
        }
        ProgressTask task = new ProgressTask(this, frames, 0);
        frameExecutor.execute(task);
    }

    // Puts back the preview resolution that was replaced for the IR camera.
    public final void restoreResolution() {
        if ((CameraHelper.isFullAuthDevice() || CameraHelper.isRuggedDevice()) && cameraFragment.cameraId == readerCameraId
                && scanParams.name.equals("FullAuth")) {
            int width = lastResolvedWidth;
            if (width != 0 && width != CaptureConfig.resolveWidth(scanParams)) {
                ReaderConfig currentConfig = DocumentReaderController.getInstance().externalDeviceApi;
                ReaderConfig updated = new ReaderConfig();
                SettingsCopier.copyFrom(updated, currentConfig);
                Integer resolutionWidth = lastResolvedWidth;
                Integer resolutionHeight = CaptureConfig.resolveHeight(scanParams);
                updated.cameraResolutionWidth = resolutionWidth;
                updated.cameraResolutionHeight = resolutionHeight;
                SettingsCopier.copyFrom(currentConfig, updated);
            }
        }
    }

    public final void sendPortraits(ArrayList list) {
        // Runnable 15 runs on the main thread while the crop request is built from the session
        // state, the reader config and the image strings, then sent through apiClient with
        // callback 4.
        mainHandler.post(new CaptureActionRunnable(this, 15));
        cropRequested = true;
        ReadRequest request;
        ProcessingSession frameRequest = new ProcessingSession(null, ((request = CaptureConfig.sessionListener) == null ? null : request).state);
        ReaderConfig config = DocumentReaderController.getInstance().externalDeviceApi;
        ReadRequest currentRequest = CaptureConfig.sessionListener;
        String body = DocumentReaderRequestBuilder.buildRequestWithImages(frameRequest, config, currentRequest, (String[]) list.toArray(new String[0]));
        CaptureCallbacks callback = new CaptureCallbacks(this, 4);
        apiClient.sendRequest(body, callback);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (DocumentReaderController.getInstance().externalDeviceApi.preventScreenRecording) {
            // Keeps the window out of screenshots and screen recordings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The screen variant comes from the launching intent.
        this.newUi = getIntent().getBooleanExtra("new_ui", false);
        // The new UI on API 28 and later sets a display cutout mode, except on one listed model.
        if (this.newUi && Build.VERSION.SDK_INT >= 28 && !Build.MODEL.equalsIgnoreCase("WP7")) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            LayoutParamsHelper.applyCutoutMode(attributes);
            getWindow().setAttributes(attributes);
        }
        // A finishing activity stops after the window setup.
        if (finishing) {
            return;
        }
        // Locate mode remembers the current scenario and runs as "Locate" until it is restored.
        if (CaptureConfig.isLocateMode()) {
            lockedScenario = DocumentReaderController.getInstance().processParams.getScenario();
            DocumentReaderController.getInstance().processParams.scenario = "Locate";
        }
        long createStart = System.currentTimeMillis();
        scanParams = ProcessingUtil.resolveScanParams(DocumentReaderController.getInstance().processParams.scenario, CaptureConfig.sessionListener);
        setContentView(2131427366);
        rootLayout = (RelativeLayout) findViewById(2131230944);
        cameraContainer = (RelativeLayout) findViewById(2131230821);
        backgroundView = findViewById(2131230819);
        backgroundView.post(new CaptureActionRunnable(this, 6));
        if (!this.newUi) {
            cameraContainer.setBackgroundColor(-16777216);
        }
        rootLayout.addOnLayoutChangeListener(new GuidanceTextLayoutListener(this));
        int cameraId = CaptureConfig.getCameraId(this, scanParams);
        int irCameraId;
        // isChameleon devices find the infrared camera from legacy camera info: back-facing at 90
        // degrees is infrared, back at 270 is back, and front at 90 is front. With back, front and
        // infrared the id is 2; without a front camera it is 1; without a back camera it is 1 or
        // 0, depending on whether a front camera exists.
        if (CameraHelper.isChameleon()) {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Log.d("vlog", "numberOfCameras:" + numberOfCameras);
            boolean backExists = false;
            int frontExists = 0;
            boolean infraredExists = false;
            for (int index = 0; index < numberOfCameras; index++) {
                Log.d("vlog", "cameraInfo.orientation\uff1a" + info.orientation);
                Camera.getCameraInfo(index, info);
                int facing = info.facing;
                if (facing == 0 && info.orientation == 270) {
                    Log.d("vlog", "backExist:" + index);
                    backExists = true;
                } else if (facing == 1 && info.orientation == 90) {
                    Log.d("vlog", "frontExist:" + index);
                    frontExists = 1;
                } else if (facing == 0 && info.orientation == 90) {
                    Log.d("vlog", "infraredExist:" + index);
                    infraredExists = true;
                } else if (facing == 0 && info.orientation == 180) {
                    Log.d("vlog", "irisExist:" + index);
                }
                Log.d("vlog", "facing:" + info.facing);
                Log.d("vlog", "orientation:" + info.orientation);
                Log.d("CITCommonUtils",
                        "cameraInfo.facing = " + info.facing + " cameraInfo.orientation = " + info.orientation);
            }
            if (infraredExists) {
                if (backExists) {
                    irCameraId = frontExists != 0 ? 2 : 1;
                } else {
                    irCameraId = frontExists;
                }
            } else {
                irCameraId = -1;
            }
            Log.d("CITCommonUtils", "getCameraId(), type = infrared  cameraId = " + irCameraId);
        } else {
            // Other devices take the infrared camera id from a table of listed models, or -1.
            switch (DeviceModelUtil.getModel()) {
                case "Armor 27 Pro":
                case "WP7":
                    irCameraId = 2;
                    break;
                case "WP35":
                case "WP62":
                case "WP19 Pro":
                    irCameraId = 3;
                    break;
                default:
                    irCameraId = -1;
                    break;
            }
        }
        readerCameraId = irCameraId;
        frameType = CaptureConfig.resolveMode(scanParams, DocumentReaderController.getInstance().processParams.isManualCropNeeded(), cameraId, readerCameraId, this.newUi);
        manualMode = scanParams.captureButton ? DocumentReaderController.getInstance().externalDeviceApi.scanMode : 2;
        sensorManager = (SensorManager) getSystemService("sensor");
        displayManager = (DisplayManager) getSystemService("display");
        initialRotation = getWindowManager().getDefaultDisplay().getRotation();
        SensorManager manager = sensorManager;
        if (manager != null) {
            // Sensor types 5 (light), 1 (accelerometer) and 10 (linear acceleration, only with
            // motion detection on).
            lightSensor = manager.getDefaultSensor(5);
            accelerometer = sensorManager.getDefaultSensor(1);
            if (DocumentReaderController.getInstance().externalDeviceApi.motionDetection) {
                motionSensor = sensorManager.getDefaultSensor(10);
            }
        }
        orientationListener = new OrientationHelper(this, this, 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment kept across recreation is reused; only a fresh start creates and adds one.
        if ((cameraFragment = (CameraPreviewBase) fragmentManager.findFragmentByTag("cameraFragmentTag")) == null) {
            cameraFragment = CaptureConfig.chooseCaptureMode(CaptureConfig.resolveWidth(scanParams), CaptureConfig.resolveHeight(scanParams)) == 2
                    ? new Camera2Fragment() : new CameraPreviewController();
            Bundle args = new Bundle();
            args.putInt("cameraID", cameraId);
            cameraFragment.setArguments(args);
            DeviceInfo.cameraId = cameraId;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131230821, cameraFragment, "cameraFragmentTag");
            transaction.commit();
            updateCameraState();
        }
        int totalCameras;
        // The camera count comes from Camera2 for capture mode 2 and from the legacy API
        // otherwise; an access failure leaves 0.
        if (CaptureConfig.chooseCaptureMode(CaptureConfig.resolveWidth(scanParams), CaptureConfig.resolveHeight(scanParams)) == 2) {
            CameraManager systemService = (CameraManager) getApplicationContext().getSystemService("camera");
            totalCameras = 0;
            try {
                totalCameras = systemService.getCameraIdList().length;
            } catch (CameraAccessException e) {}
        } else {
            totalCameras = Camera.getNumberOfCameras();
        }
        cameraCount = totalCameras;
        CameraPreviewBase camera = cameraFragment;
        int previewWidth = CaptureConfig.resolveWidth(scanParams);
        int previewHeight = CaptureConfig.resolveHeight(scanParams);
        if (previewWidth > 0) {
            camera.targetWidth = previewWidth;
        }
        if (previewHeight > 0) {
            camera.targetHeight = previewHeight;
        }
        cameraFragment.setZoom(CaptureConfig.getZoomRatio(cameraId));
        cameraFragment.previewSizeType = Build.VERSION.SDK_INT >= 26 ? 3 : 4;
        if (scanParams.name.equals("FullAuth")) {
            cameraFragment.fullAuthMode = true;
        }
        gestureDetector = new GestureDetector(this, touchListener);
        scaleDetector = new ScaleGestureDetector(this, pinchListener);
        long createEnd = System.currentTimeMillis();
        Context applicationContext = getApplicationContext();
        // Device and host-app details are gathered once into static DeviceInfo fields, while any
        // of them is still null.
        if (applicationContext != null && (DeviceInfo.hostAppId == null || DeviceInfo.hostAppVersion == null || DeviceInfo.deviceInfo == null)) {
            PackageManager packageManager = applicationContext.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
                String versionName = packageInfo.versionName;
                String versionCode = String.valueOf(packageInfo.versionCode);
                DeviceInfo.hostAppId = applicationContext.getPackageName();
                DeviceInfo.hostAppVersion = versionName + " (" + versionCode + ")";
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.error(e);
            }
            DeviceInfo.deviceInfo = AppInfoUtils.collectDeviceInfo(applicationContext);
            CameraManager systemService = (CameraManager) applicationContext.getSystemService("camera");
            JSONArray array;
            // Camera details are read only with camera permission. Any failure drops the whole
            // list to null.
            if (systemService != null && PermissionUtils.checkPermission(applicationContext, "android.permission.CAMERA") == 0) {
                try {
                    array = new JSONArray();
                    for (String id : systemService.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = systemService.getCameraCharacteristics(id);
                        if (cameraCharacteristics != null) {
                            // LENS_FACING 0 is front; every other value is reported as back.
                            String facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING).intValue() == 0
                                    ? "front" : "back";
                            int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
                                    .intValue();
                            int hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                                    .intValue();
                            Size[] outputSizes = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                    .getOutputSizes(SurfaceTexture.class);
                            float[] focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                            SizeF physicalSize;
                            float verticalAngle;
                            float horizontalAngle;
                            float focalLength;
                            if (focalLengths != null && focalLengths.length > 0
                                    && (physicalSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE))
                                    != null) {
                                float width = physicalSize.getWidth();
                                float height = physicalSize.getHeight();
                                // Field of view is 2 * atan(size / (2 * focal)): a 6.4 mm wide
                                // sensor behind a 4.0 mm lens gives 2 * atan(0.8), about 77.3
                                // degrees.
                                float horizontalRadians = (float) (Math.atan(width / (focalLengths[0] * 2.0F)) * 2.0);
                                float verticalRadians = (float) (Math.atan(height / (focalLengths[0] * 2.0F)) * 2.0);
                                horizontalAngle = (float) Math.toDegrees(horizontalRadians);
                                verticalAngle = (float) Math.toDegrees(verticalRadians);
                                focalLength = focalLengths[0];
                            } else {
                                focalLength = 0.0F;
                                horizontalAngle = 0.0F;
                                verticalAngle = 0.0F;
                            }
                            Range sensitivityRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                            int minIso;
                            int maxIso;
                            if (sensitivityRange != null) {
                                maxIso = (Integer) sensitivityRange.getUpper();
                                minIso = (Integer) sensitivityRange.getLower();
                            } else {
                                minIso = 0;
                                maxIso = 0;
                            }
                            Range exposureRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                            double maxExposure;
                            double minExposure;
                            if (exposureRange != null) {
                                minExposure = ((Long) exposureRange.getLower()).longValue() / 1E09;
                                maxExposure = ((Long) exposureRange.getUpper()).longValue() / 1E09;
                            } else {
                                minExposure = 0.0;
                                maxExposure = 0.0;
                            }
                            Range compensationRange = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                            int maxCompensation;
                            int minCompensation;
                            if (compensationRange != null) {
                                minCompensation = (Integer) compensationRange.getLower();
                                maxCompensation = (Integer) compensationRange.getUpper();
                            } else {
                                minCompensation = 0;
                                maxCompensation = 0;
                            }
                            Rational rational = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                            float compensationStep;
                            if (rational != null) {
                                compensationStep = rational.floatValue();
                            } else {
                                compensationStep = 0.0F;
                            }
                            DeviceInfo.addCameraInfo(array, id, facing, sensorOrientation, hardwareLevel, outputSizes, focalLength,
                                    horizontalAngle, verticalAngle, minIso, maxIso, minCompensation, maxCompensation,
                                    compensationStep, minExposure, maxExposure);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                    array = null;
                }
            } else {
                array = null;
            }
            DeviceInfo.cameras = array;
            // Screen brightness 0 to 255 becomes a percent: 128 gives 50, and a missing value of
            // -1 gives 0.
            DeviceInfo.displayBrightness = (int) (Settings.System.getInt(applicationContext.getContentResolver(), "screen_brightness", -1)
                    / 255.0 * 100.0);
            // Battery property 4 is the remaining capacity in percent.
            DeviceInfo.batteryLevel = ((BatteryManager) applicationContext.getSystemService("batterymanager")).getIntProperty(4);
            LocationManager locationManager = (LocationManager) applicationContext.getSystemService("location");
            String bestProvider = locationManager.getBestProvider(new Criteria(), false);
            if (bestProvider != null && (PermissionUtils.checkPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || PermissionUtils.checkPermission(applicationContext, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                locationManager.getLastKnownLocation(bestProvider);
            }
        }
        ResultListener listener = this.resultListener;
        // With backend processing on, a backend session starts with the result listener.
        if (isBackendProcessingEnabled()) {
            DocumentReaderController.getInstance().startBackendSession(listener);
        }
        DocumentReaderController.getInstance().logger.logInfo("API version: 9.3.12663");
        DocumentReaderController.getInstance().logger.logInfo("OnCreate finished, ms: " + (createEnd - createStart));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The overlay is destroyed only when scanning was active.
        if (active) {
            CaptureOverlayFragment overlay = this.overlayFragment;
            if (overlay != null) {
                overlay.onDestroy();
            }
        }
        active = false;
        // destroyed makes late results be ignored. Lights turn off, the resolution is given back,
        // and the decoder is closed and dropped.
        destroyed = true;
        disconnectBle();
        restoreResolution();
        FrameDecoder decoder = documentDecoder;
        if (decoder != null) {
            if (!decoder.closed) {
                decoder.closed = true;
                Detector detector = (Detector) decoder.detector;
                if (detector != null) {
                    detector.close();
                }
            }
            decoder.detector = null;
            documentDecoder = null;
        }
        // Pending main-thread runnables are cancelled and the scheduler is shut down.
        mainHandler.removeCallbacksAndMessages(null);
        gestureDetector = null;
        scaleDetector = null;
        orientationListener = null;
        ExecutorService service = this.scheduler;
        if (service != null) {
            service.shutdown();
            this.scheduler = null;
        }
        // Video is released here only for a configuration change.
        if (isChangingConfigurations()) {
            VideoRecorder recorder = videoEncoder;
            if (recorder != null) {
                recorder.release();
                videoEncoder = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sensors stop and the frame state is marked not ready, so no recognition starts while
        // paused. The torch turns off and the decoder is closed.
        stopSensors();
        resetFrameState(false);
        CaptureOverlayFragment overlay = this.overlayFragment;
        if (overlay != null) {
            overlay.setLoadingVisible(false);
        }
        CameraPreviewBase camera = cameraFragment;
        if (camera != null) {
            camera.setTorchEnabled(false);
        }
        FrameDecoder decoder = documentDecoder;
        if (decoder != null) {
            decoder.closed = true;
            Detector detector = (Detector) decoder.detector;
            if (detector != null) {
                detector.close();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = backgroundView;
        // Background color: a resource color in the new UI, black otherwise, or a parsable
        // setting.
        int backgroundColor = this.newUi ? getResources().getColor(2131034212) : -16777216;
        String colorText = DocumentReaderController.getInstance().settings.cameraPreviewBackgroundColor;
        if (colorText != null && !colorText.isEmpty()) {
            try {
                backgroundColor = Color.parseColor(colorText);
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }
        view.setBackgroundColor(backgroundColor);
        // When the platform ignores the orientation lock, the orientation follows the display: a
        // disabled resource flag gives 0, rotation 1 gives 2, and anything else gives 1.
        if (checkOrientationLock()) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int newOrientation;
            if (ResourceFlags.isBooleanFlagDisabled(this)) {
                newOrientation = 0;
            } else if (rotation == 1) {
                newOrientation = 2;
            } else {
                newOrientation = 1;
            }
            orientation = newOrientation;
            videoOrientation = newOrientation;
        } else {
            // Otherwise the auth level decides: 1 gives 0, 3 gives 1 and 4 gives 2. Level 2 gives
            // 2 with a forced rotation, and other levels fall back to 0 when no orientation sensor
            // can be used.
            int authLevel = AuthUtils.resolveAuthLevel(scanParams);
            if (authLevel != 1) {
                if (authLevel != 3) {
                    if (authLevel != 4) {
                        if (authLevel == 2) {
                            orientation = 2;
                            videoOrientation = 2;
                            forceRotation = true;
                        }
                        if (!setupOrientationSensor()) {
                            orientation = 0;
                            videoOrientation = 0;
                        }
                    } else {
                        orientation = 2;
                        videoOrientation = 2;
                    }
                } else {
                    orientation = 1;
                    videoOrientation = 1;
                }
            } else {
                orientation = 0;
                videoOrientation = 0;
            }
        }
        // With a usable orientation sensor, the accelerometer registers for one reading. Otherwise
        // display changes are watched, scanning is marked inactive and runnable 22 is posted.
        if (setupOrientationSensor()) {
            sensorManager.registerListener(this, accelerometer, 2);
        } else {
            DisplayManager manager = this.displayManager;
            if (manager != null) {
                DisplayChangeListener listener = this.displayListener;
                if (listener != null) {
                    manager.registerDisplayListener(listener, null);
                }
            }
            active = false;
            rootLayout.post(new CaptureActionRunnable(this, 22));
        }
        BlePermissionDialog fragment = permissionDialog;
        // Frames become ready only when no BLE permission dialog is showing.
        if (fragment == null || !fragment.isAdded()) {
            resetFrameState(true);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        int angle = 0;
        // Linear acceleration (type 10) is sampled at most every 30 ms. Closer samples clear
        // deviceMoving.
        if (type != 1) {
            if (type != 10) {
                return;
            }
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - lastSensorTime;
            if (elapsed > 30L) {
                lastSensorTime = currentTimeMillis;
                // Movement uses the change in the sum of the components per ms, times 10000. A
                // change of 0.8 over 40 ms gives 200, which is above 150, so the device counts as
                // moving and a 1000 ms hint shows; 0.6 gives 150, which is not above the limit.
                if (Math.abs(x + y + z - lastAccelX - lastAccelY - lastAccelZ) / elapsed * 10000.0F > 150.0F) {
                    synchronized (FRAME_LOCK) {
                        deviceMoving = true;
                    }
                    boolean dark = this.newUi;
                    showHint(1000, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559715), dark);
                } else {
                    synchronized (FRAME_LOCK) {
                        deviceMoving = false;
                    }
                }
                lastAccelX = x;
                lastAccelY = y;
                lastAccelZ = z;
                return;
            }
            synchronized (FRAME_LOCK) {
                deviceMoving = false;
                return;
            }
        }
        // Accelerometer: x below -5 with y inside ±5 gives 90, and x above 5 gives -90. Only an
        // angle that stays 0 is passed on, and the listener unregisters after this first reading.
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        if (x < -5.0F && y < 5.0F && y > -5.0F) {
            angle = 90;
        } else if (x > 5.0F && y < 5.0F && y > -5.0F) {
            angle = -90;
        }
        if (angle == 0) {
            onDeviceOrientationChanged(angle);
        }
        sensorManager.unregisterListener(this, accelerometer);
    }

    public final void updateCameraState() {
        if (cameraFragment == null) {
            return;
        }
        // Focus waiting and the external-light flag follow the reader config whenever the camera
        // fragment changes.
        boolean skipFocusing = DocumentReaderController.getInstance().externalDeviceApi.skipFocusingFrames;
        scanState.focusWaitEnabled = skipFocusing;
        cameraFragment.externalLightMode = CaptureConfig.isExternalLightSupported();
    }

    public final void showCaptureHint() {
        boolean dark = this.newUi;
        int defaultHint = dark ? 2131559880 : 2131559740;
        // The new UI shows the white-light hint while in white-light mode.
        int hint = dark && scanState.whiteLightMode ? 2131560043 : defaultHint;
        showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, hint), true);
    }

    public final void showHint(int hideDelay, String text, boolean top) {
        // Writes only while scanning, and never over a pinned line. A positive delay re-posts that
        // line's hide action.
        if (active && (!topMessageLocked || !top) && (!bottomMessageLocked || top)) {
            if (top) {
                overlayFragment.setPrimaryText(text);
            } else {
                overlayFragment.setSecondaryText(text);
            }
            int visibility = top ? topMessageVisibility : bottomMessageVisibility;
            overlayFragment.setTextVisibility(visibility, top);
            if (hideDelay > 0) {
                Handler handler = mainHandler;
                if (top) {
                    CaptureActionRunnable topAction = this.topMessageAction;
                    handler.removeCallbacks(topAction);
                    handler.postDelayed(topAction, hideDelay);
                    return;
                }
                DelayedAction bottomAction = this.bottomMessageAction;
                handler.removeCallbacks(bottomAction);
                handler.postDelayed(bottomAction, hideDelay);
            }
        }
    }

    public final void scheduleCaptureButton(long delaySeconds) {
        // Schedules the reveal only while the button is hidden. For a scenario with a capture
        // button in scanMode 0, this also needs captureButtonDelayEnabled. A delay of 5 posts
        // runnable 16 after 5000 ms.
        if (!captureButtonVisible && (scanParams.captureButton && DocumentReaderController.getInstance().externalDeviceApi.scanMode == 0
                ? DocumentReaderController.getInstance().externalDeviceApi.captureButtonDelayEnabled : true)) {
            CaptureActionRunnable action = new CaptureActionRunnable(this, 16);
            mainHandler.postDelayed(action, delaySeconds * 1000L);
        }
    }

    public final void startVideoEncoding() {
        // Starts only with recording enabled, a known orientation, manualMode 0 and no running
        // encoder.
        if (CaptureConfig.isVideoRecordingEnabled() && videoOrientation != -1 && manualMode == 0 && videoEncoder == null) {
            VideoRecorder recorder = new VideoRecorder(this, DocumentReaderController.getInstance().videoPath);
            videoEncoder = recorder;
            lastVideoFrameTime = 0L;
            int width = cameraFragment.getPreviewWidth();
            int height = cameraFragment.getPreviewHeight();
            recorder.width = width;
            recorder.height = height;
            VideoRecorder current = videoEncoder;
            int rotation = cameraFragment.cameraRotation;
            // Portrait (0) with a 90 or 270 degree sensor swaps the video width and height.
            current.rotated = (rotation == 90 || rotation == 270) && videoOrientation == 0;
            if (current != null) {
                // A scale factor below 1, or unset, becomes 1 and becomes the encoder's size
                // divisor.
                Float scale = DocumentReaderController.getInstance().externalDeviceApi.scaleFactor;
                float scaleValue = scale == null || scale < 1.0F ? 1.0F : scale;
                VideoRecorder target = videoEncoder;
                if (scaleValue >= 1.0F) {
                    target.sizeDivisor = scaleValue;
                }
            }
            VideoRecorder encoder = videoEncoder;
            CaptureCallbacks callback = new CaptureCallbacks(this, 6);
            Logger2.debug("start encode video");
            encoder.state = 0;
            File file = new File(encoder.tempDir);
            if (!file.exists()) {
                file.mkdir();
            }
            int state = encoder.state;
            if (state != 2 && state != 3) {
                encoder.activeCapture = callback;
                encoder.startTimeMs = System.currentTimeMillis();
                encoder.finished = true;
                encoder.pendingFrames = 0;
                encoder.encodedCount = 0;
                try {
                    encoder.bufferInfo = new MediaCodec.BufferInfo();
                    MediaCodecInfo info = encoder.encoderInfo;
                    encoder.encoder = info != null ? MediaCodec.createByCodecName(info.getName())
                            : MediaCodec.createEncoderByType("video/avc");
                    MediaFormat format;
                    if (encoder.rotated) {
                        format = MediaFormat.createVideoFormat("video/avc", encoder.heightDivisor(), encoder.widthDivisor());
                    } else {
                        format = MediaFormat.createVideoFormat("video/avc", encoder.widthDivisor(), encoder.heightDivisor());
                    }
                    // H.264 at 3.6 Mbit/s and 30 fps with a key frame every 5 s; configure flag 1
                    // selects encoding.
                    format.setInteger("bitrate", 3600000);
                    format.setInteger("frame-rate", 30);
                    format.setInteger("i-frame-interval", 5);
                    format.setInteger("color-format", encoder.colorFormat);
                    encoder.encoder.configure(format, null, null, 1);
                    encoder.encoder.start();
                    // A failure here is only logged; state and threads are set up afterward anyway.
                    encoder.muxer = new MediaMuxer(encoder.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (Exception e) {
                    Logger2.error(new RuntimeException("MediaMuxer creation failed", e));
                }
                // The encoder becomes state 1, and its encode and write threads start after the
                // setup attempt.
                encoder.state = 1;
                (encoder.encodeThread = new Thread(encoder.threadPool)).setName("EncodeThread");
                encoder.encodeThread.start();
                (encoder.writeThread = new Thread(new FrameReaderTask(encoder))).start();
            }
            videoRecording = true;
        }
    }

    public final void finalizePage() {
        // Acts only while a page is pending. The preview stops, the center-focus timer resets, and
        // a next-page hint shows for three times the integer resource.
        if (!finalizePending) {
            return;
        }
        CaptureOverlayFragment overlay = this.overlayFragment;
        String type = frameType;
        overlay.showGuidanceText(DocReaderUiStyles.getTitleColor(this, true), type, true);
        cameraFragment.stopPreview();
        centerFocusStart = -1L;
        finalizePending = false;
        synchronized (FRAME_LOCK) {
            boolean dark = this.newUi;
            String message = DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559909);
            showHint(getResources().getInteger(2131296264) * 3, message, dark);
            animationPause = true;
        }
        CaptureActionRunnable nextAction;
        // The next-page animation, or none, runs for the same delay, followed by runnable 2 or 3.
        if (DocumentReaderController.getInstance().settings.showNextPageAnimation) {
            int[] documentIds = DocumentReaderController.getInstance().results != null ? DocumentReaderController.getInstance().results.pageIndexes : null;
            this.overlayFragment.showDocumentImages(this, documentIds);
            nextAction = new CaptureActionRunnable(this, 2);
        } else {
            nextAction = new CaptureActionRunnable(this, 3);
        }
        mainHandler.postDelayed(nextAction, getResources().getInteger(2131296264) * 3L);
        if (DocumentReaderController.getInstance().externalDeviceApi.showSkipNextPageButton) {
            nextPageButtonShown = true;
            this.overlayFragment.showSkipButton();
        }
        ScanState state;
        // Status returns to 1 and the page counter grows under the frame lock, and then frames
        // become ready.
        synchronized (FRAME_LOCK) {
            state = this.scanState;
            state.processingStatus = 1;
            pageCounter++;
        }
        state.readyForFrame = true;
    }

    public final boolean setupOrientationSensor() {
        // Needs the orientation lock honoured, a working listener and an accelerometer. Auth level
        // 2 or 0 and system auto-rotate on are also required.
        if (!checkOrientationLock()) {
            OrientationEventListener listener = orientationListener;
            if (listener != null && listener.canDetectOrientation() && accelerometer != null) {
                int authLevel = AuthUtils.resolveAuthLevel(scanParams);
                if ((authLevel == 2 || authLevel == 0)
                        && Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
                    orientationListener.enable();
                    return true;
                }
            }
        }
        return false;
    }

    public final void restoreCameraState() {
        // Leaves white-light mode. Checks and buttons are back on, and the saved ISO and exposure
        // return, so 0.02 s becomes 20,000,000 ns. Runnable 4 runs after 1200 ms, the torch goes
        // off and the liveness animation hides.
        setupOrientationSensor();
        boolean skipFocusing = DocumentReaderController.getInstance().externalDeviceApi.skipFocusingFrames;
        ScanState state = this.scanState;
        state.focusWaitEnabled = skipFocusing;
        state.checksEnabled = true;
        overlayFragment.setCaptureButtonEnabled(true);
        overlayFragment.setButtonsEnabled(true);
        DocumentReaderController.getInstance().logger.logInfo("applyCameraState iso = " + savedIso + " exposureTime = " + savedExposure);
        Integer iso = savedIso;
        if (iso != null) {
            cameraFragment.setFocusMode(iso);
        }
        Float exposure = savedExposure;
        if (exposure != null) {
            long exposureNanos = (long) (exposure * 1E09F);
            cameraFragment.setExposureTime(exposureNanos);
        }
        CaptureActionRunnable action = new CaptureActionRunnable(this, 4);
        mainHandler.postDelayed(action, 1200L);
        controlWhiteLight(false);
        overlayFragment.hideLivenessAnimation();
        state.whiteLightMode = false;
        if (newUi) {
            showHint(0, DocumentReaderController.getInstance().getLocalizedString(this, fragment, 2131559911), true);
            return;
        }
        // The old UI runs both hide actions at once instead of showing a hint.
        bottomMessageAction.run();
        topMessageAction.run();
    }

    @Override
    public final void handleBackPress() {
        // Back is ignored while serial recognition is running; otherwise the screen is cancelled,
        // lights turn off and the result is 3.
        if (scanState.serialRecognition) {
            return;
        }
        cancelled = true;
        disconnectBle();
        finishWithResult(3, null);
    }

    public final void setCameraIndex(int cameraId) {
        // Restarts the same fragment on another camera id. Pending camera callbacks, the torch and
        // the preview stop first, and the pause and focus flags are cleared after the restart.
        startTime = System.currentTimeMillis();
        updateCameraState();
        CameraPreviewBase camera = cameraFragment;
        camera.mainHandler.removeCallbacksAndMessages(null);
        camera.previewInProgress = false;
        camera.setTorchEnabled(false);
        camera.onStopPreview();
        camera.cancelAutoFocusReset();
        camera.cameraId = cameraId;
        camera.onStartPreview();
        camera.paused = false;
        camera.focusPending = false;
    }

    public final void focusOnCenterFrame() {
        DocumentReaderController.getInstance().logger.logInfo("tryFocusOnCenterFrame ");
        Rect rect = overlayFragment.getDocumentBounds();
        if (rect != null) {
            float ratio;
            // Focuses at 30% of the document bounds on the infrared camera of a FullAuth device,
            // and at the center otherwise. Bounds of 800x500 give (400, 250) before
            // mapTouchToPreview maps it.
            if (cameraFragment.cameraId == readerCameraId && CameraHelper.isFullAuthDevice()) {
                ratio = 0.3F;
            } else {
                ratio = 0.5F;
            }
            Point point = mapTouchToPreview((int) (rect.width() * ratio), (int) (rect.height() * ratio));
            if (point != null) {
                cameraFragment.focusAt(point, new CaptureCallbacks(this, 3));
                return;
            }
        }
    }

    /** The scanner screen reads no chip: a BLE reading request has nothing to start here. */
    @Override
    public final void startBleReading() {
    }

    /** A reader job's completion is handled as a frame result. */
    @Override
    public final void onCompleted(int action, DocumentData results, ErrorInfo error) {
        onFrameProcessingCompleted(action, results, error);
    }

    /**
     * Ends scanning before a result or a page is finished: no more frames go to the core.
     */
    public final void stopCapture() {
        active = false;
        scanState.canSendToCore = false;
    }

    public final void stopSensors() {
        // Stops the orientation listener, the motion and light sensors and the display listener.
        OrientationEventListener listener = orientationListener;
        if (listener != null && listener.canDetectOrientation()) {
            orientationListener.disable();
        }
        Sensor motion = motionSensor;
        if (motion != null) {
            sensorManager.unregisterListener(this, motion);
        }
        Sensor light = lightSensor;
        if (light != null) {
            sensorManager.unregisterListener(this, light);
        }
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            manager.unregisterDisplayListener(displayListener);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
