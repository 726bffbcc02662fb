/*
 * Runs DispatchRunnable on a 64x48 NV21 frame and checks two things: that it writes the frame as a
 * JPEG and its FrameSize as pretty-printed JSON into the given directory, replacing a file already
 * there, and that it writes nothing when the directory does not exist. Native graphics mode
 * together with the YuvImage shadow below lets the JPEG be encoded and decoded for real under
 * Robolectric. frameParams supplies the same parameters to both tests.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.YuvImage;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import session.FrameSize;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrameDumpTest.ShadowYuvJpeg.class)
public class FrameDumpTest {
    /** Robolectric has no native YuvImage encoder (compressToJpeg answers false): this one writes the Y plane as a grey JPEG. */
    @Implements(YuvImage.class)
    public static class ShadowYuvJpeg {
        /**
         * Each pixel i is read from row i / width and column i % width of the Y plane, starting at
         * offsets[0] with row stride strides[0]. For the 64-wide frame, pixel 70 reads Y byte
         * offsets[0] + 1 * strides[0] + 6. The mask turns the signed byte into 0..255 before it
         * becomes an equal-channel grey, and the chroma bytes are never read.
         */
        @Implementation
        protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height,
                int[] offsets, int[] strides, int quality, OutputStream stream, byte[] storage) {
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int luma = yuv[offsets[0] + i / width * strides[0] + i % width] & 0xff;
                pixels[i] = Color.rgb(luma, luma, luma);
            }
            // Whatever Bitmap.compress returns is passed back as the encoder's success flag.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The crop rectangle from (8,6) to (56,42) lies inside the 64x48 frame, yet the first test
     * still expects a full 64x48 JPEG, so the written image is not cut to it.
     */
    private FrameSize frameParams() {
        FrameSize params = new FrameSize(64, 48, 17);
        params.timestamp = 1L;
        params.cropLeft = 8;
        params.cropTop = 6;
        params.cropRight = 56;
        params.cropBottom = 42;
        return params;
    }

    @Test
    public void frameAndParamsAreWrittenToTheDirectory() throws Exception {
        File dir = folder.getRoot();
        // An NV21 frame: a full Y plane and a quarter-size interleaved VU plane.
        byte[] nv21 = new byte[64 * 48 * 3 / 2];
        // A one-byte file under the output name must be replaced, not kept or appended to, because
        // afterwards the file has to decode as a whole 64x48 image.
        File stale = new File(dir, "android_api_frame.jpeg");
        Files.write(stale.toPath(), new byte[]{1});

        FrameSize params = frameParams();

        // run() is called directly on the test thread, so both files are complete by the time the
        // assertions read them.
        new DispatchRunnable(nv21, params, dir.getPath(), 17).run();

        byte[] written = Files.readAllBytes(new File(dir, "android_api_frame.jpeg").toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(written, 0, written.length);
        assertEquals(64, jpeg.getWidth());
        assertEquals(48, jpeg.getHeight());
        String json = new String(Files.readAllBytes(new File(dir, "android_api_frame_params.json").toPath()));
        // Pretty-printed: the same JSON once the added line breaks and indents are taken out.
        assertTrue(json.contains("\n"));
        assertEquals(params.toJson().replaceAll("\\s", ""), json.replaceAll("\\s", ""));
    }

    @Test
    public void nothingIsWrittenWithoutAnExistingDirectory() {
        // The directory is never created, and the runnable must neither create it nor throw.
        File missing = new File(folder.getRoot(), "absent");

        new DispatchRunnable(new byte[64 * 48 * 3 / 2], frameParams(), missing.getPath(), 17).run();

        assertFalse(missing.exists());
    }
}
