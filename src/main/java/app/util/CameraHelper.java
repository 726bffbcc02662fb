package app.util;

import app.camera.FocusRect;
import app.lens.CameraFacing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.MeteringRectangle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Camera helpers of the SDK's preview: focus and metering areas, camera facing, the device rules
 * for rugged models, and NV21 frame conversions.
 */
public final class CameraHelper {
    /** Rugged models whose extra cameras keep their own focus settings. */
    private static final String[] LEGACY_MODELS = {"Armor 27 Pro", "WP7", "WP19 Pro", "WP35", "WP62"};
    /** Models whose camera 3 crops the zoom from the sensor's bottom-left corner. */
    private static final String[] SPECIAL_MODELS = {"WP19 Pro", "WP35", "WP62"};

    private CameraHelper() {
    }

    /**
     * One square area of side size (in preview pixels) around the point (x, y), given in the
     * camera's orientation on a preview of extent width along x and height along y, in the
     * camera's area space -1000..1000. A front camera's image is mirrored.
     */
    public static ArrayList<FocusRect> buildFocusAreas(int x, int y, int size, int width, int height, boolean front,
                                                       boolean camera2, int displayRotation, int cameraRotation) {
        ArrayList<FocusRect> areas = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            return areas;
        }
        int centerX = x * 2000 / width - 1000;
        int centerY = y * 2000 / height - 1000;
        if (front) {
            centerX = -centerX;
        }
        int halfX = Math.max(1, size * 1000 / width);
        int halfY = Math.max(1, size * 1000 / height);
        areas.add(new FocusRect(new Rect(clamp(centerX - halfX), clamp(centerY - halfY), clamp(centerX + halfX), clamp(centerY + halfY))));
        return areas;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** An area in -1000..1000 space as a region of the crop rectangle, at full weight. */
    public static MeteringRectangle toMeteringRectangle(Rect crop, FocusRect area) {
        Rect bounds = area.bounds;
        int left = crop.left + (bounds.left + 1000) * crop.width() / 2000;
        int top = crop.top + (bounds.top + 1000) * crop.height() / 2000;
        int right = crop.left + (bounds.right + 1000) * crop.width() / 2000;
        int bottom = crop.top + (bounds.bottom + 1000) * crop.height() / 2000;
        return new MeteringRectangle(new Rect(left, top, right, bottom), MeteringRectangle.METERING_WEIGHT_MAX);
    }

    /** The facing of a legacy camera index. */
    public static CameraFacing getDefaultFacing(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK;
        } catch (RuntimeException e) {
            return CameraFacing.BACK;
        }
    }

    /** The facing of a camera2 camera id; without a manager, the legacy camera's. */
    public static CameraFacing getFacing(int cameraId, CameraManager manager) {
        if (manager == null) {
            return getDefaultFacing(cameraId);
        }
        try {
            Integer facing = manager.getCameraCharacteristics(String.valueOf(cameraId)).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK;
        } catch (Exception e) {
            return CameraFacing.BACK;
        }
    }

    public static boolean isLegacyDevice() {
        return Arrays.asList(LEGACY_MODELS).contains(DeviceModelUtil.getModel());
    }

    public static boolean isSpecialModel() {
        return Arrays.asList(SPECIAL_MODELS).contains(DeviceModelUtil.getModel());
    }

    /** The Chameleon reader, whose IR and UV LEDs are driven through sysfs files. */
    public static boolean isChameleon() {
        return DeviceModelUtil.getModel() != null && DeviceModelUtil.getModel().toLowerCase(Locale.US).contains("chameleon");
    }

    /** The FullAuth reader, which carries its own IR camera and lights. */
    public static boolean isFullAuthDevice() {
        return DeviceModelUtil.getModel() != null && DeviceModelUtil.getModel().toLowerCase(Locale.US).contains("fullauth");
    }

    /** The rugged models whose extra camera is an IR camera. */
    public static boolean isRuggedDevice() {
        return isLegacyDevice();
    }

    public static boolean hasIrCamera() {
        return isRuggedDevice() || isFullAuthDevice();
    }

    /**
     * The scene's brightness value (APEX Bv = Av + Tv - Sv) from the exposure time in seconds,
     * the ISO and the aperture, or null when one of them is unknown.
     */
    public static Float calculateBrightness(Float exposureTime, Integer iso, Float aperture) {
        if (exposureTime == null || iso == null || aperture == null || exposureTime <= 0 || iso <= 0 || aperture <= 0) {
            return null;
        }
        double log2 = Math.log(2);
        double av = Math.log(aperture * aperture) / log2;
        double tv = Math.log(1.0 / exposureTime) / log2;
        double sv = Math.log(iso / 3.125) / log2;
        return (float) (av + tv - sv);
    }

    /** A point on a width x height view turned by rotation degrees (0, 90, 180 or 270). */
    public static android.graphics.Point rotatePoint(android.graphics.Point point, int rotation, int width, int height) {
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                return new android.graphics.Point(point.y, width - point.x);
            case 180:
                return new android.graphics.Point(width - point.x, height - point.y);
            case 270:
                return new android.graphics.Point(height - point.y, point.x);
            default:
                return new android.graphics.Point(point.x, point.y);
        }
    }

    /** Nanoseconds as a shutter time: "1/30 s" below a second, else seconds. */
    public static String formatExposureTime(Long nanoseconds) {
        if (nanoseconds == null || nanoseconds <= 0) {
            return "0 s";
        }
        if (nanoseconds < 1000000000L) {
            return "1/" + Math.round(1.0E9 / nanoseconds) + " s";
        }
        return String.format(Locale.US, "%.1f s", nanoseconds / 1.0E9);
    }

    /** An NV21 frame as a Bitmap (through JPEG), or null when it cannot be decoded. */
    /**
     * Turns an NV21 frame half round (180 degrees), so width and height stay: the luma plane is
     * reversed pixel by pixel and the interleaved chroma plane pair by pair.
     */
    public static byte[] rotateBytes(byte[] nv21, int width, int height) {
        byte[] rotated = new byte[nv21.length];
        int lumaSize = width * height;
        for (int i = 0; i < lumaSize; i++) {
            rotated[i] = nv21[lumaSize - 1 - i];
        }
        for (int i = lumaSize; i + 1 < nv21.length; i += 2) {
            int source = nv21.length - (i - lumaSize) - 2;
            rotated[i] = nv21[source];
            rotated[i + 1] = nv21[source + 1];
        }
        return rotated;
    }

    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 95, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** An NV21 frame turned by 180 degrees, for a recording held upside down. */
    public static byte[] convertFrame(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        byte[] turned = new byte[nv21.length];
        for (int index = 0; index < frameSize; index++) {
            turned[frameSize - 1 - index] = nv21[index];
        }
        int chromaEnd = frameSize * 3 / 2;
        for (int index = frameSize; index + 1 < chromaEnd; index += 2) {
            int target = chromaEnd - (index - frameSize) - 2;
            turned[target] = nv21[index];
            turned[target + 1] = nv21[index + 1];
        }
        return turned;
    }

    /** An NV21 frame scaled to newWidth x newHeight by nearest neighbour. */
    public static byte[] scaleFrame(byte[] nv21, int width, int height, int newWidth, int newHeight) {
        byte[] scaled = new byte[newWidth * newHeight * 3 / 2];
        for (int y = 0; y < newHeight; y++) {
            int sourceRow = y * height / newHeight * width;
            for (int x = 0; x < newWidth; x++) {
                scaled[y * newWidth + x] = nv21[sourceRow + x * width / newWidth];
            }
        }
        int frameSize = width * height;
        int newFrameSize = newWidth * newHeight;
        for (int y = 0; y < newHeight / 2; y++) {
            int sourceRow = frameSize + y * (height / 2) / (newHeight / 2) * width;
            for (int x = 0; x < newWidth / 2; x++) {
                int source = sourceRow + (x * (width / 2) / (newWidth / 2)) * 2;
                int target = newFrameSize + y * newWidth + x * 2;
                scaled[target] = nv21[source];
                scaled[target + 1] = nv21[source + 1];
            }
        }
        return scaled;
    }
}
