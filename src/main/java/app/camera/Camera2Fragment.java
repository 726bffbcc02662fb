/*
 * Runs a Camera2 preview for document capture. It picks a camera and output size, opens the device
 * on a background thread, and builds one repeating preview request that feeds both the TextureView
 * surface and a YUV ImageReader. Zoom, torch, exposure, focus and metering all edit the shared
 * previewRequestBuilder, then push it with updateRepeatingRequest, or with captureSingleRequest
 * for one-shot auto-focus triggers. onStartPreview leads to openCameraInternal, and
 * createCaptureSession builds the session once a device is set. onStopPreview tears all of it down
 * and resets the flags, so the next start opens from scratch.
 */
package app.camera;

import app.util.CameraHelper;
import app.util.DeviceModelUtil;
import app.ui.tasks.DispatchRunnable;

import capture.CaptureRequestState;
import app.lens.CameraFacing;
import logging.Logger2;
import preview.TextureListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;
import com.ralnevio.documentreader.api.R;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Fragment extends CameraPreviewBase {

	/**
	 * Set to 2 when setFocusAreas starts a tap-to-focus scan and back to 0 by cancelPendingFocus.
	 */
	public int focusState2;
	/**
	 * The single preview request builder: control changes edit it and reach the camera only
	 * through updateRepeatingRequest or captureSingleRequest. It is null outside an open session,
	 * which is why most setters check it first.
	 */
	public CaptureRequest.Builder previewRequestBuilder;
	/**
	 * YUV reader sized to previewSize with room for three images; it is a target of both preview
	 * and still requests, so setTorch replaces it whenever previewSize changes.
	 */
	public ImageReader imageReader;
	public TextureView textureView;
	public CameraManager cameraManager;
	public CameraDevice cameraDevice;
	public CameraCaptureSession captureSession;
	/**
	 * Assigned by applyZoomLevel and cleared by onStopPreview; getCropRegion, setMeteringAreas and
	 * setFocusAreas read it, and the two setters return while it is null.
	 */
	public CameraCharacteristics cameraCharacteristics;

	public Size previewSize;
	public Float exposureValueF;
	public Float saturation;
	public Float minFocusDistance;
	public Integer isoMin;
	public Integer isoMax;

	/**
	 * cameraHandler runs openCamera, the session, the request callbacks and the ImageReader
	 * listener; onStopPreview quits both threads.
	 */
	public HandlerThread cameraThread;
	public HandlerThread frameThread;
	public Handler cameraHandler;
	public Handler frameHandler;

	/**
	 * Output sizes kept from openCameraInternal so setTorch can choose again without requerying;
	 * nulled on stop.
	 */
	public Size[] supportedSizes;
	public int openAttempts;
	public Surface previewSurface;
	public int retryCount;
	public int frameCounter;
	/**
	 * Last auto-exposure state, which isFocusSupported compares with the converged and
	 * flash-required states.
	 */
	public int exposureState;
	public long lastTimestamp;
	public boolean firstFrame = true;

	/**
	 * Holds the crop and the AE/AF regions; the constructor points owner back at this fragment so
	 * region code can reach cameraCharacteristics through it.
	 */
	public final CaptureRequestState requestState;
	public int captureCount;
	public boolean previewConfigured;
	public boolean meteringAreasEnabled;
	/**
	 * Sensitivity and exposure-time bounds copied in readCameraCharacteristics; a bound is left
	 * unchanged when its key is absent.
	 */
	public final ExposureLimits exposureLimits = new ExposureLimits();
	public final CameraSettings settings = new CameraSettings();
	public CaptureCallbacks fragmentCallback;
	/** Frame duration in seconds, from the last capture result. */
	public Float zoomStep;

	public final TextureListener surfaceListener;
	public final CameraStateDispatcher cameraStateCallback;
	public final ImageAvailableListener imageAvailableListener;
	public final CaptureMetadataCallback captureCallback;

	/**
	 * State and listeners are built once and are final, so the same instances serve every
	 * stop/start cycle.
	 */
	public Camera2Fragment() {
		CaptureRequestState state = new CaptureRequestState();
		state.owner = this;
		requestState = state;
		captureCount = 0;
		previewConfigured = false;
		surfaceListener = new TextureListener(this, 1);
		cameraStateCallback = new CameraStateDispatcher(this, 0);
		imageAvailableListener = new ImageAvailableListener(this);
		captureCallback = new CaptureMetadataCallback(this);
	}

	@Override
	public final void bindViews(View view) {
		textureView = view.findViewById(R.id.textureView);
		previewView = view.findViewById(R.id.preview_view);
		// Kind 12 stores the measured texture size that the preview layout is computed from.
		textureView.post(new DispatchRunnable((Object) this, 12));
		// Runs after the size runnable posted above; the texture is shown only if previewReady is
		// already true when this runs, otherwise visibility is left as it is.
		textureView.post(() -> {
			if (!previewReady) {
				return;
			}

			textureView.setVisibility(View.VISIBLE);
		});
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraManager = (CameraManager) getContext().getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
	}

	@Override
	public final Float getSaturation() {
		return saturation;
	}

	@Override
	public final Float getExposureTime() {
		return exposureValueF;
	}

	@Override
	public final void onStartPreview() {
		// Both threads start before any camera call because openCamera and the reader listener
		// need cameraHandler.
		cameraThread = new HandlerThread("camera_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
		cameraThread.start();
		cameraHandler = new Handler(cameraThread.getLooper());
		frameThread = new HandlerThread("frame_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
		frameThread.start();
		frameHandler = new Handler(frameThread.getLooper());

		// With the surface already available the camera opens now at the view's size; otherwise
		// opening is left to the surface listener's callback.
		if (textureView.isAvailable()) {
			openCameraInternal(textureView.getWidth(), textureView.getHeight());
		} else {
			textureView.setSurfaceTextureListener(surfaceListener);
		}
	}

	@SuppressLint("MissingPermission")
	public final void openCameraInternal(int width, int height) {
		// Makes repeated calls harmless while a device is open; it also returns quietly with no
		// context or no camera permission.
		if (cameraDevice != null) {
			return;
		}

		Context context = getContext();
		if (context == null || PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		try {
			CameraCharacteristics characteristics;
			// -1: no camera chosen yet, take the first back-facing one, else the first one listed
			if (cameraId == -1) {
				characteristics = null;
				String[] cameraIds = cameraManager.getCameraIdList();
				for (String candidateId : cameraIds) {
					characteristics = cameraManager.getCameraCharacteristics(candidateId);
					Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
					boolean isRequiredFacing = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;

					if (isRequiredFacing) {
						cameraId = Integer.parseInt(candidateId, 10);
						break;
					}
				}

				// If no back camera was found, characteristics still holds the last listed
				// camera's data, so it is reread for the first id. For ids "0","1", both
				// front-facing, cameraId becomes 0. Ids are parsed as base-10 numbers, and a
				// non-numeric id throws into the catch below, leaving the camera closed.
				if (cameraId == -1 && cameraIds.length > 0) {
					characteristics = cameraManager.getCameraCharacteristics(cameraIds[0]);
					cameraId = Integer.parseInt(cameraIds[0], 10);
				}
			} else {
				characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
			}

			Integer sensor_orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
			// Sensor orientation is later sent as JPEG_ORIENTATION in beginCapture.
			cameraRotation = sensor_orientation;

			int hwSupport = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
			Logger2.debug("Hardware level (full == 1, legacy == 2, limited == 0): " + hwSupport);

			StreamConfigurationMap configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			Size[] sizes = configs.getOutputSizes(SurfaceTexture.class);
			supportedSizes = sizes;

			// Passes false here; setTorch passes true to get the alternate choice.
			Size bestSize = chooseBestSize(sizes, false);
			previewSize = bestSize;
			Logger2.debug("Chosen size: " + previewSize.getWidth() + "*" + previewSize.getHeight());

			// The reader must exist before the device opens, since createCaptureSession returns
			// early without it.
			ImageReader reader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 3);
			imageReader = reader;
			reader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);

			readCameraCharacteristics(characteristics);

			Logger2.debug("Chosen size: " + textureView.getWidth() + "*" + textureView.getHeight());
			// Uses the size passed in, which may be the listener's surface size rather than the
			// view's current size.
			configureTransform(width, height);
			// Opening is asynchronous; its outcome arrives on cameraStateCallback on the camera
			// thread.
			cameraManager.openCamera(String.valueOf(cameraId), cameraStateCallback, cameraHandler);

			View view = getView();
			if (view != null) {
				View animationView = view.findViewById(R.id.camera_animation_view);
				if (animationView != null) {
					animationView.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * Turns the camera's static characteristics into capability flags and limits; region support
	 * requires a maximum of at least one region.
	 */
	public final void readCameraCharacteristics(CameraCharacteristics characteristics) {
		Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
		flashSupported = flashAvailable != null && flashAvailable;

		{
			Integer counter = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
			focusAreaEnabled = (counter != null) && (counter >= 1);
		}

		{
			Integer counter = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
			meteringAreasEnabled = (counter != null) && (counter >= 1);
		}

		Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
		zoomEnabled = max > 0;
		if (zoomEnabled) {
			// With max digital zoom 4.0, n_steps = (int)(20 × log2 4) = 40 and scale_factor =
			// 4^(1/40) ≈ 1.035, so the list runs 100, 103, 107 … 386 and ends with 400: 41
			// entries, maxZoom 40, each step about 3.5% larger than the last. With max 1.0,
			// n_steps is 0, the loop does not run and the list is [100, 100].
			double k = 20;
			int n_steps = (int)(k * Math.log(max + 1e-11) / Math.log(2)); // иногда нужно добавлять маленькую погрешность к max, а то на крайнем шаге не до конца увеличит изображение
			double ratio = 1.0; // ширина квадрата
			double scale_factor = Math.pow(max, 1 / (double)n_steps); // коэфф увеличения нашего квадрата
			Logger2.debug("n_steps: " + n_steps);
			Logger2.debug("scale_factor: " + scale_factor);
			zoomRatios = new ArrayList<>();
			zoomRatios.add(100);

			for (int i = 0; i < n_steps - 1; i++) {
				ratio = ratio * scale_factor;
				zoomRatios.add((int)(100 * ratio));
			}

			zoomRatios.add((int)(100 * max));
			// maxZoom is the last index into zoomRatios, not a ratio.
			maxZoom = zoomRatios.size() - 1;
		}

		@SuppressWarnings("unchecked") Range<Integer> ae = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
		if (ae != null) {
			int min = ae.getLower();
			int stops = ae.getUpper();
			Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
			float value = step != null ? step.floatValue() : 0f;
		}

		float[] fl = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
		if (fl != null && fl.length > 0) {
			SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
			if (size != null) {
				float w = size.getWidth();
				float h = size.getHeight();
				float angleX = 2 * (float)Math.atan(w / (2 * fl[0]));
				float angleY = 2 * (float)Math.atan(h / (2 * fl[0]));
				float degX = (float)Math.toDegrees(angleX);
				float degY = (float)Math.toDegrees(angleY);
			}
			float value = fl[0];
		}

		Range<Integer> iso = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
		if (iso != null) {
			exposureLimits.maxSensitivity = iso.getUpper();
			exposureLimits.minSensitivity = iso.getLower();
		}

		Range<Long> exposure = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
		if (exposure != null) {
			exposureLimits.maxExposureTime = exposure.getUpper();
			exposureLimits.minExposureTime = exposure.getLower();
		}
	}

	/**
	 * Takes an index into zoomRatios and writes the matching centred crop to the builder without
	 * pushing it; setZoomLevel does the push. It returns false when the list is empty, the builder
	 * is null, the index is too large or characteristics can't be read, and it refreshes
	 * cameraCharacteristics on every call.
	 */
	public final boolean applyZoomLevel(int newZoom) {
		int count = zoomRatios.size();

		if (count == 0) {
			Logger2.debug("Zoom not supported");
			return false;
		}

		CaptureRequest.Builder builder = previewRequestBuilder;

		if (builder == null) {
			return false;
		}

		if (newZoom >= zoomRatios.size()) {
			Logger2.warning("invalid zoom value" + newZoom);
			return false;
		}

		try {
			cameraCharacteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
		} catch (CameraAccessException e) {
			String message = e.getMessage();
			Logger2.warning("Could not get camera characteristics: " + message);
			return false;
		}

		float zoom = zoomRatios.get(newZoom) / 100f;
		Rect sensor_rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		if (sensor_rect == null)
			return false;

		// For a 4000×3000 active array at zoom 2.0: the centre is (2000, 1500), deltaX = 4000/4 =
		// 1000 and deltaY = 750, giving the crop (1000, 750, 3000, 2250), half the width and
		// height.
		int centerX = sensor_rect.width() / 2;
		int centerY = sensor_rect.height() / 2;
		int deltaX = (int) (sensor_rect.width() / (zoom * 2.0));
		int deltaY = (int) (sensor_rect.height() / (zoom * 2.0));
		int left = centerX - deltaX;
		int right = centerX + deltaX;
		int top = centerY - deltaY;
		int bottom = centerY + deltaY;

		// Camera 3 on these models: keep the crop anchored to the bottom-left of the sensor
		if (cameraId == 3 && CameraHelper.isSpecialModel()) {
			// With the same array at the origin and zoom 2.0 this gives (0, 1500, 2000, 3000).
			bottom = sensor_rect.bottom;
			top = bottom - deltaY * 2;
			right = deltaX * 2;
			left = 0;
		}

		Logger2.debug("Zoom: " + zoom +
		       " hwidth: " + deltaX + " hheight: " + deltaY +
		       " sensor_rect left: " + sensor_rect.left + " sensor_rect top: " + sensor_rect.top +
		       " sensor_rect right: " + sensor_rect.right + " sensor_rect bottom: " + sensor_rect.bottom +
		       " left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);

		Rect zoomRect = new Rect(left, top, right, bottom);
		// The crop goes through requestState so other code can reuse the last applied region.
		requestState.cropRegion = zoomRect;
		Rect currentZoomRect = requestState.cropRegion;

		if (currentZoomRect != null) {
			builder.set(CaptureRequest.SCALER_CROP_REGION, currentZoomRect);
		}

		// currentZoom changes only after a crop was accepted.
		currentZoom = newZoom;
		return true;
	}

	/**
	 * Requires an open device and a reader. The texture buffer is sized to previewSize so preview
	 * and reader frames match, and the old Surface is released before a new one replaces it when
	 * setTorch calls this again.
	 */
	public final void createCaptureSession() {
		if (cameraDevice == null || imageReader == null) {
			return;
		}

		try {
			SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
			surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
			if (previewSurface != null) {
				previewSurface.release();
			}
			previewSurface = new Surface(surfaceTexture);

			// Both targets are added, so every repeating frame reaches the view and the reader.
			previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			previewRequestBuilder.addTarget(previewSurface);
			previewRequestBuilder.addTarget(imageReader.getSurface());

			{
				int id = cameraId;
				// Rugged models whose given camera id must keep its default focus settings
				boolean focusSpecial = CameraHelper.isLegacyDevice() && switch (DeviceModelUtil.getModel()) {
					case "Armor 27 Pro", "WP7" -> id == 2;
					case "WP19 Pro", "WP35", "WP62" -> id == 3;
					default -> id == -1;
				};

				// Continuous-picture AF with an idle trigger is set unless focusSpecial is true;
				// those cameras keep the template's focus defaults.
				if (!focusSpecial || !CameraHelper.isLegacyDevice()) {
					previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
					previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
				}

				// Must come after the builder exists because applyNoiseReduction writes to it; an
				// access failure leaves the template's noise reduction in place.
				try {
					CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
					applyNoiseReduction(characteristics);
				} catch (CameraAccessException ignored) {}
			}

			// The surface list must match the builder's targets; the outcome is delivered to
			// SessionStateCallback on the camera thread.
			cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new SessionStateCallback(this, 0), cameraHandler);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * Returns the builder's crop if one is set, else the active array shifted to the origin. For
	 * an array (8, 8, 4008, 3008) the fallback is (0, 0, 4000, 3000). The fallback needs
	 * cameraCharacteristics, which the callers check first.
	 */
	public final Rect getCropRegion() {
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder != null) {
			Rect cropRegion = builder.get(CaptureRequest.SCALER_CROP_REGION);
			if (cropRegion != null) {
				return cropRegion;
			}
		}

		// No crop set yet: use the whole active array, moved to the origin
		Rect activeArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		activeArray.right -= activeArray.left;
		activeArray.left = 0;
		activeArray.bottom -= activeArray.top;
		activeArray.top = 0;
		return activeArray;
	}

	@Override
	public final void onStopPreview() {
		// Tears down in order: stop the repeating request before closing the session, drop the
		// request targets and release the surface, then close the device and the reader. Nulling
		// cameraDevice is what lets the next openCameraInternal proceed past its guard.
		if (captureSession != null) {
			try {
				captureSession.stopRepeating();
			} catch (Exception e) {
				Logger2.error(e);
			}

			captureSession.close();
			captureSession = null;
		}

		if (previewRequestBuilder != null) {
			previewRequestBuilder.removeTarget(previewSurface);
			if (imageReader != null) {
				previewRequestBuilder.removeTarget(imageReader.getSurface());
			}
			previewRequestBuilder = null;
			if (previewSurface != null) {
				previewSurface.release();
			}
			previewSurface = null;
		}

		cameraCharacteristics = null;

		if (cameraDevice != null) {
			cameraDevice.close();
			cameraDevice = null;
		}

		if (imageReader != null) {
			imageReader.close();
			imageReader = null;
		}

		cancelAutoFocusReset();

		textureView.setVisibility(View.INVISIBLE);
		previewReady = false;
		captureRequested = false;
		previewConfigured = false;
		firstFrame = true;
		supportedSizes = null;

		// quitSafely lets messages already due finish before the loopers stop; the handler fields
		// are nulled so later posts are impossible.
		if (cameraHandler != null) {
			cameraThread.quitSafely();
			cameraThread = null;
			cameraHandler = null;
		}

		if (frameHandler != null) {
			frameThread.quitSafely();
			frameThread = null;
			frameHandler = null;
		}

		// Counters restart so the next start behaves like the first.
		captureCount = 0;
		openAttempts = 0;
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.camera2_fragment;
	}

	/**
	 * Rebuilds the repeating request from the builder's current state; builder edits have no
	 * effect until this runs. On failure the error is logged and the previous repeating request
	 * stays active.
	 */
	public final void updateRepeatingRequest() {
		if (captureSession == null || previewRequestBuilder == null) {
			return;
		}

		try {
			captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, cameraHandler);
		} catch (CameraAccessException | IllegalStateException e) {
			Logger2.error(e);
		}
	}

	@Override
	public final int getPreviewWidth() {
		return previewSize.getWidth();
	}

	@Override
	public final CameraFacing getCameraFacing(CaptureActivity3 activity, int cameraId) {
		// Falls back to the activity's service when onCreate has not yet set cameraManager.
		CameraManager manager = cameraManager;
		if (manager == null && activity != null) {
			manager = (CameraManager)activity.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
		}

		return CameraHelper.getFacing(cameraId, manager);
	}

	@Override
	public final int getPreviewHeight() {
		return previewSize.getHeight();
	}

	@Override
	public final int getFrameHeight() {
		return previewSize.getHeight();
	}

	@Override
	public final Integer getIso() {
		return isoMax;
	}

	@Override
	public final Float getMinFocusDistance() {
		return minFocusDistance;
	}

	@Override
	public final int getFrameWidth() {
		return previewSize.getWidth();
	}

	@Override
	public final void setTorchEnabled(boolean running) {
		if (!flashSupported) {
			return;
		}

		if (!started) {
			return;
		}

		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null || captureSession == null) {
			return;
		}

		int flashOn = CameraMetadata.FLASH_MODE_TORCH;
		int flashOff = CameraMetadata.FLASH_MODE_OFF;
		int mode = running ? flashOn : flashOff;
		builder.set(CaptureRequest.FLASH_MODE, mode);
		updateRepeatingRequest();
	}

	public final void configureTransform(int viewWidth, int viewHeight) {
		Activity activity = getActivity();

		if (null == textureView || null == previewSize || null == activity) {
			return;
		}

		Logger2.debug("transformImage mTextureView W*H: " + textureView.getWidth() + "*" + textureView.getHeight());
		Logger2.debug("transformImage mPreviewSize W*H: " +  previewSize.getWidth() + "*" + previewSize.getHeight());

		// Display rotation decides the branch: 90 or 270 scales and rotates, 180 only rotates, 0
		// leaves the identity.
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

		Matrix matrix = new Matrix();
		RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
		// The buffer rect swaps width and height because previewSize follows the sensor's
		// landscape layout.
		RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
		float centerX = viewRect.centerX();
		float centerY = viewRect.centerY();

		if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
			bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
			matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
			// For a 1080×1920 view and a 1920×1080 preview, scale = max(1920/1080, 1080/1920) ≈
			// 1.78, so the image fills the view and the overflow is cropped.
			float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
			matrix.postScale(scale, scale, centerX, centerY);
			// Rotation value 1 (90°) gives -90 and value 3 (270°) gives +90, undoing the display
			// turn.
			matrix.postRotate(90 * (rotation - 2), centerX, centerY);
		} else if (Surface.ROTATION_180 == rotation) {
			matrix.postRotate(180, centerX, centerY);
		}

		textureView.setTransform(matrix);
	}

	/** Capture a still picture. */
	@Override
	public final void beginCapture(CaptureCallbacks framesCallback) {
		// The processing message is posted before the checks, so it shows even when no capture can
		// start.
		mainHandler.post(framesCallback::showProcessingMessage);

		CameraCaptureSession session = captureSession;

		if (cameraDevice == null || session == null || imageReader == null) {
			return;
		}

		try {
			// Repeating preview is paused so the still request is not queued behind preview
			// frames; updateRepeatingRequest restarts it once the still request is queued.
			session.stopRepeating();

			// This is the CaptureRequest.Builder that we use to take a picture.
			CaptureRequest.Builder captureBuilder =
					cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
			// Only the reader surface is targeted, so the still frame arrives as YUV through
			// imageAvailableListener rather than on screen.
			captureBuilder.addTarget(imageReader.getSurface());

			captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, cameraRotation);

			// The callback is kept on the fragment; the holder gets the fragment and this session
			// for the capture's results.
			fragmentCallback = framesCallback;
			CameraCaptureSession.CaptureCallback CaptureCallback = new CaptureCallbackHolder(this, session);
			session.capture(captureBuilder.build(), CaptureCallback, cameraHandler);
			updateRepeatingRequest();
		} catch (CameraAccessException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Sends the builder's current state once, so an AF trigger such as START or CANCEL fires a
	 * single time instead of on every repeating frame.
	 */
	public final void captureSingleRequest() {
		if (previewRequestBuilder == null || captureSession == null) {
			return;
		}

		try {
			captureSession.capture(previewRequestBuilder.build(), captureCallback, cameraHandler);
		} catch (CameraAccessException | IllegalStateException e) {
			Logger2.error(e);
		}
	}

	@Override
	public final void setFocusMode(int mode) {
		CaptureRequest.Builder builder = previewRequestBuilder;

		if (builder == null) {
			return;
		}

		// Auto-exposure is switched off and mode is used as the sensor sensitivity (ISO);
		// releaseFocusState switches AE back on.
		builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
		builder.set(CaptureRequest.SENSOR_SENSITIVITY, mode);
		updateRepeatingRequest();
	}

	@Override
	public final void setExposureTime(long nanoseconds) {
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null) {
			return;
		}

		// A manual exposure time only takes effect with auto-exposure off. releaseFocusState turns
		// AE back on.
		builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
		builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, nanoseconds);
		updateRepeatingRequest();
	}

	@Override
	public final void releaseFocusState() {
		Logger2.debug("set AE mode ON");
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null) {
			return;
		}

		builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
		updateRepeatingRequest();
	}

	@Override
	public final void setTorch(boolean on) {
		// Acts only when on is true: it reselects the size with the flag set, closes the session
		// and reader, builds a reader at the new size, redoes the transform and starts a new
		// session. With false nothing changes.
		if (!on) {
			return;
		}

		Size bestSize = chooseBestSize(supportedSizes, on);
		// The frames, the preview buffer and the transform all follow the new size.
		previewSize = bestSize;
		if (captureSession != null) {
			captureSession.close();
			captureSession = null;
		}
		if (imageReader != null) {
			imageReader.close();
		}
		imageReader = ImageReader.newInstance(bestSize.getWidth(), bestSize.getHeight(), ImageFormat.YUV_420_888, 3);
		imageReader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
		configureTransform(textureView.getWidth(), textureView.getHeight());
		createCaptureSession();
	}

	@Override
	public final boolean isTorchOn() {
		CaptureRequest.Builder builder = previewRequestBuilder;

		if (builder == null) {
			return false;
		}

		// Reads the mode requested on the builder, not a state reported back by the camera.
		Integer mode = builder.get(CaptureRequest.FLASH_MODE);
		return mode != null && mode.equals(CameraMetadata.FLASH_MODE_TORCH);
	}

	@Override
	public final void setMeteringAreas(ArrayList<FocusRect> areas) {
		if (previewRequestBuilder == null || captureSession == null) {
			return;
		}

		if (cameraCharacteristics == null) {
			return;
		}

		if (!meteringAreasEnabled) {
			return;
		}

		if (areas.isEmpty()) {
			return;
		}

		Rect cropRegion = getCropRegion();
		Integer maxRegions = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

		if (maxRegions != null && maxRegions > 0) {
			int index = 0;
			requestState.aeRegions = new MeteringRectangle[areas.size()];

			for (FocusRect area : areas) {
				requestState.aeRegions[index++] = CameraHelper.toMeteringRectangle(cropRegion, area);
			}
			CaptureRequestState.applyAeRegions(requestState, previewRequestBuilder);
			updateRepeatingRequest();
		} else {
			requestState.aeRegions = null;
		}
	}

	@Override
	public final void setFocusAreas(ArrayList<FocusRect> areas) {
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null || captureSession == null) {
			return;
		}

		if (cameraCharacteristics == null) {
			return;
		}

		if (!focusAreaEnabled) {
			return;
		}

		if (areas.size() == 0) {
			return;
		}

		// Marks a focus scan as running; cancelPendingFocus clears both flags.
		focusState2 = 2;
		focusPending = true;

		Rect cropRegion = getCropRegion();

		boolean afRegionsSet;
		Integer maxAfRegions = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
		if (maxAfRegions != null && maxAfRegions > 0) {
			int index = 0;
			requestState.afRegions = new MeteringRectangle[areas.size()];

			for (FocusRect area : areas) {
				requestState.afRegions[index++] = CameraHelper.toMeteringRectangle(cropRegion, area);
			}

			// AF regions are written straight to the builder, while AE regions go through
			// applyAeRegions.
			if (requestState.afRegions != null) {
				CameraCharacteristics characteristics = requestState.owner.cameraCharacteristics;
				if (characteristics != null) {
					Integer maxRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
					if (maxRegions != null && maxRegions > 0) {
						builder.set(CaptureRequest.CONTROL_AF_REGIONS, requestState.afRegions);
					}
				}
			}
			afRegionsSet = true;
		} else {
			requestState.afRegions = null;
			afRegionsSet = false;
		}

		boolean aeRegionsSet;
		Integer maxAeRegions = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
		if (maxAeRegions != null && maxAeRegions > 0) {
			int index = 0;
			requestState.aeRegions = new MeteringRectangle[areas.size()];

			for (FocusRect area : areas) {
				requestState.aeRegions[index++] = CameraHelper.toMeteringRectangle(cropRegion, area);
			}
			CaptureRequestState.applyAeRegions(requestState, builder);
			aeRegionsSet = true;
		} else {
			requestState.aeRegions = null;
			aeRegionsSet = false;
		}

		// Pushes the new regions before the trigger sequence below.
		if (afRegionsSet || aeRegionsSet) {
			updateRepeatingRequest();
		}

		// Run a single auto-focus scan on the new regions
		builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
		// Idle is pushed to the repeating request first so repeating frames never carry START;
		// START is then sent once and the builder is reset to idle, so the next
		// updateRepeatingRequest does not restart the scan.
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
		updateRepeatingRequest();
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
		captureSingleRequest();
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
	}

	/**
	 * Turns noise reduction off only if the camera lists OFF among its modes, otherwise it leaves
	 * the template default; previewRequestBuilder must already exist.
	 */
	public final void applyNoiseReduction(CameraCharacteristics characteristics) {
		CameraCharacteristics.Key<int[]> availabilityKey = CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES;
		CaptureRequest.Key<Integer> reductionKey = CaptureRequest.NOISE_REDUCTION_MODE;
		int requiredMode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;

		int[] availableModes = characteristics.get(availabilityKey);
		if (availableModes == null) {
			return;
		}

		for (int mode : availableModes) {
			if (mode == requiredMode) {
				Logger2.debug(reductionKey + " set 0");
				previewRequestBuilder.set(reductionKey, requiredMode);
				break;
			}
		}
	}

	@Override
	public final void releaseCamera() {
		Logger2.debug("unlockFocus");

		// Needs a live session; it then hands off to startContinuousFocus.
		if (previewRequestBuilder == null || captureSession == null) {
			return;
		}

		startContinuousFocus();
	}

	@Override
	public final void setExposureLock(boolean locked) {
		CaptureRequest.Builder builder = previewRequestBuilder;

		if (builder == null) {
			return;
		}

		// AWB lock is cleared on every call whatever locked is; only the AE lock follows the
		// argument.
		builder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
		builder.set(CaptureRequest.CONTROL_AE_LOCK, locked);
		updateRepeatingRequest();
	}

	@Override
	public final void stopPreview() {
		Logger2.debug("lockFocus");
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null || captureSession == null) {
			return;
		}

		// Switches to single-scan AUTO focus, and cancelPendingFocus then cancels any running scan
		// and pushes the change.
		builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
		cancelPendingFocus();
	}

	@Override
	public final boolean isFocusSupported() {
		// Returns false only in one case: two of the listed models on camera 3 while auto-exposure
		// is neither converged nor flash-required. Other legacy models count as special only with
		// cameraId -1, and they then fail the model check and return true.
		int cameraId = this.cameraId;

		// Rugged models whose given camera id needs special focus handling
		boolean isFocusSpecial = CameraHelper.isLegacyDevice() && switch (DeviceModelUtil.getModel()) {
			case "Armor 27 Pro", "WP7" -> cameraId == 2;
			case "WP19 Pro", "WP35", "WP62" -> cameraId == 3;
			default -> cameraId == -1;
		};

		if (!isFocusSpecial) {
			return true;
		}

		String model = DeviceModelUtil.getModel();
		if (!model.equals("WP35") && !model.equals("WP62")) {
			return true;
		}

		if (exposureState != CaptureResult.CONTROL_AE_STATE_CONVERGED &&
				exposureState != CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
			return false;
		}

		return true;
	}

	@Override
	public final void applyExposureCorrection(int correction) {
		CaptureRequest.Builder builder = previewRequestBuilder;
		if (builder == null) {
			return;
		}

		builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, correction);
		updateRepeatingRequest();
	}

	@Override
	public final boolean isAutoFocusSupported() {
		return true;
	}

	public final boolean isManualExposureSupported() {
		return true;
	}

	@Override
	public final void setZoomLevel(int newZoom) {
		// The crop is pushed only when applyZoomLevel accepted the index.
		if (applyZoomLevel(newZoom)) {
			updateRepeatingRequest();
		}
	}

	@Override
	public final void startContinuousFocus() {
		if (previewRequestBuilder == null) {
			return;
		}

		// Any running scan is cancelled first so the trigger is idle before continuous-picture
		// mode is pushed.
		cancelPendingFocus();
		previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
		updateRepeatingRequest();
	}

	@Override
	public final boolean isZoomSupported() {
		return false;
	}

	@Override
	public final void cancelPendingFocus() {
		if (previewRequestBuilder == null) {
			return;
		}

		super.cancelPendingFocus();
		CaptureRequest.Builder builder = previewRequestBuilder;
		builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
		captureSingleRequest();
		previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
		focusState2 = 0;
		updateRepeatingRequest();
		focusPending = false;
	}

	@Override
	public final Integer getSensorRotation() {
		return isoMin;
	}
}
