/*
 * openPreview grants the camera permission, adds camera "0", attaches Camera2Fragment to a Host
 * activity, gives its texture view a surface and idles the camera and main loopers in turn. The
 * first test checks the session, the 1280x720 preview size and the host's ready flag. It then
 * sends a hand-built YUV_420_888 image through FrameConvertTask and expects NV21 bytes at the
 * host. The second checks that a focus tap writes AF regions and auto mode into the preview
 * request builder. TestPlane and TestImage are small Image classes over fixed byte buffers.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Looper;
import android.util.Size;

import androidx.fragment.app.FragmentActivity;

import app.support.CameraFrame;

import com.ralnevio.documentreader.api.ScannerTest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera2 preview on Robolectric's camera shadows, hosted as the scanner screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class Camera2PreviewTest {
    /**
     * Records each frame passed to onFrame and the last camera-switched flag, for the assertions
     * to read.
     */
    public static class Host extends FragmentActivity implements CameraEventListener {
        final List<byte[]> frames = new ArrayList<>();
        boolean ready;

        @Override
        public void onFrame(byte[] nv21) {
            frames.add(nv21);
        }

        @Override
        public void onCameraSwitched(boolean ready) {
            this.ready = ready;
        }
    }

    private Host host;

    private Camera2Fragment openPreview() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScannerTest.addCamera("0");

        host = Robolectric.buildActivity(Host.class).setup().get();
        Camera2Fragment fragment = new Camera2Fragment();
        // commitNow attaches the fragment at once, so its views exist before the texture view is
        // used.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric draws no hardware layer, so the test hands the texture view its surface.
        fragment.textureView.setSurfaceTexture(new SurfaceTexture(0));
        // Calling the listener directly starts the camera as a real surface callback would, with a
        // 1280x720 surface.
        fragment.surfaceListener.onSurfaceTextureAvailable(fragment.textureView.getSurfaceTexture(), 1280, 720);
        // Alternating idles run the work each looper posts to the other; after three rounds the
        // session is expected to exist.
        for (int i = 0; i < 3; i++) {
            shadowOf(fragment.cameraThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void previewOpensAndDeliversFramesAsNv21() {
        Camera2Fragment fragment = openPreview();
        assertNotNull(fragment.captureSession);
        assertTrue(fragment.started);
        assertTrue(host.ready);
        assertEquals(new Size(1280, 720), fragment.previewSize);

        // A 4x2 planar frame: Y 0..7, U 100 101, V 50 51.
        byte[] y = {0, 1, 2, 3, 4, 5, 6, 7};
        // Each chroma plane has row stride 2 and pixel stride 1, so it is planar, with one sample
        // per 2x2 block: 2 bytes for a 4x2 image.
        Image image = new TestImage(4, 2, new TestPlane(y, 4, 1), new TestPlane(new byte[] {100, 101}, 2, 1),
                new TestPlane(new byte[] {50, 51}, 2, 1));
        CameraFrame frame = CameraFrame.fromImage(image);
        // Posting to the frame handler and idling the frame thread runs the conversion; the main
        // looper idle then delivers onFrame.
        fragment.frameHandler.post(new FrameConvertTask(fragment.imageAvailableListener, frame, 0, 0L, 0));
        shadowOf(fragment.frameThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, host.frames.size());
        // NV21 keeps the 8 Y bytes and then interleaves V before U (50, 100, 51, 101), giving 12
        // bytes, 4 * 2 * 3 / 2.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 50, 100, 51, 101}, host.frames.get(0));
    }

    @Test
    public void tapFocusSetsTheFocusAreas() {
        Camera2Fragment fragment = openPreview();
        assertTrue(fragment.getPreviewParentWidth() > 0);
        // The focus callback is empty; the test reads the builder straight after the call.
        fragment.focusAt(new Point(fragment.getPreviewParentHeight() / 2, fragment.getPreviewParentWidth() / 2), success -> { });
        CaptureRequest.Builder builder = fragment.previewRequestBuilder;
        assertNotNull(builder.get(CaptureRequest.CONTROL_AF_REGIONS));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) builder.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(2, fragment.focusState2);
    }

    /**
     * Image.Plane over a wrapped array; the buffer's position is not reset between reads.
     */
    static final class TestPlane extends Image.Plane {
        final ByteBuffer buffer;
        final int rowStride;
        final int pixelStride;

        TestPlane(byte[] data, int rowStride, int pixelStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    /**
     * Reports YUV_420_888, a fixed size and timestamp 0; close does nothing.
     */
    static final class TestImage extends Image {
        final int width;
        final int height;
        final Plane[] planes;

        TestImage(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0L;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }
}
