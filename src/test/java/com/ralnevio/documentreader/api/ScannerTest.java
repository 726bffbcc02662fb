package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Base64;
import android.util.Size;
import android.view.View;

import app.camera.Camera2Fragment;
import app.camera.FrameNotifyTask;
import app.config.binding.DocumentReaderPlugin;
import app.liveness.ScanParams;

import com.ralnevio.common.CameraPermissionsActivity;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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

/**
 * The scanner screen, opened behind the gate from Dart (the plugin's startCameraProcessing, its
 * settings in the config) on a back camera; the test plays the camera's frames and pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    private final List<Object> replies = new ArrayList<>();
    private Application app;
    private MainActivity main;

    @Before
    public void behindTheGate() {
        // The state that a successful initialisation leaves: the core loaded, the licence valid,
        // the reader's folders, the core's scenarios built as InitTask builds them (this one processes its frames as a
        // series, allows manual crop and has no face extraction).
        DocReaderHolder.state.apiState = null;
        DocReaderHolder.state.scanParams.clear();
        DocumentReaderController reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
        reader.initApplicationPath(RuntimeEnvironment.getApplication());
        DocReaderHolder.state.scanParams.add(new ScanParams("Mrz", "MRZ", "", 0, 1.42, 1.42, Double.NaN, Double.NaN,
                0, false, false, true, true, ""));

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        addCamera("0");
    }

    /** Adds a back camera (1280x720, sensor at 90 degrees) of that id to the camera service. */
    public static void addCamera(String id) {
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
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    /** Dart's startCameraProcessing with this config, then the permission screen, then the scanner with its camera open. */
    private CaptureActivity3 openScanner(String config) throws Exception {
        return openScanner(new MethodCall("startCameraProcessing", List.of(config)));
    }

    /** Dart's call that opens the scanner, then the permission screen, then the scanner with its camera open. */
    private CaptureActivity3 openScanner(MethodCall call) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getFlutterEngine().dartExecutor.getBinaryMessenger().handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                call, replies::add);
        Activity permissions = Robolectric.buildActivity(CameraPermissionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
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

    /** The camera's preview frames (NV21, the preview's size) until the core has answered one. */
    private static void frames(CaptureActivity3 scanner) throws InterruptedException {
        Camera2Fragment preview = (Camera2Fragment) scanner.cameraFragment;
        for (int i = 0; i < 4; i++) {
            scanner.onFrame(new byte[preview.getPreviewWidth() * preview.getPreviewHeight() * 3 / 2]);
        }
    }

    /** Waits for Dart's reply: the scan's outcome as JSON. */
    private JSONObject outcome(CaptureActivity3 scanner) throws Exception {
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            idle((Camera2Fragment) scanner.cameraFragment);
        }
        assertEquals(1, replies.size());
        return new JSONObject(String.valueOf(((List<?>) replies.get(0)).get(0)));
    }

    /** The page's document image (graphic field 207) in the results' container list, decoded. */
    private static Bitmap documentImage(JSONObject results) throws Exception {
        JSONArray list = results.getJSONObject("ContainerList").getJSONArray("List");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("result_type") == 37) {
                byte[] image = Base64.decode(list.getJSONObject(i).getJSONObject("Images").getJSONArray("fieldList")
                        .getJSONObject(0).getJSONArray("valueList").getJSONObject(0).getString("value"), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
        return null;
    }

    @Test
    public void theScreenOpensWithThePreviewItsFrameAndButtons() throws Exception {
        // The frame is white by default, as the blank preview here; a customised colour shows it.
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"functionality\": {\"captureButtonDelayEnabled\": true,"
                + " \"captureButtonTimeout\": 5}, \"customization\": {\"borderColor\": \"#2E7D32\"}}");

        CaptureOverlayFragment overlay = scanner.overlayFragment;
        assertTrue(scanner.cameraOpened);
        assertTrue(overlay.isAdded());
        assertTrue(overlay.documentLayout.getWidth() > 0 && overlay.documentLayout.getWidth() < overlay.rootLayout.getWidth());
        assertEquals(View.VISIBLE, overlay.closeButton.getVisibility());
        // The skip button waits for a next page.
        assertNotEquals(View.VISIBLE, overlay.skipButton.getVisibility());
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
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"useNewCamera\": true,"
                + " \"customization\": {\"borderColor\": \"#2E7D32\", \"cameraFrameBorderWidth\": 6}}");

        CaptureFragment overlay = (CaptureFragment) scanner.overlayFragment;
        assertTrue(overlay.isResumed());
        assertFalse(scanner.isFinishing());
        // The frame is laid out within the screen and drawn with its outline.
        assertTrue(overlay.previewLayout.getWidth() > 0 && overlay.previewLayout.getWidth() < overlay.getView().getWidth());
        assertTrue(overlay.previewLayout.getHeight() > 0 && overlay.previewLayout.getForeground() != null);
        screenshot(scanner, "target/scanner-new-ui.png");
    }

    @Test
    public void aFrameReachesTheCoreWhoseAnswerEndsTheScanWithItsResults() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\"}");

        // The first three frames after the camera opens are skipped; the fourth goes to the core.
        frames(scanner);

        // The core stand-in answers done, the frame as the page's document image.
        JSONObject outcome = outcome(scanner);
        assertEquals(0, outcome.getInt("action"));
        assertEquals(scanner.cameraFragment.getPreviewWidth(), documentImage(outcome.getJSONObject("results")).getWidth());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void dartsCallGetsTheOutcomeAsJson() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\"}");

        scanner.overlayFragment.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[[{\"action\":3}]]", replies.toString());
    }

    @Test
    public void theCaptureButtonsPictureReachesTheCore() throws Exception {
        // Capture mode 2: only the capture button's pictures are recognised.
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"functionality\": {\"scanMode\": 2}}");
        Camera2Fragment preview = (Camera2Fragment) scanner.cameraFragment;

        scanner.overlayFragment.captureButton.performClick();
        assertTrue(preview.captureRequested);
        assertFalse(scanner.overlayFragment.captureButton.isEnabled());
        // Focusing on the centre times out here (2 s), then the still capture is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle(preview);
        // The camera's still picture, as its image reader hands it on.
        new FrameNotifyTask(preview.imageAvailableListener, 3, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), null, 0).run();

        // The core found the document covering the picture.
        JSONObject outcome = outcome(scanner);
        assertEquals(0, outcome.getInt("action"));
        assertEquals(640, outcome.getJSONObject("results").getJSONObject("ContainerList").getJSONArray("List")
                .getJSONObject(0).getJSONObject("DocumentPosition").getInt("Width"));
    }

    @Test
    public void aSecondPageIsAskedForAndScanned() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"processParams\": {\"multipageProcessing\": true}}");

        frames(scanner);
        for (int i = 0; i < 50 && scanner.overlayFragment.skipButton.getVisibility() != View.VISIBLE; i++) {
            idle((Camera2Fragment) scanner.cameraFragment);
        }
        // The next page is asked for, with the skip button; no outcome yet.
        assertEquals(View.VISIBLE, scanner.overlayFragment.skipButton.getVisibility());
        assertTrue(replies.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        frames(scanner);
        JSONObject outcome = outcome(scanner);
        assertEquals(0, outcome.getInt("action"));
        assertEquals(1, outcome.getJSONObject("results").getJSONObject("ContainerList").getJSONArray("List")
                .getJSONObject(0).getInt("page_idx"));
    }

    @Test
    public void aScanWithManualCropOpensTheCropScreenWhoseDoneReplies() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"processParams\": {\"manualCrop\": true}}");

        frames(scanner);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            idle((Camera2Fragment) scanner.cameraFragment);
            next = shadowOf(scanner).getNextStartedActivity();
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The scanned page with its polygon at the document's corners.
        assertEquals(View.VISIBLE, crop.cropFragment.polygonView.getVisibility());
        assertEquals(scanner.cameraFragment.getPreviewWidth(), crop.cropFragment.bitmap.getWidth());
        assertTrue(replies.isEmpty());

        crop.findViewById(R.id.cropDone).performClick();
        JSONObject outcome = outcome(scanner);
        assertEquals(0, outcome.getInt("action"));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theConfigReachesTheCameraSwitchVideoRecordingAndColours() throws Exception {
        addCamera("1");
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"functionality\": {\"showCameraSwitchButton\": true,"
                + " \"recordScanningProcess\": true}, \"customization\": {\"statusTextColor\": \"#FF0000\","
                + " \"resultStatusTextColor\": \"#00FF00\"}}");

        CaptureOverlayFragment overlay = scanner.overlayFragment;
        assertEquals(View.VISIBLE, overlay.galleryButton.getVisibility());
        assertNotNull(scanner.videoEncoder);
        assertEquals(Color.RED, overlay.primaryText.getCurrentTextColor());
        assertEquals(Color.GREEN, overlay.secondaryText.getCurrentTextColor());
    }

    @Test
    public void aRecordedScanRepliesItsResultsAndDartsFinishActivitySendsItsVideo() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\", \"functionality\": {\"recordScanningProcess\": true}}");
        BinaryMessenger messenger = main.getFlutterEngine().dartExecutor.getBinaryMessenger();
        List<String> events = new ArrayList<>();
        messenger.dart = (channel, message, reply) -> events.add(channel + " " + message);
        messenger.handleMessageFromDart("video_encoder_completion", new MethodCall("listen", null), r -> { });
        String video = scanner.videoEncoder.outputPath;

        frames(scanner);
        assertEquals(0, outcome(scanner).getInt("action"));
        // The recording ends on finishActivity, which the screen hears until it pauses (nothing
        // pauses a finished screen here); the encoder stops after its queue has stayed empty.
        messenger.handleMessageFromDart(DocumentReaderPlugin.CHANNEL, new MethodCall("finishActivity", null), replies::add);
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        assertEquals(List.of("video_encoder_completion [" + video + "]"), events);
        assertTrue(video.startsWith(DocumentReaderController.getInstance().videoPath) && new File(video).exists());
    }

    @Test
    public void dartsFinishActivityClosesTheOpenScreen() throws Exception {
        CaptureActivity3 scanner = openScanner("{\"scenario\": \"Mrz\"}");

        main.getFlutterEngine().dartExecutor.getBinaryMessenger().handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("finishActivity", null), replies::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[[null]]", replies.toString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anMdlIsEngagedFromTheQrCodeOfAScannedFrame() throws Exception {
        // The "Barcode" scenario as InitTask builds it from the core's list (its frames processed as a series).
        DocReaderHolder.state.scanParams.add(new ScanParams("Barcode", "Barcode", "", 1, 1, 1, Double.NaN, Double.NaN, 0, false, false, true, false, ""));
        CaptureActivity3 scanner = openScanner(new MethodCall("engageDeviceByQr", null));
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

        // The screen's first focus ends (its 2 s timeout), then the camera's frames (the first
        // ones are skipped) until the core has answered one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            scanner.onFrame(frame);
        }
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            idle(preview);
        }

        assertEquals("[" + ChipReadingTest.ENGAGED + "]", replies.toString());
    }
}
