/*
 * Runs the legacy android.hardware.Camera API behind a TextureView. It opens a camera, picks
 * preview and picture sizes, sets focus, zoom, FPS, rotation and flash, and streams NV21 preview
 * frames to the capture activity. onStartPreview opens the camera and registers as the texture
 * listener. setupCamera then runs either at once or when the surface becomes available, and only
 * it sets started and queues the callback buffers. Each frame goes to cameraActivity and its
 * buffer goes back to the camera, but in pictureMode a picture is requested instead. stateLock
 * guards flags shared with surface callbacks, and onStopPreview releases the camera and clears the
 * state so onStartPreview can run again.
 */
package app.camera;

import app.util.CameraHelper;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;
import com.ralnevio.documentreader.api.R;

import app.lens.CameraFacing;
import logging.Logger2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CameraPreviewController extends CameraPreviewBase implements TextureView.SurfaceTextureListener, Camera.PreviewCallback, Camera.AutoFocusMoveCallback {

    public Camera camera;
    public boolean captureRequested2;
    /**
     * Maps each preview byte[] handed to the camera to the ByteBuffer wrapping it. Arrays use
     * identity equality, so lookups succeed only for the exact arrays made by allocateBuffer.
     */
    public final HashMap callbackBuffers;
    /**
     * Lock for cameraId, started, cameraRotation, the focus and flash capability flags and the
     * teardown in onStopPreview.
     */
    public final Object stateLock;
    /**
     * Set by chooseBestPictureSize and setTorch; while true, each preview frame triggers
     * takePicture instead of being forwarded. isZoomSupported reports it.
     */
    public boolean pictureMode;
    public boolean settingsApplied;
    public boolean previewReady2;
    /**
     * Null until onStartPreview finds supported picture sizes; getFrameWidth and getFrameHeight
     * read it without a null check.
     */
    public Camera.Size pictureSize;
    public Camera.Size previewSize;
    /**
     * Not set in the constructor, so it starts false and setupCamera skips setFpsRange unless
     * something sets it.
     */
    public boolean adjustFpsRange;

    public CameraPreviewController() {
        captureRequested2 = false;
        pictureMode = false;
        settingsApplied = false;
        previewReady2 = false;
        callbackBuffers = new HashMap();
        stateLock = new Object();
    }

    /**
     * Logs every supported preview FPS range, then picks the first whose minimum is at least 30000
     * and maximum at most 30000. It applies that range only if it differs from the current one,
     * and does nothing on a null or empty list or when no range fits.
     */
    public static void setFpsRange(Camera.Parameters camParam)
    {
        List<int[]> fpsRanges = camParam.getSupportedPreviewFpsRange();

        StringBuilder logBuilder = new StringBuilder("Supported FPS ranges: ");
        String rangesStr = "[]";
        if (fpsRanges != null && !fpsRanges.isEmpty()) {
            StringBuilder fpsRangeBuilder = new StringBuilder("[");
            for (Iterator iterator = fpsRanges.iterator(); iterator.hasNext();) {
                fpsRangeBuilder.append(Arrays.toString((int[])iterator.next()));
                if (iterator.hasNext())
                    fpsRangeBuilder.append(", ");
            }

            rangesStr = fpsRangeBuilder.append(']').toString();
        }
        Logger2.debug(logBuilder.append(rangesStr).toString());
        if (fpsRanges == null || fpsRanges.isEmpty())
            return;
        // Ranges are scaled by 1000; look for one fixed at 30 fps
        int maxMs = 30000;
        int minMs =  30000;
        int[] range = null;
        int[] fps = null;

        Iterator iterator = fpsRanges.iterator();
        do {
            if (!iterator.hasNext())
                break;
            range = (int[])iterator.next();
            int currMinMs = range[0];
            int currMaxMs = range[1];
            // With min <= max in each range this accepts only [30000, 30000]; a device listing
            // only [15000, 30000] fails the test and ends at "No suitable FPS range?".
            if (currMinMs >= minMs && currMaxMs <= maxMs) {
                fps = range;
                break;
            }
        } while (true);
        if (fps == null) {
            Logger2.debug("No suitable FPS range?");
            return;
        }
        int currentFps[] = new int[2];
        camParam.getPreviewFpsRange(currentFps);
        if (Arrays.equals(currentFps, fps)) {
            Logger2.debug((new StringBuilder("FPS range already set to ")).append(Arrays.toString(fps)).toString());
            return;
        } else {
            Logger2.debug((new StringBuilder("Setting FPS range to ")).append(Arrays.toString(fps)).toString());
            // range still points at the same array as fps because the loop breaks right after the
            // match.
            camParam.setPreviewFpsRange(range[0], range[1]);
            return;
        }

    }

    @Override
    public void onAutoFocusMoving(boolean b, Camera camera) {

        // Records whether continuous autofocus is currently moving, so focusPending also reflects
        // lens movement outside setFocusAreas.
        focusPending = b;

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are forwarded only while the surface is started and no capture is pending, which
        // keeps frames from a stopping preview away from the activity.
        if (!pictureMode) {
            if (cameraActivity != null && started && !captureRequested) {
                cameraActivity.onFrame(data);
            }
        }else {
            // In pictureMode every frame issues a full takePicture with handler kind 1, while
            // beginCapture uses kind 0.
            this.camera.takePicture(null, null, new PictureHandler(this, 1));
        }

        // Requeuing the same array keeps the camera's buffer pool at its size; arrays not found in
        // the map, for example after onStopPreview cleared it, are still returned as they are.
        ByteBuffer byteBuffer = (ByteBuffer)callbackBuffers.get(data);
        if(byteBuffer != null) {
            camera.addCallbackBuffer(byteBuffer.array());
        }else {
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.debug("onSurfaceTextureAvailable");
        // setupCamera returns at once if started is already true, so repeated surface callbacks
        // reconfigure nothing.
        setupCamera(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger2.debug("onSurfaceTextureDestroyed");
        synchronized (stateLock){
            started = false;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger2.debug("onSurfaceTextureSizeChanged");
        // Reconfigures only while the preview has not started yet; once started is true, size
        // changes are ignored.
        setupCamera(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger2.debug("onSurfaceTextureUpdated");

    }

    /**
     * Switches to single-shot "auto" focus and clears focusPending; releaseCamera switches back to
     * continuous focus.
     */
    @Override
    public void stopPreview() {
        Logger2.debug("lockFocus");
        Camera.Parameters camParam = getCameraParameters();
        if (camParam == null)
            return;
        camParam.setFocusMode("auto");
        applyParameters(camParam);
        focusPending = false;
    }

    @Override
    public void releaseCamera() {
        Logger2.debug("unlockFocus");
        Camera.Parameters camParam = getCameraParameters();
        if (camParam == null)
            return;
        // Restores the continuous focus mode that stopPreview replaced with "auto".
        setContinuousFocus(camParam);
        applyParameters(camParam);

    }

    @Override
    public void beginCapture(CaptureCallbacks callback) {
        if (captureRequested2 && camera != null) {
            // Stored before takePicture so the PictureHandler callbacks can reach it.
            captureCallback = callback;
            try{
                camera.takePicture((new ShutterHandler(callback)), null, new PictureHandler(this, 0));
            }catch(Exception ex) {
                Logger2.logException(ex);
            }
            captureRequested2 = false;
        }
    }

    @Override
    public void onStartPreview() {
        // previewReady stays true while a camera is open, so a second call before onStopPreview
        // reopens nothing.
        if (this.cameraActivity == null || this.previewReady){
            return;
        }
        int camId = this.cameraId;
        int number = Camera.getNumberOfCameras();
        // An out-of-range cameraId falls back to the automatic search below.
        if (camId >= number){
            camId = -1;
        }
        if (camId == -1){
            Logger2.debug("Number of cameras found:"+number);
            // The first back-facing camera wins. Otherwise camId ends at the last index checked,
            // so cameras {0: front, 1: front} give 1, and {0: front, 1: back} also give 1 through
            // the break.
            for (int i = 0;i < number;i++){
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camId = i;
                        break;
                    }
                    camId = i;
                }catch (Exception ex) {
                    Logger2.logException(ex);
                }
            }
            Object lock = this.stateLock;
            synchronized (lock){
                this.cameraId = camId;
            }
        }
        Camera l_cam = null;
        try{
            // Camera.open failures are logged only; camera is then null, and previewReady below
            // becomes false.
            l_cam = Camera.open(this.cameraId);
        }catch(Exception ex){
            Logger2.logException(ex);
        }

        this.camera = l_cam;
        this.previewReady = this.camera != null;
        if(this.previewReady){
            Camera.Parameters camParam = getCameraParameters();
            if (camParam == null)
                return;
            float hView = camParam.getHorizontalViewAngle();
            Logger2.debug("Horizontal angle: "+hView);
            float vView = camParam.getVerticalViewAngle();
            Logger2.debug("Vertical angle: "+vView);
            float focalLength = camParam.getFocalLength();
            Logger2.debug("Focal length: "+focalLength);
            List<String> focusModes = camParam.getSupportedFocusModes();
            List<String> flashModes = camParam.getSupportedFlashModes();
            List<Camera.Size> previewSizes = camParam.getSupportedPreviewSizes();
            if (previewSizes != null){
                ArrayList sizes = new ArrayList();
                for(Camera.Size sizeValue: previewSizes){
                    Size size = new Size(sizeValue.width, sizeValue.height);
                    sizes.add(size);
                }
                Object sizeArray = sizes.toArray(new Size[0]);
                // chooseBestSize works on android.util.Size, so the loop below maps the result
                // back to the matching Camera.Size by width and height.
                Size currSize = chooseBestSize((Size[])sizeArray, false);
                for(Camera.Size sizeValue:previewSizes){
                    if(sizeValue.width == currSize.getWidth() && sizeValue.height == currSize.getHeight()){
                        previewSize = sizeValue;
                        break;
                    }
                }
                Logger2.debug("Current preview size: "+previewSize.width+"*"+previewSize.height);
            }
            List<Camera.Size> pictureSizes = camParam.getSupportedPictureSizes();
            if (pictureSizes != null){
                // Picture size depends on previewSize, so it is chosen after it; passing false
                // also resets pictureMode.
                pictureSize = chooseBestPictureSize(pictureSizes, this.previewSize, false);
                Logger2.debug("Current picture size: "+pictureSize.width+"*"+pictureSize.height);
            }
            Object lock = this.stateLock;
            synchronized (lock){
                // Tap-to-focus needs "auto" focus mode, and the torch needs both the "torch" flash
                // mode and the system flash feature.
                this.focusAreaEnabled = (focusModes != null) && focusModes.contains("auto");
                boolean l = (flashModes != null) && flashModes.contains("torch") && getContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
                this.flashSupported = l;
            }

            this.maxZoom = camParam.getMaxZoom();
            // minZoom holds the current zoom step, not a lower bound; applyZoom logs it as the old
            // value and overwrites it.
            this.minZoom = camParam.getZoom();
            this.zoomRatios = camParam.getZoomRatios();
            // zoomEnabled holds whether zoom is supported, and gates applyZoom and setZoomLevel.
            this.zoomEnabled = camParam.isZoomSupported();
            camParam.getHorizontalViewAngle();
            camParam.getVerticalViewAngle();
            camParam.getFocalLength();
            TextureView textureView = (TextureView)previewView;
            textureView.setSurfaceTextureListener(this);
            // Toggling INVISIBLE then VISIBLE forces the TextureView to re-show after a previous
            // onStopPreview hid it.
            previewView.setVisibility(4);
            previewView.setVisibility(0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000L);
            alphaAnimation.setStartOffset(100L);
            alphaAnimation.setFillAfter(true);
            // Arms beginCapture for one picture in this preview session.
            this.captureRequested2 = true;
            // If the surface already exists, onSurfaceTextureAvailable will not fire for it, so
            // setup runs here; otherwise the listener set above runs setup later.
            if (textureView.isAvailable()) {
                setupCamera(textureView.getSurfaceTexture());
            }

        }
    }

    /**
     * Configures and starts the preview in three stages: focus, format, zoom and FPS; then sizes,
     * layout and rotation; then applying the parameters and starting. Any stage that throws logs,
     * sets previewReady2 and returns, leaving started false so a later surface callback can retry.
     */
    public void setupCamera(SurfaceTexture surfaceTex){
        Logger2.debug("setupCamera");
        boolean flag4;
        int rotation;
        flag4 = started;
        if (flag4){
            return;
        }
        Camera.Parameters camParam = getCameraParameters();
        if (camParam == null){
            return;
        }
        try {
            setContinuousFocus(camParam);
            camParam.setPreviewFormat(ImageFormat.NV21);
            int zoomStep = getEffectiveZoom();
            applyZoom(camParam, zoomStep);
            // Reads back the zoom step the camera actually accepted.
            this.minZoom = camParam.getZoom();
            boolean fpsRangeEnabled = adjustFpsRange;
           if (fpsRangeEnabled) {
               setFpsRange(camParam);
            }
        }catch (Exception ex){
            Logger2.logException(ex);
            this.previewReady2 = true;
            return;
        }
        rotation = 0;
        try{
            Camera.Size currentSize = previewSize;
            // Sizes, layout and rotation are skipped when no preview size was found, and rotation
            // then stays 0.
            if(currentSize != null){
                camParam.setPreviewSize((this.previewSize).width, (this.previewSize).height);
                camParam.setPictureSize((this.pictureSize).width, (this.pictureSize).height);
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(this.cameraId, camInfo);
                View previewRootView = this.previewView.getRootView();
                int viewWidth = previewRootView.getWidth();
                int viewHeight = previewRootView.getHeight();
                // Uses the root view's size, not the TextureView's, as the space to fit the
                // preview into.
                layoutPreview(this.previewView, viewWidth, viewHeight,(this.previewSize).width, (this.previewSize).height);
                rotation = computeDisplayRotation(camInfo);
            }
        }catch(Exception ex){
            Logger2.logException(ex);
            this.previewReady2 = true;
            return;
        }

        try{
            // The preview is stopped before applying parameters because Camera does not accept a
            // preview size change while the preview runs.
            camera.stopPreview();
            applyParameters(camParam);
            this.settingsApplied = true;
            this.previewReady2 = true;
            camera.setDisplayOrientation(rotation);
            camera.setAutoFocusMoveCallback(this);
            camera.setPreviewCallbackWithBuffer(this);

            // Four buffers of one NV21 frame each let the camera fill new frames while earlier
            // ones are still being handled in onPreviewFrame.
            camera.addCallbackBuffer(this.allocateBuffer(this.previewSize));
            camera.addCallbackBuffer(this.allocateBuffer(this.previewSize));
            camera.addCallbackBuffer(this.allocateBuffer(this.previewSize));
            camera.addCallbackBuffer(this.allocateBuffer(this.previewSize));
            camera.enableShutterSound(true);
            camera.setPreviewTexture(surfaceTex);
            Object lock = this.stateLock;
            synchronized (lock) {
                // started is set before startPreview so the first frames already pass the check in
                // onPreviewFrame.
                this.started = true;
            }
            camera.startPreview();
            CameraEventListener cameraActivity = this.cameraActivity;
            boolean flag2 = this.previewReady;
            // Reports whether a camera is open.
            cameraActivity.onCameraSwitched(flag2);
        }catch (Exception ex){
            Logger2.logException(ex);
            this.previewReady2 = true;
        }
    }

    /**
     * Allocates one NV21 frame: width × height × 12 bits / 8. For 1920×1080 that is 2,073,600 × 12
     * / 8 = 3,110,400 bytes. The array is recorded in callbackBuffers so onPreviewFrame can
     * requeue it.
     */
    public byte[] allocateBuffer(Camera.Size previewSize) {
        int l_size = previewSize.width * previewSize.height;
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[l_size * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
        byte[] d = byteBuffer.array();
        if(!byteBuffer.hasArray() || byteBuffer.array() != d){
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }else {
            callbackBuffers.put(d, byteBuffer);
            return d;
        }
    }

    /**
     * Turns the display rotation into the angle for setDisplayOrientation and stores the sensor
     * orientation in cameraRotation under stateLock.
     */
    public int computeDisplayRotation(Camera.CameraInfo camInfo) {
        WindowManager windowManager = (WindowManager)getContext().getSystemService("window");
        int degrees = 0;
        int rotation = 0;
        // Without a WindowManager the display is treated as unrotated.
        if (windowManager != null){
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        switch (rotation){
            case 0:
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        int orientation;
        synchronized (stateLock) {
            orientation = camInfo.orientation;
            cameraRotation = orientation;
        }
        // Front camera: mirrored, so the sum is negated; sensor 270 with display 90 gives (360 -
        // 0) % 360 = 0.
        if (camInfo.facing == 1) {
            return (360 - (orientation + degrees) % 360) % 360;
        }else {
            // Back camera: display angle is subtracted; sensor 90 with display 270 gives (360 -
            // 180) % 360 = 180.
            return (360 + (orientation - degrees)) % 360;
        }
    }

    @Override
    public void setExposureTime(long exposureTime) {

    }

    @Override
    public void releaseFocusState() {

    }

    @Override
    public void setFocusMode(int mode) {

    }

    @Override
    public void setMeteringAreas(ArrayList areas) {

    }

    /**
     * Sets focus and metering areas from the tapped regions and starts a one-shot autofocus whose
     * result goes to AutoFocusHandler. When tap focus is unavailable or no camera is open, it
     * reports failure to the pending focusCallback and drops it.
     */
    @Override
    public void setFocusAreas(ArrayList areas) {
        if(focusAreaEnabled && camera != null){
            this.focusPending = true;
            Camera.Parameters camParam = getCameraParameters();
            if (camParam != null){
                ArrayList targetAreas = new ArrayList();

                ArrayList meterAreas = areas;
                Iterator meterAreaIter = meterAreas.iterator();
                while (meterAreaIter.hasNext()) {
                    FocusRect meterArea = (FocusRect) meterAreaIter.next();
                    Rect rect = meterArea.bounds;
                    // 1000 is the highest weight Camera.Area accepts; the bounds must already be
                    // in the camera's -1000..1000 coordinate space.
                    Camera.Area area = new Camera.Area(rect, 1000);
                    targetAreas.add(area);
                }
                try {
                    String focusMode = camParam.getFocusMode();

                    // Focus areas are set only if the device supports at least one and the current
                    // mode uses them; metering areas are set whenever supported.
                    if(camParam.getMaxNumFocusAreas() != 0 && focusMode != null && (focusMode.equals("auto")
                            || focusMode.equals("macro") || focusMode.equals("continuous-picture") || focusMode.equals("continuous-video"))) {
                        camParam.setFocusAreas(targetAreas);
                        if(camParam.getMaxNumMeteringAreas() != 0){
                            camParam.setMeteringAreas(targetAreas);
                        }
                    }else if(camParam.getMaxNumMeteringAreas() != 0){
                        camParam.setMeteringAreas(targetAreas);
                    }

                    // "auto" is forced after the areas so the autoFocus call below performs a
                    // single focus pass on them.
                    camParam.setFocusMode("auto");
                }catch (RuntimeException e){
                    Logger2.logException(e);
                }
                try {
                    applyParameters(camParam);
                    camera.autoFocus(new AutoFocusHandler(this));
                }catch (Exception e){
                    Logger2.debug("AutoFocus exception");
                    // A failed autoFocus means no AutoFocusHandler callback will come, so the
                    // pending flag is cleared here.
                    this.focusPending = false;
                    Logger2.logException(e);
                }
            }
        }else{
            FocusCallback focusCallback = this.focusCallback;
            if (focusCallback != null){
                focusCallback.onFocusFinished(false);
            }

            this.focusCallback = null;
        }
    }

    @Override
    public void applyExposureCorrection(int correction) {
        Camera.Parameters camParam = getCameraParameters();
        if (camParam == null) {
            return;
        }
        // Clamps to the device range; with range −12..12, a request of 20 becomes 12 and −20
        // becomes −12.
        camParam.setExposureCompensation(Math.max(camParam.getMinExposureCompensation(), Math.min(camParam.getMaxExposureCompensation(), correction)));
        applyParameters(camParam);
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        if (this.zoomEnabled){
            Camera.Parameters camParam = getCameraParameters();
            if (camParam != null){
                applyZoom(camParam, zoomLevel);
                applyParameters(camParam);
            }
        }
    }

    /**
     * Records the step in minZoom and writes it to camParam; the caller must still call
     * applyParameters. It does nothing when zoom is unsupported.
     */
    public void applyZoom(Camera.Parameters camParam, int zoomLevel) {
        if (!this.zoomEnabled){
            return;
        }
        Logger2.debug("zoom was: "+this.minZoom);
        this.minZoom = zoomLevel;
        camParam.setZoom(this.minZoom);
    }

    @Override
    public void setTorch(boolean on) {
        if (on != this.pictureMode) {
            if (camera != null) {
                settingsApplied = false;
                Camera.Parameters camParam = getCameraParameters();
                if (camParam == null) {
                    return;
                }
                List<Camera.Size> pictureSizes = camParam.getSupportedPictureSizes();
                if (pictureSizes != null) {
                    this.pictureSize = chooseBestPictureSize(pictureSizes, this.previewSize, on);
                    Logger2.debug("Current picture size: " + this.pictureSize.width + "*" + this.pictureSize.height);
                    camParam.setPictureSize(this.pictureSize.width, this.pictureSize.height);
                }

                applyParameters(camParam);
                pictureMode = on;
                settingsApplied = true;
            }
        }
    }

    @Override
    public void setTorchEnabled(boolean preview) {
        // The flash changes only when it is supported and the preview has started.
        if (this.flashSupported){
            if (camera != null && started) {
                try{
                    Camera.Parameters camParam = getCameraParameters();
                    if (camParam == null) {
                        return;
                    }
                    if(preview){
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }else{
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    Object lock = this.stateLock;
                    synchronized (lock){
                        applyParameters(camParam);
                        this.settingsApplied = true;
                        this.previewReady2 = true;
                    }

                }catch (Exception ex) {
                    Logger2.logException(ex);
                }
            }

        }
    }

    @Override
    public void setExposureLock(boolean lock) {
        try{
            if(camera != null){
                // previewReady2 is false while the exposure lock is being applied and set back to
                // true afterwards, also on failure.
                this.previewReady2 = false;
                Camera.Parameters camParam = getCameraParameters();
                if (camParam == null) {
                    return;
                }
                camParam.setAutoExposureLock(lock);
                // Auto white balance is always unlocked, whatever value lock has.
                camParam.setAutoWhiteBalanceLock(false);
                applyParameters(camParam);

                this.previewReady2 = true;
            }
        }catch (Exception ex){
            Logger2.logException(ex);
            this.previewReady2 = true;
        }
    }

    @Override
    public void cancelPendingFocus() {
        super.cancelPendingFocus();
        // cancelAutoFocus is issued only when tap focus is supported, matching when setFocusAreas
        // can start autoFocus.
        if(this.camera != null && this.focusAreaEnabled){
            try {
                camera.cancelAutoFocus();
            }catch (Exception ex){
                Logger2.logException(ex);
            }
        }
    }

    @Override
    public void startContinuousFocus() {
        if(this.camera != null){
            Camera.Parameters camParam = getCameraParameters();
            if (camParam == null) {
                return;
            }
            setContinuousFocus(camParam);
            applyParameters(camParam);
        }
    }

    /**
     * Picks a picture size with the preview's aspect ratio, using exact float equality. Outside
     * pictureMode an exact match of the preview size wins at once; otherwise 1920×1080 is
     * preferred, then the first same-ratio size, then the first size overall. For preview 1280×720
     * and sizes [4000×3000, 1920×1080, 1280×720], false gives 1280×720 and true gives 1920×1080.
     * It also stores pictureMode.
     */
    public Camera.Size chooseBestPictureSize(List<Camera.Size> pictureSizes, Camera.Size previewSize, boolean pictureMode) {
        Logger2.debug("Getting best suitable size for image capturing");
        this.pictureMode = pictureMode;
        int previewW = previewSize.width;
        int previewH = previewSize.height;

        float ratioH = (float) previewW / previewH;
        ArrayList<Camera.Size> list = new ArrayList<>();

        int pictureW,pictureH;
        Logger2.debug("List of available picture sizes: ");
        for(Camera.Size sizeValue :pictureSizes){
            Logger2.debug(sizeValue.width+" * "+sizeValue.height);
            pictureW = sizeValue.width;
            pictureH = sizeValue.height;
            if(ratioH == (float)pictureW / pictureH){
                if(!pictureMode) {
                    if (pictureW == previewSize.width && pictureH == previewSize.height) {
                        return sizeValue;
                    }
                }
                list.add(sizeValue);
            }
        }

        for(Camera.Size sizeValue : list){
            if (sizeValue.width == 1920 && sizeValue.height == 1080){
                return sizeValue;
            }
        }
        if (!list.isEmpty()){
            return list.get(0);
        }
    // Reached when no size shares the ratio; an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    return pictureSizes.get(0);

    }

    @Override
    public void onStopPreview() {
        // Teardown happens under stateLock so surface callbacks see a consistent state; the buffer
        // callback is removed before release so no frame arrives for a released camera.
        synchronized (stateLock){
            if(camera != null){
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            previewReady = false;
            // Cleared because the next setupCamera allocates new buffers for the new preview size.
            callbackBuffers.clear();
            focusPending = false;
            captureRequested = false;
            captureRequested2 = false;
            pictureMode = false;
            settingsApplied = false;
            previewReady2 = false;
        }
        if (previewView != null) {
            ((TextureView)previewView).setSurfaceTextureListener(null);
            if(Build.VERSION.SDK_INT < 28){
                previewView.destroyDrawingCache();
            }
            previewView.setVisibility(View.INVISIBLE);
            // started is reset here only when a preview view exists.
            started = false;
        }

    }

    /**
     * Returns null when no camera is open or getParameters throws; every caller checks for null
     * before changing parameters.
     */
    public Camera.Parameters getCameraParameters() {
        Camera camera;
        Camera.Parameters camParam = null;
        try{
            camera = this.camera;
            if (camera != null) {
                camParam = camera.getParameters();
            }
        }catch(Exception ex){
            Logger2.logException(ex);
        }
        return camParam;
    }

    /**
     * Prefers "continuous-picture", then "continuous-video"; if neither is supported, the focus
     * mode is left unchanged.
     */
    public static void setContinuousFocus(Camera.Parameters camParam) {
        String str = "continuous-picture";
        if (camParam.getSupportedFocusModes() != null) {
            if (camParam.getSupportedFocusModes().contains(str)) {
                camParam.setFocusMode(str);
            } else if (camParam.getSupportedFocusModes().contains("continuous-video")) {
                camParam.setFocusMode("continuous-video");
            }
        }
    }
    /**
     * Rejected parameters are logged and dropped, so callers carry on with the camera's previous
     * settings; a null camera also ends here as a logged exception.
     */
    public void applyParameters(Camera.Parameters camParam) {
        try{
            camera.setParameters(camParam);
        }catch(Exception exception) {
            Logger2.error((new StringBuilder("Camera.setParameters Exception = ")).append(exception).toString());
        }
    }

    @Override
    public void bindViews(View view) {
        this.previewView = view.findViewById(R.id.cameraPreviewTextureView);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_camera;
    }

    @Override
    public boolean isFocusSupported() {
        return true;
    }

    @Override
    public boolean isTorchOn() {
        // The null check confirms a camera is open before getParameters is called a second time to
        // read the flash mode.
        if (getCameraParameters() != null){
            try{
                String str = camera.getParameters().getFlashMode();
                if(str != null && str.equals("torch")){
                    return true;
                }
            }catch(Exception ex){
                Logger2.logException(ex);
            }

        }
        return false;
    }

    @Override
    public boolean isZoomSupported() {    return pictureMode; }

    @Override
    public boolean isAutoFocusSupported() {    return settingsApplied; }

    /**
     * Reports previewReady2.
     */
    public boolean isFrontCamera() {    return previewReady2; }

    @Override
    public Integer getSensorRotation() {    return null; }

    @Override
    public Float getSaturation() {    return null; }

    @Override
    public Float getMinFocusDistance() {    return null; }

    @Override
    public Integer getIso() {    return null;}

    @Override
    public int getPreviewHeight() {
        // 0 until onStartPreview has found a preview size.
        if(previewSize==null) return 0;
        return previewSize.height; }

    @Override
    public int getPreviewWidth() {
        if(previewSize==null) return 0;
        return previewSize.width; }

    @Override
    public int getFrameHeight() {    return pictureSize.height; }

    @Override
    public int getFrameWidth() {    return pictureSize.width; }

    @Override
    public Float getExposureTime() {    return null; }

    @Override
    public CameraFacing getCameraFacing(CaptureActivity3 activity3, int cameraId) {
        // Derives facing from the camera id alone; activity3 is not used.
        return CameraHelper.getDefaultFacing(cameraId);
    }
}
