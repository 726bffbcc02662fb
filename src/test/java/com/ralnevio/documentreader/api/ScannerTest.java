package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import app.camera.Camera2Fragment;
import app.config.binding.DocumentReaderPlugin;
import app.liveness.ScanParams;

import com.ralnevio.common.CameraPermissionsActivity;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.MethodCall;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import scanning.ScanRequest;

/** The scanner screen, opened behind the gate as the controller starts it, on a back camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    private final List<String> completions = new ArrayList<>();
    private DocumentReaderController reader;

    @Before
    public void behindTheGate() {
        // The state that a successful initialisation leaves: the core loaded, the licence valid,
        // the core's scenarios known.
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
        ScanParams mrz = new ScanParams("Mrz", "MRZ", "", 0, 1.42, 1.42, Double.NaN, Double.NaN, 0, false, false, false, false, "");
        // The scan's own setting (the core's scenario JSON does not carry it): frames are processed
        // in the configured capture mode, not only from the capture button.
        mrz.captureButton = true;
        DocReaderHolder.state.scanParams.add(mrz);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720)).build());
        camera.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        camera.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        camera.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 720));
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    private CaptureActivity3 openScanner() throws Exception {
        return openScanner(false);
    }

    /** startCameraProcessing from a caller, then the permission screen, then the scanner with its camera open. */
    private CaptureActivity3 openScanner(boolean newUi) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        reader.startCameraProcessing(caller, new ScanRequest("Mrz", -1, null, null, null), false,
                (action, results, error) -> completions.add(action + " " + (error == null ? null : error.code)), newUi);
        return follow(caller);
    }

    private static CaptureActivity3 follow(Activity caller) throws Exception {
        Activity permissions = Robolectric.buildActivity(CameraPermissionsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        CaptureActivity3 scanner = Robolectric.buildActivity(CaptureActivity3.class,
                shadowOf(permissions).getNextStartedActivity()).setup().get();
        // Robolectric draws no hardware layer, so the test hands the texture view its surface.
        Camera2Fragment preview = (Camera2Fragment) scanner.cameraFragment;
        preview.textureView.setSurfaceTexture(new SurfaceTexture(0));
        preview.surfaceListener.onSurfaceTextureAvailable(preview.textureView.getSurfaceTexture(), 1280, 720);
        idle(preview);
        return scanner;
    }

    private static void idle(Camera2Fragment preview) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(preview.cameraThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theScreenOpensWithThePreviewItsFrameAndButtons() throws Exception {
        reader.externalDeviceApi.captureButtonDelayEnabled = true;
        reader.externalDeviceApi.captureButtonTimeout = 5;
        // The frame is white by default, as the blank preview here; a customised colour shows it.
        reader.settings.borderColor = "#2E7D32";
        CaptureActivity3 scanner = openScanner();

        CaptureOverlayFragment overlay = scanner.overlayFragment;
        assertTrue(scanner.cameraOpened);
        assertTrue(overlay.isAdded());
        assertTrue(overlay.documentLayout.getWidth() > 0 && overlay.documentLayout.getWidth() < overlay.rootLayout.getWidth());
        assertEquals(View.VISIBLE, overlay.closeButton.getVisibility());
        // The capture button shows after the configured timeout.
        assertNotEquals(View.VISIBLE, overlay.captureButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, overlay.captureButton.getVisibility());
        screenshot(scanner, "target/scanner.png");
    }

    private static void screenshot(Activity screen, String file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theNewUiOpensWithItsOwnOverlay() throws Exception {
        // A customised outline: the default 40 px border fills a frame this small screen leaves.
        reader.settings.borderColor = "#2E7D32";
        reader.settings.cameraFrameBorderWidth = 6f;
        CaptureActivity3 scanner = openScanner(true);

        CaptureFragment overlay = (CaptureFragment) scanner.overlayFragment;
        assertTrue(overlay.isResumed());
        assertFalse(scanner.isFinishing());
        // The frame is laid out within the screen and drawn with its outline.
        assertTrue(overlay.previewLayout.getWidth() > 0 && overlay.previewLayout.getWidth() < overlay.getView().getWidth());
        assertTrue(overlay.previewLayout.getHeight() > 0 && overlay.previewLayout.getForeground() != null);
        screenshot(scanner, "target/scanner-new-ui.png");
    }

    @Test
    public void aFrameReachesTheCoreWhoseAnswerEndsTheScan() throws Exception {
        CaptureActivity3 scanner = openScanner();
        Camera2Fragment preview = (Camera2Fragment) scanner.cameraFragment;

        // The first three frames after the camera opens are skipped; the fourth goes to the core.
        for (int i = 0; i < 4; i++) {
            scanner.onFrame(new byte[preview.getPreviewWidth() * preview.getPreviewHeight() * 3 / 2]);
        }
        for (int i = 0; i < 50 && completions.isEmpty(); i++) {
            idle(preview);
        }

        // The core stand-in answers done, with nothing recognised.
        assertEquals(List.of("0 null"), completions);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void dartsCallGetsTheOutcomeAsJson() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        app.getFlutterEngine().dartExecutor.getBinaryMessenger().handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("startCameraProcessing", List.of(Map.of("scenario", "Mrz"))), replies::add);
        CaptureActivity3 scanner = follow(app);

        scanner.overlayFragment.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[[{\"action\":3}]]", replies.toString());
    }

    @Test
    public void theCaptureButtonTakesAPicture() throws Exception {
        CaptureActivity3 scanner = openScanner();

        scanner.overlayFragment.captureButton.performClick();

        assertTrue(scanner.scanState.manualCapture);
        assertTrue(scanner.cameraFragment.captureRequested);
        assertFalse(scanner.overlayFragment.captureButton.isEnabled());
        assertTrue(completions.isEmpty());
    }

    @Test
    public void customisedColoursShowOnTheOverlay() throws Exception {
        reader.settings.statusTextColor = "#FF0000";
        reader.settings.resultStatusTextColor = "#00FF00";

        CaptureOverlayFragment overlay = openScanner().overlayFragment;

        assertEquals(Color.RED, overlay.primaryText.getCurrentTextColor());
        assertEquals(Color.GREEN, overlay.secondaryText.getCurrentTextColor());
    }

    @Test
    public void anMdlIsEngagedFromTheQrCodeOfAScannedFrame() throws Exception {
        // The "Barcode" scenario as InitTask builds it from the core's list.
        DocReaderHolder.state.scanParams.add(new ScanParams("Barcode", "Barcode", "", 1, 1, 1, Double.NaN, Double.NaN, 0, false, false, false, false, ""));
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        app.getFlutterEngine().dartExecutor.getBinaryMessenger().handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("engageDeviceByQr", null), replies::add);
        CaptureActivity3 scanner = follow(app);
        Camera2Fragment preview = (Camera2Fragment) scanner.cameraFragment;
        int width = preview.getPreviewWidth();
        int height = preview.getPreviewHeight();
        // The holder's QR code fills the camera's NV21 frame: black modules dark, grey chroma.
        BitMatrix code = new QRCodeWriter().encode(ChipReadingTest.engagementQr(), BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }

        // The frame as the scanner sends it to the core (onFrame's own frame and send, past its
        // manual-mode gate, which drops frames while no scenario turns the capture button on).
        scanner.recognizeSerialImages(scanner.createFrameData(frame, 0, 0));
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            idle(preview);
        }

        assertEquals("[" + ChipReadingTest.ENGAGED + "]", replies.toString());
    }
}
